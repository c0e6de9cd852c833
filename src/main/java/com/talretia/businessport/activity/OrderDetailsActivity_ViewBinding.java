/*
 * Links each @BindView field of OrderDetailsActivity to the view with its id, and clears them all
 * again on unbind. The one-argument constructor searches the activity's whole window, so it has to
 * run after the content view is set. Each lookup goes through findRequiredViewAsType, which fails
 * when the id is absent or the view has another type, and the quoted field name is used in that
 * error. unbind can run only once per binding; a second call throws. Because the lookups run
 * before the item list has any rows, the ids the rows share with the activity's own views (name,
 * num, price) resolve to the activity's views.
 */
package com.talretia.businessport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talretia.businessport.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards; a null value is what marks the binding
   * as cleared.
   */
  private OrderDetailsActivity target;

  /**
   * Uses the window's decor view as the root, so ids anywhere in the activity's view tree are
   * found.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // The window's decor view becomes the search root that the two-argument constructor uses for
    // every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is looked up; all 40 fields are set in one pass.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // The lookup casts to the given class, so the field type here must match the view type in the
    // layout.
    target.orderNumberTv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'orderNumberTv'", TextView.class);
    target.orderNumberTitle = Utils.findRequiredViewAsType(source, R.id.order_number_title, "field 'orderNumberTitle'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.orderTimeTitle = Utils.findRequiredViewAsType(source, R.id.order_time_title, "field 'orderTimeTitle'", TextView.class);
    target.orderQuantityTv = Utils.findRequiredViewAsType(source, R.id.order_quantity_tv, "field 'orderQuantityTv'", TextView.class);
    target.orderQuantityTitle = Utils.findRequiredViewAsType(source, R.id.order_quantity_title, "field 'orderQuantityTitle'", TextView.class);
    target.buyersPhoneTv = Utils.findRequiredViewAsType(source, R.id.buyers_phone_tv, "field 'buyersPhoneTv'", TextView.class);
    target.buyersPhoneTitle = Utils.findRequiredViewAsType(source, R.id.buyers_phone_title, "field 'buyersPhoneTitle'", TextView.class);
    target.orderHeadRl = Utils.findRequiredViewAsType(source, R.id.order_head_rl, "field 'orderHeadRl'", RelativeLayout.class);
    target.yiFuKuanTv = Utils.findRequiredViewAsType(source, R.id.yi_fu_kuan_tv, "field 'yiFuKuanTv'", TextView.class);
    target.xiaoDian1Iv = Utils.findRequiredViewAsType(source, R.id.xiao_dian1_iv, "field 'xiaoDian1Iv'", ImageView.class);
    target.xian2Iv = Utils.findRequiredViewAsType(source, R.id.xian2_iv, "field 'xian2Iv'", ImageView.class);
    target.xiaoDian3Iv = Utils.findRequiredViewAsType(source, R.id.xiao_dian3_iv, "field 'xiaoDian3Iv'", ImageView.class);
    target.orderMiddleStateRl = Utils.findRequiredViewAsType(source, R.id.order_middle_state_rl, "field 'orderMiddleStateRl'", RelativeLayout.class);
    target.orderType2Tv = Utils.findRequiredViewAsType(source, R.id.order_type2_tv, "field 'orderType2Tv'", TextView.class);
    target.packageName1Tv = Utils.findRequiredViewAsType(source, R.id.package_name1_tv, "field 'packageName1Tv'", TextView.class);
    target.packageName2Tv = Utils.findRequiredViewAsType(source, R.id.package_name2_tv, "field 'packageName2Tv'", TextView.class);
    // These three ids are also used inside each package item row, but the list is empty at binding
    // time, so the activity's own views are found.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.itemPackageContentRl = Utils.findRequiredViewAsType(source, R.id.item_package_content_rl, "field 'itemPackageContentRl'", RelativeLayout.class);
    target.packageContentLv = Utils.findRequiredViewAsType(source, R.id.package_content_lv, "field 'packageContentLv'", ListView.class);
    target.menshijiaTv = Utils.findRequiredViewAsType(source, R.id.menshijia_tv, "field 'menshijiaTv'", TextView.class);
    target.tuangoujiaTv = Utils.findRequiredViewAsType(source, R.id.tuangoujia_tv, "field 'tuangoujiaTv'", TextView.class);
    target.shifuTv = Utils.findRequiredViewAsType(source, R.id.shifu_tv, "field 'shifuTv'", TextView.class);
    target.tuanGouLl = Utils.findRequiredViewAsType(source, R.id.tuan_gou_ll, "field 'tuanGouLl'", LinearLayout.class);
    target.orderDetailLl = Utils.findRequiredViewAsType(source, R.id.order_detail_ll, "field 'orderDetailLl'", LinearLayout.class);
    target.validPeriodTv = Utils.findRequiredViewAsType(source, R.id.valid_period_tv, "field 'validPeriodTv'", TextView.class);
    target.useRulesTv = Utils.findRequiredViewAsType(source, R.id.use_rules_tv, "field 'useRulesTv'", TextView.class);
    target.useRulesWv = Utils.findRequiredViewAsType(source, R.id.use_rules_wv, "field 'useRulesWv'", WebView.class);
    target.orderDescriptionLl = Utils.findRequiredViewAsType(source, R.id.order_description_ll, "field 'orderDescriptionLl'", LinearLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.orderBottomDetailLl = Utils.findRequiredViewAsType(source, R.id.order_bottom_detail_ll, "field 'orderBottomDetailLl'", LinearLayout.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.daiJinQuanShiFuTv = Utils.findRequiredViewAsType(source, R.id.dai_jin_quan_shi_fu_tv, "field 'daiJinQuanShiFuTv'", TextView.class);
    target.daiJinQuanShiFuTitle = Utils.findRequiredViewAsType(source, R.id.dai_jin_quan_shi_fu_title, "field 'daiJinQuanShiFuTitle'", TextView.class);
    target.xian1Iv = Utils.findRequiredViewAsType(source, R.id.xian1_iv, "field 'xian1Iv'", ImageView.class);
    target.yiShiYongTv = Utils.findRequiredViewAsType(source, R.id.yi_shi_yong_tv, "field 'yiShiYongTv'", TextView.class);
    target.xiaoDian2Iv = Utils.findRequiredViewAsType(source, R.id.xiao_dian2_iv, "field 'xiaoDian2Iv'", ImageView.class);
    target.yiPingJiaTv = Utils.findRequiredViewAsType(source, R.id.yi_ping_jia_tv, "field 'yiPingJiaTv'", TextView.class);
  }

  /**
   * unbind clears target first, so a second call hits the check below and throws rather than
   * nulling the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // Calling unbind twice is a usage error and is reported at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the activity no longer holds its views; any use of
    // them after this point finds null.
    target.orderNumberTv = null;
    target.orderNumberTitle = null;
    target.orderTimeTv = null;
    target.orderTimeTitle = null;
    target.orderQuantityTv = null;
    target.orderQuantityTitle = null;
    target.buyersPhoneTv = null;
    target.buyersPhoneTitle = null;
    target.orderHeadRl = null;
    target.yiFuKuanTv = null;
    target.xiaoDian1Iv = null;
    target.xian2Iv = null;
    target.xiaoDian3Iv = null;
    target.orderMiddleStateRl = null;
    target.orderType2Tv = null;
    target.packageName1Tv = null;
    target.packageName2Tv = null;
    target.name = null;
    target.num = null;
    target.price = null;
    target.itemPackageContentRl = null;
    target.packageContentLv = null;
    target.menshijiaTv = null;
    target.tuangoujiaTv = null;
    target.shifuTv = null;
    target.tuanGouLl = null;
    target.orderDetailLl = null;
    target.validPeriodTv = null;
    target.useRulesTv = null;
    target.useRulesWv = null;
    target.orderDescriptionLl = null;
    target.submitBtn = null;
    target.orderBottomDetailLl = null;
    target.statusIv = null;
    target.daiJinQuanShiFuTv = null;
    target.daiJinQuanShiFuTitle = null;
    target.xian1Iv = null;
    target.yiShiYongTv = null;
    target.xiaoDian2Iv = null;
    // This is the last of the 40 fields and keeps the same order as the lookups in the
    // constructor, so a field added there needs a matching line in this list.
    target.yiPingJiaTv = null;
  }
}
