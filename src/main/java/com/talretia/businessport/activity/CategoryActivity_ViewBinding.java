/*
 * Binds the activity's category ListView to its categoryLv field and clears that field again on
 * unbind.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a ListView.
        target.categoryLv = Utils.findRequiredViewAsType(source, R.id.category_lv, "field 'categoryLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryActivity target = this.target;
        // Unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryLv = null;
    }
}
