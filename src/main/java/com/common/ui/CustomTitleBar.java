/*
 * Title bar that places caller-supplied views at the left, centre and right. The left and right
 * views forward clicks to a single TitleClickListener; the centre view gets no click handling.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 *     自定义标题栏：左、中、右三个位置各放一个view
 */

public class CustomTitleBar extends RelativeLayout {

	private TitleClickListener titleClickListener;

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		// The left view goes to the parent's left edge, vertically centred.
		place(view, ALIGN_PARENT_LEFT, CENTER_VERTICAL);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the click happens, so setOnTitleListener may be called
				// after setLeftView, but it must have been called before the user clicks.
				titleClickListener.onLeftClick(v);
			}
		});
	}

	public void setCenterView(View view) {
		place(view, CENTER_IN_PARENT);
	}

	public void setRightView(View view) {
		place(view, ALIGN_PARENT_RIGHT, CENTER_VERTICAL);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titleClickListener.onRightClick(v);
			}
		});
	}

	/**
	 * Each call adds a new child; calling a setter twice adds a second view instead of replacing
	 * the first.
	 */
	private void place(View view, int... rules) {
		// These are RelativeLayout.LayoutParams, so the rule constants from RelativeLayout apply.
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int rule : rules) {
			params.addRule(rule);
		}
		addView(view, params);
	}

	public void setOnTitleListener(TitleClickListener listener) {
		this.titleClickListener = listener;
	}

	public interface TitleClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}
}
