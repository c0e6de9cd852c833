/*
 * Shows one group-buy voucher order. initView binds the views and reads the order id from the
 * launching Intent's "id" extra, then getOrderDetail posts that id with the user's session id to
 * the ticket order detail endpoint. The onCouponList callback parses the reply with Gson, fills
 * the order and voucher text fields, and passes the numeric deal status to setStatus. setStatus
 * paints a three-step progress strip, with an icon, a label and a connector line per step; for
 * statuses it does not list, it retitles the screen and hides the strip instead. The title field
 * is shared state: initTitle creates it and setStatus may later replace its text.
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
import com.talretia.businessport.net.resmodel.GroupBuyTicketOrderDTL;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class GroupBuyTicketOrderDTLActivity extends BaseActivity{
    /**
     * Kept as a field, unlike the sibling screens, so the default branch of setStatus can change
     * the title text after the order has loaded.
     */
    TextView title;
    private TextView orderNo;
    private TextView shopName;
    private TextView userName;
    private TextView phone;
    private RelativeLayout dianCanRl;
    private LinearLayout dianCanStatLl;
    private LinearLayout tuanGouLl;
    private TextView numAndValue;
    private TextView limitDate;
    /**
     * Each progress step has an icon and a label, and the first two also have a line leading to
     * the next step; setStatus colours each line together with its step.
     */
    private ImageView yiFuKuanIv;
    private TextView yiFuKuanTv;
    private ImageView yiFuKuanLine;
    private ImageView daiXiaoFeiIv;
    private TextView daiXiaoFeiTv;
    private ImageView daiXiaoFeiLine;
    private ImageView yiWanChengIv;
    private TextView yiWanChengTv;
    private LinearLayout orderStatusLl;

    /**
     * Order id from the launching Intent's "id" extra, sent as order_id by getOrderDetail.
     */
    String id;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Inflated with a null parent so it can be attached as the title bar's centre view.
        title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("订单详情");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The qualified super call runs BaseActivity's onBackPressed, skipping any
                // override of onBackPressed in this class.
                GroupBuyTicketOrderDTLActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_group_buy_ticket_order_dtl);
        // Must be read before getOrderDetail runs at the end of this method, since the request
        // body uses it.
        id = getIntent().getStringExtra("id");
        orderNo = (TextView) findViewById(R.id.order_no);
        shopName = (TextView) findViewById(R.id.shop_name);
        userName = (TextView) findViewById(R.id.user_name);
        phone = (TextView) findViewById(R.id.phone);
        orderStatusLl = (LinearLayout) findViewById(R.id.order_status_ll);
        dianCanStatLl = (LinearLayout) findViewById(R.id.dian_can_stat_ll);
        dianCanRl = (RelativeLayout) findViewById(R.id.dian_can_rl);

        tuanGouLl = (LinearLayout) findViewById(R.id.tuan_gou_ll);
        numAndValue = (TextView) findViewById(R.id.num_and_value);
        limitDate = (TextView) findViewById(R.id.limit_date);

        yiFuKuanIv = (ImageView) findViewById(R.id.yi_fu_kuan_iv);
        yiFuKuanTv = (TextView) findViewById(R.id.yi_fu_kuan_tv);
        yiFuKuanLine = (ImageView) findViewById(R.id.yi_fu_kuan_line);
        daiXiaoFeiIv = (ImageView) findViewById(R.id.dai_xiao_fei_iv);
        daiXiaoFeiTv = (TextView) findViewById(R.id.dai_xiao_fei_tv);
        daiXiaoFeiLine = (ImageView) findViewById(R.id.dai_xiao_fei_line);
        yiWanChengIv = (ImageView) findViewById(R.id.yi_wan_cheng_iv);
        yiWanChengTv = (TextView) findViewById(R.id.yi_wan_cheng_tv);

        // The request starts only after every view field is bound, because the response callback
        // writes into them.
        getOrderDetail();
    }

    /**
     * Builds a JSON body from the session id and order id and submits it as task code 1, with
     * onCouponList receiving the reply; app.user must already be set for the session id to be
     * read.
     */
    public void getOrderDetail() {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("order_id", id);

        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.ticket_order_detail,
                jo.toString(), onCouponList));
    }

    /**
     * Handles the order-detail response despite its name; both success and failure are reported on
     * this screen.
     */
    NetWorkTask.OnTaskDoneCallBack onCouponList = new NetWorkTask.OnTaskDoneCallBack() {
        @Override
        public void onTaskDoneSucess(String respContent, int taskCode, String taskTag) {
            Gson gson = new Gson();
            GroupBuyTicketOrderDTL groupBuyTicketOrderDTL = gson.fromJson(respContent, GroupBuyTicketOrderDTL.class);

            // Status is compared as the string "1"; any other value leaves the fields unfilled and
            // shows the server's desc in a tip dialog instead.
            if (groupBuyTicketOrderDTL.getStatus().equals("1")) {
                orderNo.setText("订单编号:" + groupBuyTicketOrderDTL.getOrderDetail().getOrder_no());
                shopName.setText(groupBuyTicketOrderDTL.getOrderDetail().getShop_name());
                userName.setText(groupBuyTicketOrderDTL.getOrderDetail().getCustomer_name());
                phone.setText(groupBuyTicketOrderDTL.getOrderDetail().getPhone());
                // The deal status drives the progress strip and is applied last, after all text
                // fields are filled.
                int order_stat = groupBuyTicketOrderDTL.getOrderDetail().getDeal_status();

                GroupBuyTicketOrderDTL.OrderDetailEntity.CashCouponDetailsEntity ticket = groupBuyTicketOrderDTL.getOrderDetail().getCashCouponDetails();
                // Example: cash_amount 3 and cash_sale_price 90 render "(3张,价值90元)", the count
                // first and then the value.
                numAndValue.setText("(" + ticket.getCash_amount() + "张"
                        + ",价值" + ticket.getCash_sale_price() + "元)");
                limitDate.setText(ticket.getCashCouponValidDate());
                setStatus(order_stat);
            } else {
                showTipDialog(groupBuyTicketOrderDTL.getDesc(), -1);
            }
        }

        @Override
        public void onTaskDoneFail(String errorMsg, int taskCode, String taskTag) {
            // Request failures show only a generic toast, and the views keep their layout
            // defaults.
            showToast("失败");
        }
    };

    /**
     * Maps the deal status onto the progress strip, with lit steps using status_true icons and
     * coloured text and lines; visibility is changed only by case 4 and by the default branch.
     */
    public void setStatus(int order_stat) {
        switch (order_stat) {
            case 1:
                // status 1 leaves the progress views unchanged
                break;
            // Status 2 lights only the first step, in persian_green (the title bar colour) rather
            // than colorPrimary, and labels it 待付款; the other two steps get silver colours and
            // status_false icons.
            case 2:
                yiFuKuanTv.setText("待付款");
                yiFuKuanIv.setImageResource(R.mipmap.status_true);
                yiFuKuanTv.setTextColor(getResources().getColor(R.color.persian_green));
                yiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.persian_green));

                daiXiaoFeiIv.setImageResource(R.mipmap.status_false);
                daiXiaoFeiTv.setTextColor(getResources().getColor(R.color.silver));
                daiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.silver));

                yiWanChengIv.setImageResource(R.mipmap.status_false);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
                break;
            // Status 3 lights the first two steps in colorPrimary, labelled 已付款 and 待消费, and
            // leaves the last step grey.
            case 3:
                yiFuKuanTv.setText("已付款");
                yiFuKuanIv.setImageResource(R.mipmap.status_true);
                yiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                yiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                daiXiaoFeiTv.setText("待消费");
                daiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                daiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                yiWanChengIv.setImageResource(R.mipmap.status_false);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
                break;
            // Status 4 lights the middle step's icon, label and line and then hides them, so the
            // strip shows the first step and a last step relabelled 已取消.
            case 4:
                yiFuKuanTv.setText("待付款");

                yiFuKuanIv.setImageResource(R.mipmap.status_true);
                yiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                yiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                daiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                daiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                daiXiaoFeiIv.setVisibility(View.GONE);
                daiXiaoFeiTv.setVisibility(View.GONE);
                daiXiaoFeiLine.setVisibility(View.GONE);

                yiWanChengTv.setText("已取消");
                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            // Status 5 lights all three steps; the middle one is labelled 待消费 and the last keeps
            // its layout label.
            case 5:
                yiFuKuanTv.setText("已付款");
                yiFuKuanIv.setImageResource(R.mipmap.status_true);
                yiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                yiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                daiXiaoFeiTv.setText("待消费");
                daiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                daiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            // Status 6 matches status 5 except that the middle label reads 已消费.
            case 6:
                yiFuKuanIv.setImageResource(R.mipmap.status_true);
                yiFuKuanTv.setText("已付款");
                yiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                yiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                daiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                daiXiaoFeiTv.setText("已消费");
                daiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            // Any other value, for example 0 or 7, retitles the screen as a refund detail and
            // hides the whole status strip; title must already have been created by initTitle.
            default:
                title.setText("退款详情");
                orderStatusLl.setVisibility(View.GONE);
                break;
        }
    }
}
