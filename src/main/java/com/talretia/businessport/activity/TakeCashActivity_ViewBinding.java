/*
 * Wires TakeCashActivity to its layout. The constructor finds each bound view in the source view,
 * assigns it to the activity's field, and gives the five clickable views a debouncing listener
 * that forwards to onViewClicked. Those five views are also kept here so unbind can detach their
 * listeners and clear every field. unbind works once; a second call throws.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class TakeCashActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TakeCashActivity target;

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View chooseCardView;
  private View kfNumberView;
  private View nextStepView;
  private View tianjiaCardView;
  private View allTakeCashTvView;

  @UiThread
  public TakeCashActivity_ViewBinding(TakeCashActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeCashActivity_ViewBinding(final TakeCashActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the string names the field in
    // that error.
    target.cardNameNum = Utils.findRequiredViewAsType(source, R.id.card_name_num, "field 'cardNameNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_card, "field 'chooseCard' and method 'onViewClicked'");
    target.chooseCard = Utils.castView(view, R.id.choose_card, "field 'chooseCard'", TextView.class);
    chooseCardView = view;
    // Ignores further clicks on any debounced view until the main thread runs the queued
    // re-enable, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.takeCashCount = Utils.findRequiredViewAsType(source, R.id.take_cash_count, "field 'takeCashCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.kf_number, "field 'kfNumber' and method 'onViewClicked'");
    target.kfNumber = Utils.castView(view, R.id.kf_number, "field 'kfNumber'", TextView.class);
    kfNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tianjia_card, "field 'tianjiaCard' and method 'onViewClicked'");
    target.tianjiaCard = Utils.castView(view, R.id.tianjia_card, "field 'tianjiaCard'", TextView.class);
    tianjiaCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.keTiXianJinETv = Utils.findRequiredViewAsType(source, R.id.ke_ti_xian_jin_e_tv, "field 'keTiXianJinETv'", TextView.class);
    target.takeCashMoneyTv = Utils.findRequiredViewAsType(source, R.id.take_cash_money_tv, "field 'takeCashMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_take_cash_tv, "field 'allTakeCashTv' and method 'onViewClicked'");
    target.allTakeCashTv = Utils.castView(view, R.id.all_take_cash_tv, "field 'allTakeCashTv'", TextView.class);
    allTakeCashTvView = view;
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
    TakeCashActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNameNum = null;
    target.chooseCard = null;
    target.takeCashCount = null;
    target.kfNumber = null;
    target.nextStep = null;
    target.tianjiaCard = null;
    target.keTiXianJinETv = null;
    target.takeCashMoneyTv = null;
    target.allTakeCashTv = null;

    // Removing the listeners stops the views from holding the activity through their click
    // handlers.
    chooseCardView.setOnClickListener(null);
    chooseCardView = null;
    kfNumberView.setOnClickListener(null);
    kfNumberView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    tianjiaCardView.setOnClickListener(null);
    tianjiaCardView = null;
    allTakeCashTvView.setOnClickListener(null);
    allTakeCashTvView = null;
  }
}
