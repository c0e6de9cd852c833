/*
 * Provides a shared activity shell: onCreate inflates a common layout with a title bar and a
 * content container, then passes the bar to initTitle and the container to initView, in that
 * order. Subclasses place their own layout in the container through setMyContentView and read it
 * back with getMyContentView. Every screen is forced to portrait on resume and hides the soft
 * keyboard on pause.
 */
package com.talretia.businessport.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.talretia.businessport.R;
import com.talretia.businessport.app.App;
import com.common.base.HttpRequestActivity;
import com.common.ui.CustomTitleBar;

public abstract class BaseActivity extends HttpRequestActivity {

	public App app;
	protected RelativeLayout mContentView;
	public CustomTitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be App; any other application class throws
		// ClassCastException here.
		app = (App) getApplication();
		setContentView(R.layout.activity_base);
		titleBar = (CustomTitleBar) this.findViewById(R.id.title_bar);
		// initTitle runs before mContentView is assigned, so code there must not use the container
		// or call setMyContentView.
		initTitle(titleBar);
		mContentView = (RelativeLayout)this.findViewById(R.id.content_view);
		initView(mContentView);

	}

	protected abstract void initTitle(CustomTitleBar title);

	protected abstract void initView(RelativeLayout contentView);

	@Override
	protected void onResume() {
		// The request is skipped when the screen is already portrait.
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();


		// getCurrentFocus is null when no view has focus, and there is then no window token to
		// hide the keyboard from.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@SuppressLint("InflateParams")
	public void setMyContentView(int res) {
		// Inflating with a null root drops the layout's own root params, so the next line supplies
		// MATCH_PARENT for both dimensions.
		View mview = LayoutInflater.from(getApplicationContext()).inflate(res, null);
		mContentView.addView(mview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public View getMyContentView() {
		// Returns the container's first child, which is the view from the first setMyContentView
		// call if the base layout adds none; it is null while the container is empty.
		return mContentView.getChildAt(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app = null;
	}
	/**
	 * Hands RESULT_OK with the extra "data" set to "ok" back to the calling activity, then closes
	 * this one.
	 */
	protected void resultFinish(){
		Intent intent = new Intent();
		intent.putExtra("data", "ok");
		setResult(RESULT_OK, intent);
		this.finish();
	}

}
