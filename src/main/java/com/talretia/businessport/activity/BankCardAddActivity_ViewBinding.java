/*
 * Binds the views of a layout to the fields of BankCardAddActivity and sends clicks on three of
 * those views to the activity's onViewClicked handlers. The constructor looks up each view under a
 * root view by id and casts it to the field's type. It keeps the three clickable views in its own
 * fields so that unbind can remove their listeners later. unbind clears every activity field and
 * listener and can run only once, because a second call finds target already null and throws.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class BankCardAddActivity_ViewBinding implements Unbinder {
  private BankCardAddActivity target;

  private View view2131624097;

  private View view2131624100;

  private View view2131624090;

  @UiThread
  public BankCardAddActivity_ViewBinding(BankCardAddActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardAddActivity_ViewBinding(final BankCardAddActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, so a failed lookup or cast reports which binding
    // broke.
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", EditText.class);
    target.cardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    // The view is fetched untyped once because the same instance fills the getAuthCode field and
    // also receives the click listener.
    view = Utils.findRequiredView(source, R.id.get_auth_code, "field 'getAuthCode' and method 'onViewClicked'");
    target.getAuthCode = Utils.castView(view, R.id.get_auth_code, "field 'getAuthCode'", Button.class);
    view2131624097 = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // click has been handled, so quick double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.authCodeEt = Utils.findRequiredViewAsType(source, R.id.auth_code_et, "field 'authCodeEt'", EditText.class);
    target.surePassEt = Utils.findRequiredViewAsType(source, R.id.sure_pass_et, "field 'surePassEt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    view2131624100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardNumTv = Utils.findRequiredViewAsType(source, R.id.card_num_tv, "field 'cardNumTv'", TextView.class);
    target.settledDataTv = Utils.findRequiredViewAsType(source, R.id.settled_dataTv, "field 'settledDataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_type_rl, "field 'cardTypeRl' and method 'onViewClicked'");
    target.cardTypeRl = Utils.castView(view, R.id.card_type_rl, "field 'cardTypeRl'", RelativeLayout.class);
    view2131624090 = view;
    // Unlike the other two bindings, this listener calls the no-argument onViewClicked, so the
    // handler does not receive the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cardNumTitleTv = Utils.findRequiredViewAsType(source, R.id.card_num_title_tv, "field 'cardNumTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardAddActivity target = this.target;
    // The null check makes a second unbind fail loudly instead of writing nulls into an activity
    // that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the guard above.
    this.target = null;

    target.cardName = null;
    target.cardNum = null;
    target.phoneEt = null;
    target.getAuthCode = null;
    target.authCodeEt = null;
    target.surePassEt = null;
    target.nextStep = null;
    target.cardNumTv = null;
    target.settledDataTv = null;
    target.cardTypeRl = null;
    target.cardNumTitleTv = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the retained
    // views no longer keep it reachable.
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
    view2131624100.setOnClickListener(null);
    view2131624100 = null;
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
  }
}
