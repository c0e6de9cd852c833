/*
 * Binds VarietyActivity's list view. The constructors look up the view with id variety_lv and
 * assign it to the activity's varietyLv field, and unbind sets that field back to null. The
 * one-argument form searches the window's decor view, so the content view must already be set.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class VarietyActivity_ViewBinding implements Unbinder {
    private VarietyActivity target;

    @UiThread
    public VarietyActivity_ViewBinding(VarietyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VarietyActivity_ViewBinding(VarietyActivity target, View source) {
        this.target = target;

        target.varietyLv = Utils.findRequiredViewAsType(source, R.id.variety_lv, "field 'varietyLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VarietyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes any later unbind fail at the check above.
        this.target = null;

        target.varietyLv = null;
    }
}
