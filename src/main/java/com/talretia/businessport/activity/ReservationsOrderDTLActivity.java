/*
 * Shows one reservation order and lets the shop confirm or cancel it. initView reads the order id
 * from the launching intent, binds the views and calls getOrderDetail. getOrderDetail posts the
 * session id and order id, then fills the header, customer line, ordered-dishes list and a
 * four-step progress bar from the reply. setStatus chooses how the progress bar looks from the
 * order's deal status, and onClick sends the confirm and cancel buttons to requests that reuse the
 * same id. The id field, and the title view kept from initTitle, are shared state read later by
 * the request builders and by setStatus.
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
import com.talretia.businessport.net.resmodel.BaseRes;
import com.talretia.businessport.net.resmodel.ReservationOrderDetail;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class ReservationsOrderDTLActivity extends BaseActivity implements View.OnClickListener {
    TextView title;

    private TextView orderNo,shopName,date,place,userName,phone,oriPrice,discountPrice;
    private ImageView daiQueRenIv,weiFuKuanIv,weiXiaoFeiIv,yiWanChengIv,daiQueRenLine,weiFuKuanLine,weiXiaoFeiLine;
    private TextView daiQueRenTv,weiFuKuanTv,weiXiaoFeiTv,yiWanChengTv;
    private LinearLayout dianCanLl,caiDanLl,dianCanStatLl,orderOptLl;
    private RelativeLayout dianCanRl;
    private LinearLayout orderStatusLl;
    private TextView orderConfirm,orderCancel;

    /**
     * Indexed directly by the gender code in the reply, so 0, 1 and 2 select unknown, Ms. and Mr.
     * respectively.
     */
    String[] sexs=new String[]{"未知","女士","男士"};
    /**
     * Order id from the intent extra "id", sent as order_id by both getOrderDetail and getJson, so
     * it has to be read in initView before any request is made.
     */
    String id;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // Kept in a field rather than a local because setStatus renames it when the deal status
        // falls outside 1 to 6.
        title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("订单详情");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Calls the superclass's onBackPressed directly, so an onBackPressed override
                // added to this activity would be skipped by the title back button.
                ReservationsOrderDTLActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The content layout must be set before the findViewById calls below, or they find
        // nothing.
        setMyContentView(R.layout.activity_reservations_order_dtl);
        id=getIntent().getStringExtra("id");

        orderNo=(TextView)findViewById(R.id.order_no);
        shopName=(TextView)findViewById(R.id.shop_name);
        date=(TextView)findViewById(R.id.date);
        place=(TextView)findViewById(R.id.place);
        userName=(TextView)findViewById(R.id.user_name);
        phone=(TextView)findViewById(R.id.phone);

        daiQueRenIv=(ImageView) findViewById(R.id.dai_que_ren_iv);
        daiQueRenTv=(TextView) findViewById(R.id.dai_que_ren_tv);
        daiQueRenLine=(ImageView) findViewById(R.id.dai_que_ren_line);
        dianCanStatLl=(LinearLayout) findViewById(R.id.dian_can_stat_ll);
        dianCanRl=(RelativeLayout) findViewById(R.id.dian_can_rl);
        dianCanLl=(LinearLayout) findViewById(R.id.dian_can_ll);
        caiDanLl=(LinearLayout) findViewById(R.id.cai_dan_ll);
        oriPrice=(TextView) findViewById(R.id.ori_price);
        discountPrice=(TextView) findViewById(R.id.discount_price);
        weiFuKuanIv=(ImageView) findViewById(R.id.wei_fu_kuan_iv);
        weiFuKuanTv=(TextView) findViewById(R.id.wei_fu_kuan_tv);
        weiFuKuanLine=(ImageView) findViewById(R.id.wei_fu_kuan_line);
        weiXiaoFeiIv=(ImageView) findViewById(R.id.wei_xiao_fei_iv);
        weiXiaoFeiTv=(TextView) findViewById(R.id.wei_xiao_fei_tv);
        weiXiaoFeiLine=(ImageView) findViewById(R.id.wei_xiao_fei_line);
        yiWanChengIv=(ImageView) findViewById(R.id.yi_wan_cheng_iv);
        yiWanChengTv=(TextView) findViewById(R.id.yi_wan_cheng_tv);
        orderOptLl=(LinearLayout) findViewById(R.id.order_opt_ll);
        orderConfirm=(TextView) findViewById(R.id.order_confirm);
        orderCancel=(TextView) findViewById(R.id.order_cancel);

        orderStatusLl=(LinearLayout) findViewById(R.id.order_status_ll);

        // Requested last so the callback writes into views that are already bound.
        getOrderDetail();
    }

    /**
     * Fetches the order and redraws the page, and is called again after a successful confirm or
     * cancel, so each step here has to be safe to run more than once on the same views.
     */
    public void getOrderDetail(){
        JsonObject jo=new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("order_id", id);
        doHttpRequest(new SafeNetWorkTask(1, "",NetApi.ding_zuo_order_detail, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson=new Gson();
                ReservationOrderDetail reservationOrderDetail=gson.fromJson(rawRes, ReservationOrderDetail.class);
                // The detail reply carries its status as the string "1", while the confirm and
                // cancel handlers compare BaseRes status as the int 1. Any other value shows the
                // server's desc in a dialog and leaves the page unchanged.
                if(reservationOrderDetail.getStatus().equals("1")){
                    orderNo.setText("订单编号:"+reservationOrderDetail.getOrderDetail().getOrder_no());
                    shopName.setText(reservationOrderDetail.getOrderDetail().getShop_name());
                    date.setText(reservationOrderDetail.getOrderDetail().getSite_date());
                    place.setText(reservationOrderDetail.getOrderDetail().getPeople_num()+"位");
                    int gender=reservationOrderDetail.getOrderDetail().getGender();
                    // The gender code goes straight into sexs, so only 0 to 2 map to a label.
                    userName.setText(reservationOrderDetail.getOrderDetail().getCustomer_name()+" "+sexs[gender]);
                    phone.setText(reservationOrderDetail.getOrderDetail().getPhone());
                    int order_stat=reservationOrderDetail.getOrderDetail().getDeal_status();
                    List<ReservationOrderDetail.OrderDetailEntity.OrderProdDetailEntity> products= reservationOrderDetail.getOrderDetail().getOrderProdDetail();
                    // A null or empty product list hides both dish sections. oriPrice is written
                    // only in the non-empty branch.
                    if(products!=null&&products.size()>0){
                        dianCanStatLl.setVisibility(View.VISIBLE);
                        dianCanRl.setVisibility(View.VISIBLE);
                        // Cleared first because a reload after confirm or cancel would otherwise
                        // append a second copy of every dish row.
                        caiDanLl.removeAllViews();
                        for(int i=0;i<products.size();i++){
                            // Builds one row per product without a parent, fills its name, count
                            // and price, and adds it to caiDanLl.
                            View child= LayoutInflater.from(ReservationsOrderDTLActivity.this).inflate(R.layout.layout_dian_can_ll, null);
                            TextView name=(TextView)child.findViewById(R.id.name);
                            TextView num=(TextView)child.findViewById(R.id.num);
                            TextView price=(TextView)child.findViewById(R.id.price);
                            name.setText(products.get(i).getProd_name());
                            num.setText(products.get(i).getAmount());
                            price.setText(products.get(i).getSale_price());
                            caiDanLl.addView(child);
                        }
                        oriPrice.setText(reservationOrderDetail.getOrderDetail().getTotal_cost()+"元");
                    }else{
                        dianCanStatLl.setVisibility(View.GONE);
                        dianCanRl.setVisibility(View.GONE);
                    }

                    // The history is a comma-separated list of status codes, and the action bar
                    // appears only when it has at least two entries and the last one is 2. For
                    // example "1,2" splits into two parts ending in "2" and shows the buttons,
                    // while "2" alone or "1,2,3" does not.
                    String[] his_stat=reservationOrderDetail.getOrderDetail().getOrder_history_status().split(",");
                    if(his_stat.length>1){
                        if(his_stat[his_stat.length-1].equals("2")){
                            // This branch only ever makes the bar visible. Hiding it is done by
                            // the confirm and cancel success handlers.
                            orderOptLl.setVisibility(View.VISIBLE);
                            orderConfirm.setOnClickListener(ReservationsOrderDTLActivity.this);
                            orderCancel.setOnClickListener(ReservationsOrderDTLActivity.this);
                        }
                    }
                    // Draws the progress steps from deal_status, not from the history list checked
                    // above.
                    setStatus(order_stat,reservationOrderDetail);
                }else{
                    showTipDialog(reservationOrderDetail.getDesc(), -1);
                }
            }
            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     * 状态栏
     * @param status
     */
    public void setStatus(int status,ReservationOrderDetail reservationOrderDetail){
        // Each case sets the icon, text colour and connecting line of the four steps in order.
        // Only the views named in a case are touched, so anything a case leaves out keeps its
        // previous look. Case 1 changes nothing and keeps the layout's defaults.
        switch (status) {
            case 1:
                break;
            // Status 2 lights the first two steps in the primary colour, relabels the second as
            // 待付款 and greys the last two.
            case 2:
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanTv.setText("待付款");
                weiFuKuanIv.setImageResource(R.mipmap.status_true);
                weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiIv.setImageResource(R.mipmap.status_false);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.silver));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.silver));
                yiWanChengIv.setImageResource(R.mipmap.status_false);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
                break;
            // Status 3 lights and relabels the first three steps and greys only the last.
            case 3:
                daiQueRenTv.setText("已确认");
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanTv.setText("已付款");
                weiFuKuanIv.setImageResource(R.mipmap.status_true);
                weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiTv.setText("待消费");
                weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                yiWanChengIv.setImageResource(R.mipmap.status_false);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
                break;
            // Status 5 sets the same labels and colours as 3, except that the third step stays
            // grey with its own label.
            case 5:
//                已确认
                daiQueRenTv.setText("已确认");
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanTv.setText("已付款");
                weiFuKuanIv.setImageResource(R.mipmap.status_true);
                weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiIv.setImageResource(R.mipmap.status_false);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.silver));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.silver));
                yiWanChengIv.setImageResource(R.mipmap.status_false);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
                break;
            case 4:
//                已取消
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanIv.setImageResource(R.mipmap.status_true);
                weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                yiWanChengTv.setText("已取消");
                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
//                已消费
            case 6:
                // Status 6 lights all four steps with the confirmed, paid and consumed labels.
                daiQueRenTv.setText("已确认");
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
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
                break;
            default:
                // Any other code, including 0 and negatives, turns the page into a refund view:
                // the title kept from initTitle is renamed and the whole progress bar is hidden.
                title.setText("退款详情");
                orderStatusLl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Compares against the bound buttons' ids. Clicks arrive only after getOrderDetail has
        // registered this activity as their listener.
        int i = v.getId();
        if (i==orderConfirm.getId()) {
            doConfirmOrder();

        } else if (i==orderCancel.getId()) {
            docancleorder();
        }
    }
    /**
     * 取消订单
     */
    private void docancleorder() {
        // Sends the same order id and session as the detail request. On status 1 it reloads the
        // page and hides the action bar; otherwise it shows the server's desc.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.cancle_order, getJson(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    showToast("取消成功");
                    // The reload redraws the fields, dishes and progress bar for the order's new
                    // status.
                    getOrderDetail();
                    orderOptLl.setVisibility(View.GONE);
                } else {
                    showTipDialog(baseRes.getDesc(), -1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("联网失败");
            }
        }));
    }

    /**
     * 确认订单
     */
    private void doConfirmOrder() {
        // Same flow as docancleorder, but against the confirm endpoint, with its own success
        // toast.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.confirm_order, getJson(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    showToast("确认成功");
                    getOrderDetail();
                    orderOptLl.setVisibility(View.GONE);
                } else {
                    showTipDialog(baseRes.getDesc(), -1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("联网失败");
            }
        }));
    }
    /**
     * Body for confirm and cancel, with the same two keys as the detail request, built from the id
     * read in initView and the current user's session.
     */
    private String getJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", id);
        jsonObject.addProperty("sessionid", app.user.getSessionId());
        return jsonObject.toString();
    }
}
