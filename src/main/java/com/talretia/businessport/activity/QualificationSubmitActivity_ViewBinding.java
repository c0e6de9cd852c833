/*
 * Wires the qualification-submission screen's views into its activity and detaches them again. The
 * constructor finds each view by resource id under a root view, casts it and stores it in the
 * activity's field. For ten of them it also installs a debounced click listener that forwards to
 * the activity's single onViewClicked, so that method has to tell the views apart itself. Those
 * ten views are also kept in this object's own fields so unbind can remove their listeners after
 * the activity's fields are cleared. Unbind may run only once per binding, and a second call
 * throws.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class QualificationSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private QualificationSubmitActivity target;

  /**
   * References to each view that gets a click listener. They are held here because unbind nulls
   * the activity's copies before it clears the listeners.
   */
  private View idcardLlView;

  private View handIdcardLlView;

  private View businessLicenseLlView;

  private View IndividualRbView;

  private View companyRbView;

  private View licenseTypeRgView;

  private View longTermEffectiveRbView;

  private View selectDeadlineRbView;

  private View validityRgView;

  private View submitExamineBtnView;

  @UiThread
  public QualificationSubmitActivity_ViewBinding(QualificationSubmitActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualificationSubmitActivity_ViewBinding(final QualificationSubmitActivity target,
      View source) {
    this.target = target;

    // Shared scratch variable: each clickable view is found once, cast into the activity field,
    // remembered in this object and then given its listener.
    View view;
    target.headNameEt = Utils.findRequiredViewAsType(source, R.id.head_name_et, "field 'headNameEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'idCardEt'", EditText.class);
    // findRequiredView throws if the id is absent under source. The description string names both
    // the field and the method, so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.idcard_ll, "field 'idcardLl' and method 'onViewClicked'");
    target.idcardLl = Utils.castView(view, R.id.idcard_ll, "field 'idcardLl'", LinearLayout.class);
    idcardLlView = view;
    // The debouncing listener ignores clicks that arrive before the previous debounced click has
    // finished on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hand_idcard_ll, "field 'handIdcardLl' and method 'onViewClicked'");
    target.handIdcardLl = Utils.castView(view, R.id.hand_idcard_ll, "field 'handIdcardLl'", LinearLayout.class);
    handIdcardLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.business_license_ll, "field 'businessLicenseLl' and method 'onViewClicked'");
    target.businessLicenseLl = Utils.castView(view, R.id.business_license_ll, "field 'businessLicenseLl'", LinearLayout.class);
    businessLicenseLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Individual_rb, "field 'IndividualRb' and method 'onViewClicked'");
    target.IndividualRb = Utils.castView(view, R.id.Individual_rb, "field 'IndividualRb'", RadioButton.class);
    IndividualRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_rb, "field 'companyRb' and method 'onViewClicked'");
    target.companyRb = Utils.castView(view, R.id.company_rb, "field 'companyRb'", RadioButton.class);
    companyRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The radio group itself, and not only its buttons, is registered for clicks and routed to the
    // same handler.
    view = Utils.findRequiredView(source, R.id.license_type_rg, "field 'licenseTypeRg' and method 'onViewClicked'");
    target.licenseTypeRg = Utils.castView(view, R.id.license_type_rg, "field 'licenseTypeRg'", RadioGroup.class);
    licenseTypeRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text fields are bound without listeners, but they are still required and
    // construction throws if either is missing.
    target.registrationNoEt = Utils.findRequiredViewAsType(source, R.id.registration_no_et, "field 'registrationNoEt'", EditText.class);
    target.licenseNameEt = Utils.findRequiredViewAsType(source, R.id.license_name_et, "field 'licenseNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.long_term_effective_rb, "field 'longTermEffectiveRb' and method 'onViewClicked'");
    target.longTermEffectiveRb = Utils.castView(view, R.id.long_term_effective_rb, "field 'longTermEffectiveRb'", RadioButton.class);
    longTermEffectiveRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_deadline_rb, "field 'selectDeadlineRb' and method 'onViewClicked'");
    target.selectDeadlineRb = Utils.castView(view, R.id.select_deadline_rb, "field 'selectDeadlineRb'", RadioButton.class);
    selectDeadlineRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.validity_rg, "field 'validityRg' and method 'onViewClicked'");
    target.validityRg = Utils.castView(view, R.id.validity_rg, "field 'validityRg'", RadioGroup.class);
    validityRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button also goes through onViewClicked, which must branch on the view id to tell
    // it from the other nine clickable views.
    view = Utils.findRequiredView(source, R.id.submit_examine_btn, "field 'submitExamineBtn' and method 'onViewClicked'");
    target.submitExamineBtn = Utils.castView(view, R.id.submit_examine_btn, "field 'submitExamineBtn'", Button.class);
    submitExamineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The label views are bound last, but like every binding here they must exist in the layout or
    // the constructor throws.
    target.idcardTv = Utils.findRequiredViewAsType(source, R.id.idcard_tv, "field 'idcardTv'", TextView.class);
    target.handIdcardTv = Utils.findRequiredViewAsType(source, R.id.hand_idcard_tv, "field 'handIdcardTv'", TextView.class);
    target.businessLicenseTv = Utils.findRequiredViewAsType(source, R.id.business_License_tv, "field 'businessLicenseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualificationSubmitActivity target = this.target;
    // A null target means unbind already ran. Throwing instead of returning makes a double unbind
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity outlives
    // its layout.
    target.headNameEt = null;
    target.idCardEt = null;
    target.idcardLl = null;
    target.handIdcardLl = null;
    target.businessLicenseLl = null;
    target.IndividualRb = null;
    target.companyRb = null;
    target.licenseTypeRg = null;
    target.registrationNoEt = null;
    target.licenseNameEt = null;
    target.longTermEffectiveRb = null;
    target.selectDeadlineRb = null;
    target.validityRg = null;
    target.submitExamineBtn = null;
    target.idcardTv = null;
    target.handIdcardTv = null;
    target.businessLicenseTv = null;

    // Listeners are removed through this object's own references because the activity fields were
    // just nulled. Removing them drops the anonymous listeners that hold the activity.
    idcardLlView.setOnClickListener(null);
    idcardLlView = null;
    handIdcardLlView.setOnClickListener(null);
    handIdcardLlView = null;
    businessLicenseLlView.setOnClickListener(null);
    businessLicenseLlView = null;
    IndividualRbView.setOnClickListener(null);
    IndividualRbView = null;
    companyRbView.setOnClickListener(null);
    companyRbView = null;
    licenseTypeRgView.setOnClickListener(null);
    licenseTypeRgView = null;
    longTermEffectiveRbView.setOnClickListener(null);
    longTermEffectiveRbView = null;
    selectDeadlineRbView.setOnClickListener(null);
    selectDeadlineRbView = null;
    validityRgView.setOnClickListener(null);
    validityRgView = null;
    submitExamineBtnView.setOnClickListener(null);
    submitExamineBtnView = null;
  }
}
