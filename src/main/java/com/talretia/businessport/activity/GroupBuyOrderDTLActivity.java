/*
 * Shows the details of one group-buy order, whose id comes from the intent extra "id". initView
 * binds the views and then calls getOrderDetail. That method posts the session id and order id to
 * the group_buy_order_detail endpoint. On a response with status 1, it fills the header fields and
 * hands deal_status to setStatus. setStatus redraws a three-step progress row of icons, labels,
 * colours and connecting lines, lists menu items for status 6, and for unknown statuses retitles
 * the screen and hides the row. setStatus writes to the title view created in initTitle, so it
 * relies on initTitle having run first.
 */
package com.talretia.businessport.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.GroupBuyOrderDTL;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class GroupBuyOrderDTLActivity extends BaseActivity {
    /**
     * Order id read from the intent. If the extra is absent it is null, and Gson then sends it as
     * a JSON null.
     */
    String id;
    /**
     * Kept as a field because setStatus changes its text for statuses outside 1 to 6.
     */
    TextView title;
    private TextView orderNo;
    private TextView shopName;
    private TextView shopName2;
    private TextView groupBuyTitle;
    private TextView name;
    private TextView phone;
    private LinearLayout orderStatusLl;
    /**
     * First step of the progress row: icon, label, and the line that joins it to the next step.
     */
    private ImageView weiFuKuanIv;
    private TextView weiFuKuanTv;
    private ImageView weiFuKuanLine;
    /**
     * Second step of the progress row. setStatus hides all three of its views for the two-step
     * displays.
     */
    private ImageView weiXiaoFeiIv;
    private TextView weiXiaoFeiTv;
    private ImageView weiXiaoFeiLine;
    /**
     * Last step of the progress row, which has no connecting line.
     */
    private ImageView yiWanChengIv;
    private TextView yiWanChengTv;
    /**
     * Shown, along with xuDanRl, only for status 6 when the order carries group details.
     */
    private LinearLayout xuDanStatLl;
    private RelativeLayout xuDanRl;
    private LinearLayout xuDanLl;
    /**
     * Container that setStatus refills with one inflated row per menu item.
     */
    private LinearLayout caiDanLl;
    /**
     * Filled from the group's standard price and sale price for status 6.
     */
    private TextView oriPrice;
    private TextView discountPrice;


    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("订单详情");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(view);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                GroupBuyOrderDTLActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_group_buy_order_dtl);

        // Read here because getOrderDetail, called at the end of this method, sends it.
        id = getIntent().getStringExtra("id");

        orderNo = (TextView) findViewById(R.id.order_no);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopName2 = (TextView) findViewById(R.id.shop_name2);
        groupBuyTitle = (TextView) findViewById(R.id.group_buy_title);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        orderStatusLl = (LinearLayout) findViewById(R.id.order_status_ll);
        weiFuKuanIv = (ImageView) findViewById(R.id.wei_fu_kuan_iv);
        weiFuKuanTv = (TextView) findViewById(R.id.wei_fu_kuan_tv);
        weiFuKuanLine = (ImageView) findViewById(R.id.wei_fu_kuan_line);
        weiXiaoFeiIv = (ImageView) findViewById(R.id.wei_xiao_fei_iv);
        weiXiaoFeiTv = (TextView) findViewById(R.id.wei_xiao_fei_tv);
        weiXiaoFeiLine = (ImageView) findViewById(R.id.wei_xiao_fei_line);
        xuDanStatLl = (LinearLayout) findViewById(R.id.xu_dan_stat_ll);
        xuDanRl = (RelativeLayout) findViewById(R.id.xu_dan_rl);
        xuDanLl = (LinearLayout) findViewById(R.id.xu_dan_ll);
        caiDanLl = (LinearLayout) findViewById(R.id.cai_dan_ll);
        oriPrice = (TextView) findViewById(R.id.ori_price);
        discountPrice = (TextView) findViewById(R.id.discount_price);
        yiWanChengIv = (ImageView) findViewById(R.id.yi_wan_cheng_iv);
        yiWanChengTv = (TextView) findViewById(R.id.yi_wan_cheng_tv);

        // Called only after every view is bound, since the response callback writes to them.
        getOrderDetail();
    }

    /**
     * Builds a JSON body with the session id and order id, then sends it through doHttpRequest
     * with task id 1 and an empty tag. The success callback parses the raw response into
     * GroupBuyOrderDTL.
     */
    public void getOrderDetail() {
        final JsonObject jo = new JsonObject();
        // Needs app.user to be non-null.
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("order_id",id);
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.group_buy_order_detail, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                GroupBuyOrderDTL groupBuyOrderDTL = gson.fromJson(rawRes, GroupBuyOrderDTL.class);

                // Status 1 means success. Any other value shows the server's desc text in a tip
                // dialog and leaves the screen unfilled.
                if (groupBuyOrderDTL.getStatus()==1){
                    orderNo.setText("订单编号:" + groupBuyOrderDTL.getOrderDetail().getOrder_no());
                    shopName.setText(groupBuyOrderDTL.getOrderDetail().getShop_name());
                    groupBuyTitle.setText(groupBuyOrderDTL.getOrderDetail().getProd_name());
                    name.setText(groupBuyOrderDTL.getOrderDetail().getCustomer_name());
                    phone.setText(groupBuyOrderDTL.getOrderDetail().getPhone());
                    // The whole response is passed along because statuses 4 and 6 read further
                    // fields from it.
                    int order_stat = groupBuyOrderDTL.getOrderDetail().getDeal_status();
                    setStatus(order_stat, groupBuyOrderDTL);
                }else {
                    showTipDialog(groupBuyOrderDTL.getDesc(),-1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A failure shows only a generic toast, and the views keep their layout defaults.
                showToast("失败");
            }
        }));
    }

    /**
     * Maps a deal status to the look of the progress row. Status 1 changes nothing, statuses 2 to
     * 6 set each step's label, icon (status_true or status_false) and colour, and any other value
     * switches to a refund view. For example, status 3 marks step one "已付款" in colorPrimary, makes
     * step two "待消费" the current step in persian_green, and leaves step three grey.
     */
    public void setStatus(int status, GroupBuyOrderDTL groupBuyOrderDTL) {
        // Status 1 leaves the row exactly as the layout defines it.
        if (status == 1) {

        } else if (status == 2) {
            // Status 2 makes step one the current step in persian_green. Steps two and three stay
            // pending, with a status_false icon and silver colour.
            weiFuKuanTv.setText("待付款");
            weiFuKuanIv.setImageResource(R.mipmap.status_true);
            weiFuKuanTv.setTextColor(getResources().getColor(R.color.persian_green));
            weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.persian_green));

            weiXiaoFeiIv.setImageResource(R.mipmap.status_false);
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.silver));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.silver));
            yiWanChengIv.setImageResource(R.mipmap.status_false);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
        } else if (status == 3) {
            weiFuKuanTv.setText("已付款");
            weiFuKuanIv.setImageResource(R.mipmap.status_true);
            weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


            // Step two becomes the current step in persian_green, while the finished step one
            // turns colorPrimary.
            weiXiaoFeiTv.setText("待消费");
            weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.persian_green));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.persian_green));

            yiWanChengIv.setImageResource(R.mipmap.status_false);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
        } else if (status == 4) {
            // The server sends the step labels as a comma-separated list of two or three entries
            String[] split = groupBuyOrderDTL.getOrderDetail().getOrder_history_status_tip().split(",");
            // Two labels produce a two-step display. The middle step is hidden, so for example the
            // tip "a,b" puts a on step one and b on the last step. A tip with any other number of
            // entries leaves the row unchanged.
            if (split.length == 2) {
                weiFuKuanTv.setText(split[0]);
                weiFuKuanIv.setImageResource(R.mipmap.status_true);
                weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                // GONE rather than INVISIBLE, so the hidden step takes up no space in the row.
                weiXiaoFeiIv.setVisibility(View.GONE);
                weiXiaoFeiTv.setVisibility(View.GONE);
                weiXiaoFeiLine.setVisibility(View.GONE);
                yiWanChengTv.setText(split[1]);
                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (split.length == 3) {

                weiFuKuanTv.setText(split[0]);
                weiFuKuanIv.setImageResource(R.mipmap.status_true);
                weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiTv.setText(split[1]);
                weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                yiWanChengTv.setText(split[2]);
                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } else if (status == 5) {
            // Status 5 uses the same two-step form as status 4, but with fixed labels: "未付款" on
            // step one and "已取消" on the last step.
            weiFuKuanTv.setText("未付款");
            weiFuKuanIv.setImageResource(R.mipmap.status_true);
            weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            weiXiaoFeiIv.setVisibility(View.GONE);
            weiXiaoFeiTv.setVisibility(View.GONE);
            weiXiaoFeiLine.setVisibility(View.GONE);
            yiWanChengTv.setText("已取消");
            yiWanChengIv.setImageResource(R.mipmap.status_true);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (status == 6) {
            // Status 6 marks all three steps done and, if the order carries group details, lists
            // its items.
            weiFuKuanTv.setText("已付款");
            weiFuKuanIv.setImageResource(R.mipmap.status_true);
            weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            weiXiaoFeiTv.setText("已消费");
            weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            yiWanChengIv.setImageResource(R.mipmap.status_true);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));

            GroupBuyOrderDTL.OrderDetailBean.GroupDetailsBean groupDetails = groupBuyOrderDTL.getOrderDetail().getGroupDetails();
            // Without group details, the item section stays as the layout defines it.
            if (groupDetails != null) {
                xuDanStatLl.setVisibility(View.VISIBLE);
                xuDanRl.setVisibility(View.VISIBLE);
                // Cleared first so that a repeated call does not add a second copy of the items.
                caiDanLl.removeAllViews();
                for (GroupBuyOrderDTL.OrderDetailBean.GroupDetailsBean.GroupDetailBean item : groupDetails.getGroupDetail()) {
                    // One row per item shows the menu name, the amount followed by "份", and the
                    // total price followed by "元". For example, an amount of 2 shows as "2份".
                    final View viewTopic = LayoutInflater.from(this).inflate(R.layout.layout_dian_can_ll, null);
                    TextView name = viewTopic.findViewById(R.id.name);
                    name.setText(item.getMenu_name());
                    TextView num = viewTopic.findViewById(R.id.num);
                    num.setText(item.getAmount() + "份");
                    TextView price = viewTopic.findViewById(R.id.price);
                    price.setText(item.getSale_total_price() + "元");
                    caiDanLl.addView(viewTopic);
                }

                // Set directly, without the "元" suffix that the item rows use.
                oriPrice.setText(groupDetails.getGroup_stand_price());
                discountPrice.setText(groupDetails.getGroup_sale_price());

            }
        } else {
            // For any status outside 1 to 6, the title becomes "退款详情" and the whole progress row
            // is hidden.
            title.setText("退款详情");
            orderStatusLl.setVisibility(View.GONE);
        }
    }
}
