/*
 * Links the photo-upload activity's fields to views found under a source view, and sends clicks
 * from five of those views to the activity's single onViewClicked handler. The constructor looks
 * up each view by id, stores it in the activity's field and, for clickable ones, also keeps the
 * view here and attaches a debouncing listener. unbind later reverses this: it clears every
 * activity field, then strips the listeners from the kept views. The two steps share the target
 * reference, and unbind works once per binding.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class QualificationSuPhotoUploadActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, so a second unbind call sees null and
   * throws.
   */
  private QualificationSuPhotoUploadActivity target;

  /**
   * These five views are kept only so unbind can remove the click listeners it attached; the
   * activity fields are cleared separately.
   */
  private View selectIdcardPositiveView;
  private View selectIdcardOppositeView;
  private View idcardHandView;
  private View businessLicensePhotoView;
  private View sureSubmitView;

  @UiThread
  public QualificationSuPhotoUploadActivity_ViewBinding(QualificationSuPhotoUploadActivity target) {
    // Using the window's decor view as the source searches the whole window, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualificationSuPhotoUploadActivity_ViewBinding(final QualificationSuPhotoUploadActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the library's error message; a missing id or a view of
    // another class fails here with an exception rather than leaving the field null.
    target.idcardPositiveIv = Utils.findRequiredViewAsType(source, R.id.idcard_positive_iv, "field 'idcardPositiveIv'", ImageView.class);
    // Looked up as a plain View first because the same view is both cast into the activity field
    // and handed a listener below.
    view = Utils.findRequiredView(source, R.id.select_idcard_positive_rl, "field 'selectIdcardPositiveRl' and method 'onViewClicked'");
    target.selectIdcardPositiveRl = Utils.castView(view, R.id.select_idcard_positive_rl, "field 'selectIdcardPositiveRl'", RelativeLayout.class);
    selectIdcardPositiveView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same handler, which must tell the sources apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.idcardOppositeIv = Utils.findRequiredViewAsType(source, R.id.idcard_opposite_iv, "field 'idcardOppositeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_idcard_opposite_rl, "field 'selectIdcardOppositeRl' and method 'onViewClicked'");
    target.selectIdcardOppositeRl = Utils.castView(view, R.id.select_idcard_opposite_rl, "field 'selectIdcardOppositeRl'", RelativeLayout.class);
    selectIdcardOppositeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idcardHandIv = Utils.findRequiredViewAsType(source, R.id.idcard_hand_iv, "field 'idcardHandIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.idcard_hand_rl, "field 'idcardHandRl' and method 'onViewClicked'");
    target.idcardHandRl = Utils.castView(view, R.id.idcard_hand_rl, "field 'idcardHandRl'", RelativeLayout.class);
    idcardHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.businessLicenseIv = Utils.findRequiredViewAsType(source, R.id.business_license_iv, "field 'businessLicenseIv'", ImageView.class);
    // Bound as a field only; no listener is attached, so clicks on this layout are not forwarded
    // to onViewClicked.
    target.businessLicenseRl = Utils.findRequiredViewAsType(source, R.id.business_license_rl, "field 'businessLicenseRl'", RelativeLayout.class);
    target.icon0Iv = Utils.findRequiredViewAsType(source, R.id.icon0_iv, "field 'icon0Iv'", ImageView.class);
    target.icon0Tv = Utils.findRequiredViewAsType(source, R.id.icon0_tv, "field 'icon0Tv'", TextView.class);
    target.icon1Iv = Utils.findRequiredViewAsType(source, R.id.icon1_iv, "field 'icon1Iv'", ImageView.class);
    target.icon1Tv = Utils.findRequiredViewAsType(source, R.id.icon1_tv, "field 'icon1Tv'", TextView.class);
    target.icon2Iv = Utils.findRequiredViewAsType(source, R.id.icon2_iv, "field 'icon2Iv'", ImageView.class);
    target.icon2Tv = Utils.findRequiredViewAsType(source, R.id.icon2_tv, "field 'icon2Tv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.iconTv = Utils.findRequiredViewAsType(source, R.id.icon_tv, "field 'iconTv'", TextView.class);
    target.idcardPhotoLl = Utils.findRequiredViewAsType(source, R.id.idcard_photo_ll, "field 'idcardPhotoLl'", LinearLayout.class);
    target.handIdcardPhotoLl = Utils.findRequiredViewAsType(source, R.id.hand_idcard_photo_ll, "field 'handIdcardPhotoLl'", LinearLayout.class);
    // For the business licence, the click target is this linear layout, not the relative layout
    // bound just above.
    view = Utils.findRequiredView(source, R.id.business_license_photo_ll, "field 'businessLicensePhotoLl' and method 'onViewClicked'");
    target.businessLicensePhotoLl = Utils.castView(view, R.id.business_license_photo_ll, "field 'businessLicensePhotoLl'", LinearLayout.class);
    businessLicensePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_submit_btn, "field 'sureSubmitBtn' and method 'onViewClicked'");
    target.sureSubmitBtn = Utils.castView(view, R.id.sure_submit_btn, "field 'sureSubmitBtn'", Button.class);
    sureSubmitView = view;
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
    QualificationSuPhotoUploadActivity target = this.target;
    // Reading the field into a local, then nulling it, makes unbind one-shot: any later call hits
    // this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields read null, so activity code running after
    // unbind must not touch them.
    target.idcardPositiveIv = null;
    target.selectIdcardPositiveRl = null;
    target.idcardOppositeIv = null;
    target.selectIdcardOppositeRl = null;
    target.idcardHandIv = null;
    target.idcardHandRl = null;
    target.businessLicenseIv = null;
    target.businessLicenseRl = null;
    target.icon0Iv = null;
    target.icon0Tv = null;
    target.icon1Iv = null;
    target.icon1Tv = null;
    target.icon2Iv = null;
    target.icon2Tv = null;
    target.iconIv = null;
    target.iconTv = null;
    target.idcardPhotoLl = null;
    target.handIdcardPhotoLl = null;
    target.businessLicensePhotoLl = null;
    target.sureSubmitBtn = null;

    // Removing each listener drops the anonymous listener that captures the activity, so the views
    // no longer keep it reachable.
    selectIdcardPositiveView.setOnClickListener(null);
    selectIdcardPositiveView = null;
    selectIdcardOppositeView.setOnClickListener(null);
    selectIdcardOppositeView = null;
    idcardHandView.setOnClickListener(null);
    idcardHandView = null;
    businessLicensePhotoView.setOnClickListener(null);
    businessLicensePhotoView = null;
    sureSubmitView.setOnClickListener(null);
    sureSubmitView = null;
  }
}
