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

	private View leftView;
	private View centerView;
	private View rightView;
	private TitleClickListener titleClickListener;

	public CustomTitleBar(Context context) {
		super(context);
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setLeftView(View view) {
		removeOld(leftView);
		leftView = view;
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		addView(view, params);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is looked up at click time, so it may be set after the view.
				if (titleClickListener != null) {
					titleClickListener.onLeftClick(v);
				}
			}
		});
	}

	public void setCenterView(View view) {
		removeOld(centerView);
		centerView = view;
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(view, params);
	}

	public void setRightView(View view) {
		removeOld(rightView);
		rightView = view;
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		addView(view, params);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleClickListener != null) {
					titleClickListener.onRightClick(v);
				}
			}
		});
	}

	public void setOnTitleListener(TitleClickListener listener) {
		this.titleClickListener = listener;
	}

	private void removeOld(View old) {
		if (old != null) {
			removeView(old);
		}
	}

	public interface TitleClickListener {
		void onLeftClick(View v);

		void onRightClick(View v);
	}
}
