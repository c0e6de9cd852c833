/*
 * Connects a CreateStoreActivity to its layout. The constructor looks up seven views by resource
 * id, stores each in the matching field of the activity, and gives three of them a click handler
 * that forwards to the activity's onViewClicked. Those three views are also kept in this object so
 * that unbind can remove their handlers. unbind clears everything, and a second call throws.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class CreateStoreActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null and treats null as the sign that
   * bindings are already cleared.
   */
  private CreateStoreActivity target;

  private View view2131624141;

  private View view2131624144;

  private View view2131624146;

  @UiThread
  public CreateStoreActivity_ViewBinding(CreateStoreActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateStoreActivity_ViewBinding(final CreateStoreActivity target, View source) {
    this.target = target;

    View view;
    target.shopNameEt = Utils.findRequiredViewAsType(source, R.id.shop_name_et, "field 'shopNameEt'", EditText.class);
    target.shopAddressTv = Utils.findRequiredViewAsType(source, R.id.shop_address_tv, "field 'shopAddressTv'", TextView.class);
    // This view is both stored in a field and given a click handler, so it is first found without
    // a type and then cast. The cast fails if the view with this id is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.shop_address_LL, "field 'shopAddressLL' and method 'onViewClicked'");
    target.shopAddressLL = Utils.castView(view, R.id.shop_address_LL, "field 'shopAddressLL'", LinearLayout.class);
    view2131624141 = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopPhoneEt = Utils.findRequiredViewAsType(source, R.id.shop_phone_et, "field 'shopPhoneEt'", EditText.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.category_LL, "field 'categoryLL' and method 'onViewClicked'");
    target.categoryLL = Utils.castView(view, R.id.category_LL, "field 'categoryLL'", LinearLayout.class);
    view2131624144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'createBtn' and method 'onViewClicked'");
    target.createBtn = Utils.castView(view, R.id.create_btn, "field 'createBtn'", Button.class);
    view2131624146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateStoreActivity target = this.target;
    // Fails on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopNameEt = null;
    target.shopAddressTv = null;
    target.shopAddressLL = null;
    target.shopPhoneEt = null;
    target.categoryTv = null;
    target.categoryLL = null;
    target.createBtn = null;

    // The anonymous handlers capture the activity, so removing them stops the views from keeping
    // it reachable.
    view2131624141.setOnClickListener(null);
    view2131624141 = null;
    view2131624144.setOnClickListener(null);
    view2131624144 = null;
    view2131624146.setOnClickListener(null);
    view2131624146 = null;
  }
}
