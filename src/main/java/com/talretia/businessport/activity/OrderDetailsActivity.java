/*
 * Shows one order's details fetched from the server. initView reads orderId, orderType and shopId
 * from the launching Intent and calls getOrderDetailData, which sends a signed GET request. When
 * the reply parses with code 0, setData fills the header fields and picks what to show for the
 * order: a status seal image for some statuses, or the progress timeline that controlStatusLamp
 * adjusts. setData then shows either a single voucher row or a list of package items, and loads
 * the buy note into a WebView. The item list's height is set by hand to fit every row.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.OrderDetailBean;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.util.TimeFormatUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity {

    /**
     * These fields are null until ButterKnife.bind runs in initView, which fills them through
     * OrderDetailsActivity_ViewBinding, so no method may touch them before that call.
     */
    @BindView(R.id.order_number_tv)
    TextView orderNumberTv;
    @BindView(R.id.order_number_title)
    TextView orderNumberTitle;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.order_time_title)
    TextView orderTimeTitle;
    @BindView(R.id.order_quantity_tv)
    TextView orderQuantityTv;
    @BindView(R.id.order_quantity_title)
    TextView orderQuantityTitle;
    @BindView(R.id.buyers_phone_tv)
    TextView buyersPhoneTv;
    @BindView(R.id.buyers_phone_title)
    TextView buyersPhoneTitle;
    @BindView(R.id.order_head_rl)
    RelativeLayout orderHeadRl;
    /**
     * yiFuKuanTv, xiaoDian1Iv, xian1Iv, xiaoDian2Iv, yiShiYongTv, xian2Iv, xiaoDian3Iv and
     * yiPingJiaTv form the three-stage timeline inside orderMiddleStateRl, restyled by
     * controlStatusLamp.
     */
    @BindView(R.id.yi_fu_kuan_tv)
    TextView yiFuKuanTv;
    @BindView(R.id.xiao_dian1_iv)
    ImageView xiaoDian1Iv;
    @BindView(R.id.xian2_iv)
    ImageView xian2Iv;
    @BindView(R.id.xiao_dian3_iv)
    ImageView xiaoDian3Iv;
    @BindView(R.id.order_middle_state_rl)
    RelativeLayout orderMiddleStateRl;
    @BindView(R.id.order_type2_tv)
    TextView orderType2Tv;
    @BindView(R.id.package_name1_tv)
    TextView packageName1Tv;
    @BindView(R.id.package_name2_tv)
    TextView packageName2Tv;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.item_package_content_rl)
    RelativeLayout itemPackageContentRl;
    @BindView(R.id.package_content_lv)
    ListView packageContentLv;
    @BindView(R.id.menshijia_tv)
    TextView menshijiaTv;
    @BindView(R.id.tuangoujia_tv)
    TextView tuangoujiaTv;
    @BindView(R.id.shifu_tv)
    TextView shifuTv;
    @BindView(R.id.tuan_gou_ll)
    LinearLayout tuanGouLl;
    @BindView(R.id.order_detail_ll)
    LinearLayout orderDetailLl;
    @BindView(R.id.valid_period_tv)
    TextView validPeriodTv;
    @BindView(R.id.use_rules_tv)
    TextView useRulesTv;
    @BindView(R.id.use_rules_wv)
    WebView useRulesWv;
    @BindView(R.id.order_description_ll)
    LinearLayout orderDescriptionLl;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.order_bottom_detail_ll)
    LinearLayout orderBottomDetailLl;
    @BindView(R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.dai_jin_quan_shi_fu_tv)
    TextView daiJinQuanShiFuTv;
    @BindView(R.id.dai_jin_quan_shi_fu_title)
    TextView daiJinQuanShiFuTitle;
    @BindView(R.id.xian1_iv)
    ImageView xian1Iv;
    @BindView(R.id.yi_shi_yong_tv)
    TextView yiShiYongTv;
    @BindView(R.id.xiao_dian2_iv)
    ImageView xiaoDian2Iv;
    @BindView(R.id.yi_ping_jia_tv)
    TextView yiPingJiaTv;

    //订单Id
    private String orderId;
    //订单类型
    private String orderType;
    //店铺Id
    private String shopId;
    //团购内容适配器
    private TuanGouItemAdapter tuanGouItemAdapter;


    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The title is inflated with no parent and handed straight to the title bar as its centre
        // view.
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("订单详情");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,null);
        titleBar.setLeftView(back);

        // Only the left view exists, so only the left click does anything; it behaves like the
        // system back key.
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The content view must be set before ButterKnife.bind, or the lookups find no views;
        // binding must come before submitBtn is used, since the field is null until then.
        setMyContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        // The submit button stays hidden on this screen whatever the order's state.
        submitBtn.setVisibility(View.GONE);

        //获取订单Id
        orderId = getIntent().getStringExtra("orderId");
        //获取订单类型
        orderType = getIntent().getStringExtra("orderType");
        //获取商铺号
        shopId = getIntent().getStringExtra("shopId");

        //请求拉取订单详情的数据
        getOrderDetailData();

    }

    /**
     * 请求拉取订单详情的数据
     */
    private void getOrderDetailData() {

        // The request fields go in first and sign is computed last, so the signature covers
        // orderId and shopId but not itself; adding a field after this line would leave it
        // unsigned.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("orderId", orderId);
        parmMap.put("shopId", shopId);
        parmMap.put("sign",SignUtils.getSignMD5(parmMap));
        // The progress dialog is dismissed on both the success and the error path.
        showProcessDialog("");

        OkGo.get(HttpApi.orderDetails).params(parmMap).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The reply can arrive after the activity is gone; returning here keeps the code
                // from touching destroyed views.
                if (isDestroyed()) {
                    return;
                }
                // A code of 0 means success and passes the bean on; any other code shows the
                // server's msg as a toast.
                OrderDetailBean orderDetailBean = new Gson().fromJson(s, OrderDetailBean.class);
                dismissProcessDialog();
                if (orderDetailBean.getCode() == 0) {
                    setData(orderDetailBean);
                } else {
                    showToast(orderDetailBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP failures print the stack trace, close the dialog and show a
                // generic failure toast.
                super.onError(call, response, e);
                e.printStackTrace();
                dismissProcessDialog();
                showToast("失败");
            }
        });
    }

    /**
     * 设置数据
     * @param item
     */
    private void setData(OrderDetailBean item) {

        // The timeline starts hidden and is shown again only by the branches of controlStatusLamp
        // that set it visible.
        orderMiddleStateRl.setVisibility(View.GONE);
        orderNumberTv.setText(item.getData().getOrderNo());
        orderTimeTv.setText(TimeFormatUtils.getYearMouthDayEn3(item.getData().getCreateDate()));
        orderQuantityTv.setText(item.getData().getQuantity() + "张");
        buyersPhoneTv.setText(item.getData().getMobile());
        // Statuses 2, 5, 6 and 7 each get their own seal image and pass false, so
        // controlStatusLamp leaves the timeline hidden; any other status, such as 0 or 3, runs the
        // timeline logic instead.
        if (item.getData().getStatus() == 2) {
            // If the seal fails to load, Glide shows the magnesium colour in its place.
            Glide.with(this).load(R.mipmap.ic_seal01).error(R.color.magnesium).diskCacheStrategy(DiskCacheStrategy.ALL).into(statusIv);
            controlStatusLamp(item, false);
        } else if (item.getData().getStatus() == 5) {
            Glide.with(this).load(R.mipmap.ic_seal03).error(R.color.magnesium).diskCacheStrategy(DiskCacheStrategy.ALL).into(statusIv);
            controlStatusLamp(item, false);
        } else if (item.getData().getStatus() == 6) {
            Glide.with(this).load(R.mipmap.ic_seal02).error(R.color.magnesium).diskCacheStrategy(DiskCacheStrategy.ALL).into(statusIv);
            controlStatusLamp(item, false);
        } else if (item.getData().getStatus() == 7) {
            Glide.with(this).load(R.mipmap.ic_seal04).error(R.color.magnesium).diskCacheStrategy(DiskCacheStrategy.ALL).into(statusIv);
            controlStatusLamp(item, false);
        } else {
            controlStatusLamp(item, true);
        }
        if (item.getData().getProduct().getItem() != null) {
            tuanGouItemAdapter = new TuanGouItemAdapter();
            tuanGouItemAdapter.setData(item.getData().getProduct().getItem());
            packageContentLv.setAdapter(tuanGouItemAdapter);
            if (tuanGouItemAdapter == null) {
                return;
            }
            // Each row is built and measured with no size limit, and the heights are summed so the
            // ListView can be given its full content height rather than scrolling inside itself.
            int totalHeight = 0;
            for (int i = 0; i < tuanGouItemAdapter.getCount(); i++) {
                // No recycled view is passed, so a fresh row is built just for measuring.
                View listItem = tuanGouItemAdapter.getView(i, null, packageContentLv);
                listItem.measure(0, 0);  //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = packageContentLv.getLayoutParams();
            // Dividers sit only between rows: three rows of 40px with a 1px divider give 120 + 1 ×
            // 2 = 122px. With no rows, Math.max keeps the divider count at 0 rather than -1.
            params.height = totalHeight + (packageContentLv.getDividerHeight() * Math.max(0, tuanGouItemAdapter.getCount() - 1));
            packageContentLv.setLayoutParams(params);
        }


        // Product type "1" shows a single voucher row with name, quantity and total and hides the
        // package list and group-buy prices. Type "2" shows the item list and the three prices and
        // hides the voucher paid row. Any other type goes through neither branch, so those views
        // keep their layout defaults.
        if (item.getData().getProduct().getType().equals("1")) {
            orderType2Tv.setText("代金券详情");
            itemPackageContentRl.setVisibility(View.VISIBLE);
            packageContentLv.setVisibility(View.GONE);
            packageName1Tv.setVisibility(View.GONE);
            packageName2Tv.setVisibility(View.GONE);
            tuanGouLl.setVisibility(View.GONE);
            name.setText(item.getData().getProduct().getName());
            // The quantity is wrapped in full-width brackets, e.g. 2 becomes "（2张）".
            num.setText("（" + item.getData().getQuantity() + "张）");
            price.setText("¥ " + item.getData().getTotalCost());
            daiJinQuanShiFuTv.setText("¥ " + item.getData().getTotalCost());
        } else if (item.getData().getProduct().getType().equals("2")) {
            orderType2Tv.setText("团购券详情");
            itemPackageContentRl.setVisibility(View.GONE);
            packageContentLv.setVisibility(View.VISIBLE);
            menshijiaTv.setText("¥ " + item.getData().getProduct().getStandPrice());
            tuangoujiaTv.setText("¥ " + item.getData().getProduct().getSalePrice());
            shifuTv.setText("¥ " + item.getData().getTotalCost());
            daiJinQuanShiFuTv.setVisibility(View.GONE);
            daiJinQuanShiFuTitle.setVisibility(View.GONE);
        }
        // The package name is set for both types, though type "1" has already hidden this view.
        packageName2Tv.setText(item.getData().getProduct().getName());
        // The valid start and end times are turned into strings before formatting and shown as
        // "start 至 end".
        String validStartTimeStr = TimeFormatUtils.getYearMouthDayEn2(String.valueOf(item.getData().getProduct().getValidStartTime()));
        String validEndTimeStr = TimeFormatUtils.getYearMouthDayEn2(String.valueOf(item.getData().getProduct().getValidEndTime()));
        validPeriodTv.setText(validStartTimeStr + " 至 " + validEndTimeStr);
        // The buy note is rendered as HTML only when every level down to it is non-null and the
        // note is non-empty; in each other case the rules title is hidden and the WebView is left
        // as it is.
        if (item.getData() != null) {
            if (item.getData().getProduct() != null) {
                if (item.getData().getProduct().getProductAttr() != null) {
                    if (item.getData().getProduct().getProductAttr().getBuyNote() != null) {
                        if (!item.getData().getProduct().getProductAttr().getBuyNote().equals("")) {
                            // The empty base URL and UTF-8 encoding make the WebView render the
                            // note as inline HTML rather than load a page.
                            useRulesWv.loadDataWithBaseURL("", item.getData().getProduct().getProductAttr().getBuyNote(), "text/html", "UTF-8", "");
                        } else {
                            useRulesTv.setVisibility(View.GONE);
                        }
                    } else {
                        useRulesTv.setVisibility(View.GONE);
                    }
                } else {
                    useRulesTv.setVisibility(View.GONE);
                }
            } else {
                useRulesTv.setVisibility(View.GONE);
            }
        } else {
            useRulesTv.setVisibility(View.GONE);
        }
    }

    /**
     * 控制灯亮形式
     * @param item 要传的值
     * @param isPerform 是否按订单状态显示进度
     */
    private void controlStatusLamp(OrderDetailBean item, boolean isPerform) {
        // With isPerform false nothing changes, so the timeline keeps the hidden state setData
        // gave it.
        if (isPerform) {
            // An evaluated order (isEval 1) shows the timeline with every stage in its layout
            // style. Otherwise a stage is restyled with the text2 colour and the ic_timeline_n
            // dot.
            if (item.getData().getIsEval() == 1) {
                orderMiddleStateRl.setVisibility(View.VISIBLE);
            } else {
                // Example: isEval 0, payStatus 1, status 1 restyles the used and evaluated stages
                // and keeps the paid stage. If no branch matches, for instance payStatus 0 with
                // status 1, the timeline stays hidden.
                if (item.getData().getPayStatus() == 1 && item.getData().getStatus() != 0 && item.getData().getStatus() != 3) {   //已支付，未使用，未评价
                    orderMiddleStateRl.setVisibility(View.VISIBLE);
                    xian1Iv.setBackgroundColor(getResources().getColor(R.color.text2));
                    xiaoDian2Iv.setBackground(getResources().getDrawable(R.mipmap.ic_timeline_n));
                    yiShiYongTv.setTextColor(getResources().getColor(R.color.text2));
                    xian2Iv.setBackgroundColor(getResources().getColor(R.color.text2));
                    xiaoDian3Iv.setBackground(getResources().getDrawable(R.mipmap.ic_timeline_n));
                    yiPingJiaTv.setTextColor(getResources().getColor(R.color.text2));
                    //如果是未支付
                } else if (item.getData().getStatus() == 0) {
                    // Status 0 restyles all three stages.
                    orderMiddleStateRl.setVisibility(View.VISIBLE);
                    yiFuKuanTv.setTextColor(getResources().getColor(R.color.text2));
                    xiaoDian1Iv.setBackground(getResources().getDrawable(R.mipmap.ic_timeline_n));
                    xian1Iv.setBackgroundColor(getResources().getColor(R.color.text2));
                    xiaoDian2Iv.setBackground(getResources().getDrawable(R.mipmap.ic_timeline_n));
                    yiShiYongTv.setTextColor(getResources().getColor(R.color.text2));
                    xian2Iv.setBackgroundColor(getResources().getColor(R.color.text2));
                    xiaoDian3Iv.setBackground(getResources().getDrawable(R.mipmap.ic_timeline_n));
                    yiPingJiaTv.setTextColor(getResources().getColor(R.color.text2));
                    //如果是已支付且已使用
                } else if (item.getData().getStatus() == 3) {
                    // Status 3 restyles only the last stage and the line leading to it.
                    orderMiddleStateRl.setVisibility(View.VISIBLE);
                    xian2Iv.setBackgroundColor(getResources().getColor(R.color.text2));
                    xiaoDian3Iv.setBackground(getResources().getDrawable(R.mipmap.ic_timeline_n));
                    yiPingJiaTv.setTextColor(getResources().getColor(R.color.text2));

                }
            }
        }
    }

    /**
     * Adapter for the package item rows. setData sets the whole item list once and also calls
     * getView directly to measure each row.
     */
    class TuanGouItemAdapter extends CustomAdapter<OrderDetailBean.DataBean.ProductBean.ItemBean> {


        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it twice.
            return new ViewHolder(LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.item_package_content_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            OrderDetailBean.DataBean.ProductBean.ItemBean item = getItem(position);
            viewHolder.nameTv.setText(item.getItemName());
            // Each row shows the amount in full-width brackets with 份 and the price prefixed with
            // "¥ ".
            viewHolder.numTv.setText("（" + item.getAmount() + "份）");
            viewHolder.priceTv.setText("¥ " + item.getPrice());

        }

        /**
         * The three text views are looked up once when the row is created, so binding a row only
         * sets text.
         */
        class ViewHolder extends CustomViewHolder {

            TextView nameTv;
            TextView numTv;
            TextView priceTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.name);
                numTv = (TextView) itemView.findViewById(R.id.num);
                priceTv = (TextView) itemView.findViewById(R.id.price);
            }
        }

    }
}
