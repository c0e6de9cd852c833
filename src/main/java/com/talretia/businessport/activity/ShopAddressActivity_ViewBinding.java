/*
 * Wires the activity's views for ButterKnife. It looks up each view under a source root, casts it
 * into the matching field, and attaches debounced click listeners that call onViewClicked and
 * onViewLocation. unbind reverses this, clearing the fields and listeners, and may run only once.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.talretia.businessport.R;

public class ShopAddressActivity_ViewBinding implements Unbinder {
  private ShopAddressActivity target;

  private View viewAreaSelectionLl;
  private View viewIvLocation;

  @UiThread
  public ShopAddressActivity_ViewBinding(ShopAddressActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopAddressActivity_ViewBinding(final ShopAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.area_selection_ll, "field" +
        " 'areaSelectionLl' and method 'onViewClicked'");
    target.areaSelectionLl=Utils.castView(view, R.id.area_selection_ll, "field 'areaSelectionLl'", LinearLayout.class);
    viewAreaSelectionLl=view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.writeAddressEt=Utils.findRequiredViewAsType(source, R.id.write_address_et, "field 'writeAddressEt'",
        EditText.class);
    view=Utils.findRequiredView(source, R.id.iv_location, "field 'iv_location' and method 'onViewLocation'");
    target.iv_location=Utils.castView(view, R.id.iv_location, "field 'iv_location'", ImageView.class);
    viewIvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewLocation();
      }
    });
    target.map=Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.cityNameTv=Utils.findRequiredViewAsType(source, R.id.city_name_tv, "field 'cityNameTv'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopAddressActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaSelectionLl = null;
    target.writeAddressEt = null;
    target.iv_location = null;
    target.map = null;
    target.cityNameTv = null;

    // The listeners are detached so the kept views no longer reference the activity.
    viewAreaSelectionLl.setOnClickListener(null);
    viewAreaSelectionLl = null;
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
  }
}
