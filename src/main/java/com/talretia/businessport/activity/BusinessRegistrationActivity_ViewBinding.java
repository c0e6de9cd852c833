/*
 * Looks up BusinessRegistrationActivity's six views by id and stores them in its fields. Clicks on
 * the code button and the register button are routed to onViewClicked, and unbind undoes all of
 * it.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class BusinessRegistrationActivity_ViewBinding implements Unbinder {
  private BusinessRegistrationActivity target;

  private View view2131624109;
  private View view2131624110;

  @UiThread
  public BusinessRegistrationActivity_ViewBinding(BusinessRegistrationActivity target) {
    // The one-argument form binds against the activity's decor view, so the content layout must
    // already be set when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessRegistrationActivity_ViewBinding(final BusinessRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.loginPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'loginPasswordEt'", EditText.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    // The two clickable buttons are also kept in fields of this object so unbind can remove their
    // listeners. Each listener forwards the click to onViewClicked.
    view = Utils.findRequiredView(source, R.id.sms_code_btn, "field 'smsCodeBtn' and method 'onViewClicked'");
    target.smsCodeBtn = Utils.castView(view, R.id.sms_code_btn, "field 'smsCodeBtn'", Button.class);
    view2131624109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registered_btn, "field 'registeredBtn' and method 'onViewClicked'");
    target.registeredBtn = Utils.castView(view, R.id.registered_btn, "field 'registeredBtn'", Button.class);
    view2131624110 = view;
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
    BusinessRegistrationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call. After that, the fields
    // and listeners are nulled so this object no longer refers to the activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.loginPasswordEt = null;
    target.phoneNumEt = null;
    target.smsCodeEt = null;
    target.smsCodeBtn = null;
    target.registeredBtn = null;

    view2131624109.setOnClickListener(null);
    view2131624109 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
  }
}
