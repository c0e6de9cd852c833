/*
 * Base fragment that keeps a reference to App from attach onward and builds its view from the
 * layout id that each subclass returns.
 */
package com.talretia.businessport.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talretia.businessport.app.App;
import com.common.base.HttpRequestFragment;

public abstract class BaseFragment extends HttpRequestFragment {

	protected App app;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getActivity is used only after super.onAttach, so the host is set by this point.
		app = (App) getActivity().getApplication();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int id = getConentViewLayoutId();
		// A return of 0 means no layout was given, and view creation fails with an exception
		// naming the subclass.
		if (id==0) {
			throw new NullPointerException(this.getClass().getSimpleName()+"not set Fragment Layout ID!");
		}
		// The null root means params from the layout's root element are not applied.
		return inflater.inflate(id, null,false);
	}
	
	public abstract int getConentViewLayoutId();
	
}
