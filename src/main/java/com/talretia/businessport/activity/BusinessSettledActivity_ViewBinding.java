/*
 * Binds BusinessSettledActivity's registration button to its field and routes clicks on it to
 * onViewClicked. The constructor finds and casts the view and attaches a debouncing click
 * listener; unbind clears the field and detaches the listener, and may run only once.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class BusinessSettledActivity_ViewBinding implements Unbinder {
  private BusinessSettledActivity target;

  private View view2131624107;

  @UiThread
  public BusinessSettledActivity_ViewBinding(BusinessSettledActivity target) {
    // Searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessSettledActivity_ViewBinding(final BusinessSettledActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view; the description names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.business_registration, "field 'businessRegistration' and method 'onViewClicked'");
    target.businessRegistration = Utils.castView(view, R.id.business_registration, "field 'businessRegistration'", Button.class);
    view2131624107 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSettledActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessRegistration = null;

    // Detaching the listener drops its reference to the activity.
    view2131624107.setOnClickListener(null);
    view2131624107 = null;
  }
}
