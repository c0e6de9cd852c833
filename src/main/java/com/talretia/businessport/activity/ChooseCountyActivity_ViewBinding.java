/*
 * Binds the ListView with id county_lv into ChooseCountyActivity's countyLv field, and clears that
 * field again on unbind. The one-argument constructor searches the window's decor view. The
 * two-argument one searches the given view.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class ChooseCountyActivity_ViewBinding implements Unbinder {
    private ChooseCountyActivity target;

    @UiThread
    public ChooseCountyActivity_ViewBinding(ChooseCountyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseCountyActivity_ViewBinding(ChooseCountyActivity target, View source) {
        this.target = target;

        target.countyLv = Utils.findRequiredViewAsType(source, R.id.county_lv, "field 'countyLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCountyActivity target = this.target;
        // A second call to unbind throws, because the target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countyLv = null;
    }
}
