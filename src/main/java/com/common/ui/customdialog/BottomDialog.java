package com.common.ui.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 *     从屏幕底部显示、宽度占满的对话框
 */

public class BottomDialog extends Dialog {

	public BottomDialog(Context context) {
		super(context);
		// Must be requested before the caller sets the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set after the content, since setting the content resets a floating window's size.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
