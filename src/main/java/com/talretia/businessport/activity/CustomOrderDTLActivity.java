/*
 * Shows one custom dining order for the logged-in shop and lets staff act on it. The order id
 * comes from the launching Intent's "id" extra. initView binds the views and calls getOrderDetail,
 * whose response fills the header, drives the four-stage progress row through setStatus, and
 * either lists the ordered dishes or, for a pending order (status 1) with none, shows an add-dish
 * button. That button loads the shop menu into a multi-select dialog whose confirmed ticks are
 * kept in seleteds and previewed with a summed price. The order buttons then recommend those
 * dishes, confirm or cancel the order, and each success calls getOrderDetail again so the screen
 * follows the server state.
 */
package com.talretia.businessport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BaseRes;
import com.talretia.businessport.net.resmodel.CaiDanList;
import com.talretia.businessport.net.resmodel.CustomOrderDTL;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so orderConfirm and orderCancel share one handler, onClick,
 * which tells them apart by view id.
 */
public class CustomOrderDTLActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so setStatus can retitle the screen for status 7.
     */
    TextView title;

    // 订单详情上部分
    private TextView orderNo;
    private TextView shopName;
    private TextView time;
    private TextView numOfPerson;
    private TextView priceOfDinner;
    private TextView typeOfDinner;

    // 订单详情中间部分四个点
    private ImageView daiQueRenIv;
    private ImageView weiFuKuanIv;
    private ImageView weiXiaoFeiIv;
    private ImageView yiWanChengIv;
    private TextView daiQueRenTv;
    private TextView weiFuKuanTv;
    private TextView weiXiaoFeiTv;
    private TextView yiWanChengTv;
    /**
     * The three connector lines sit after the first three stages; the last stage has none, so
     * setStatus colors each line together with the stage before it.
     */
    private ImageView daiQueRenLine;
    private ImageView weiFuKuanLine;
    private ImageView weiXiaoFeiLine;

    // 订单详情中间部分 点菜部分
    private ImageView dianCanLine;
    private LinearLayout dianCanLl;
    private LinearLayout caiDanLl;
    /**
     * Shows either the server's total_cost for existing dishes or a locally summed preview of
     * dishes picked in the dialog.
     */
    private TextView oriPrice;
    private LinearLayout dianCanStatLl;
    private ImageView addCaiPin;
    private RelativeLayout dianCanRl;

    // 订单详情中间部分 订单操作 按钮区
    private LinearLayout orderOptLl;
    private TextView orderConfirm;
    private TextView orderCancel;
    /**
     * Wraps the whole progress row; only status 7 hides it.
     */
    private LinearLayout order_status_ll;

    // 订单详情中间部分 推荐菜 操作按钮区
    private LinearLayout recommendOptLl;
    private TextView recommendConfirm;


    // 获取传递过来的 id
    String id;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // The centered title view is inflated here; its text is set to order details and may later
        // be replaced by setStatus.
        title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("订单详情");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Invokes BaseActivity's onBackPressed directly from the anonymous listener.
                CustomOrderDTLActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(final RelativeLayout mContentView) {
        // The content layout must be set before the findViewById calls below, or they would find
        // nothing to bind.
        setMyContentView(R.layout.activity_custom_order_dtl);

        // 获取传递过来的 id
        id = getIntent().getStringExtra("id");

        // 订单详情上部分
        orderNo = (TextView) findViewById(R.id.order_no);
        shopName = (TextView) findViewById(R.id.shop_name);
        time = (TextView) findViewById(R.id.time);
        numOfPerson = (TextView) findViewById(R.id.num_of_person);
        priceOfDinner = (TextView) findViewById(R.id.price_of_dinner);
        typeOfDinner = (TextView) findViewById(R.id.type_of_dinner);

        // 订单详情中间部分四个点
        daiQueRenIv = (ImageView) findViewById(R.id.dai_que_ren_iv);
        daiQueRenTv = (TextView) findViewById(R.id.dai_que_ren_tv);
        daiQueRenLine = (ImageView) findViewById(R.id.dai_que_ren_line);
        dianCanLine = (ImageView) findViewById(R.id.dian_can_line); // 待确认下上的线

        dianCanStatLl = (LinearLayout) findViewById(R.id.dian_can_stat_ll); // 点单下上方的线and点加菜和加号图片和加菜图片
        addCaiPin = (ImageView) findViewById(R.id.add_cai_pin); // 加菜图片按钮
        dianCanRl = (RelativeLayout) findViewById(R.id.dian_can_rl); // 点菜列表的父容器
        dianCanLl = (LinearLayout) findViewById(R.id.dian_can_ll); // 每一个菜品的item
        caiDanLl = (LinearLayout) findViewById(R.id.cai_dan_ll); // 所有加进来的菜品item

        oriPrice = (TextView) findViewById(R.id.ori_price); // 原价

        weiFuKuanIv = (ImageView) findViewById(R.id.wei_fu_kuan_iv);
        weiFuKuanTv = (TextView) findViewById(R.id.wei_fu_kuan_tv);
        weiFuKuanLine = (ImageView) findViewById(R.id.wei_fu_kuan_line);
        weiXiaoFeiIv = (ImageView) findViewById(R.id.wei_xiao_fei_iv);
        weiXiaoFeiTv = (TextView) findViewById(R.id.wei_xiao_fei_tv);
        weiXiaoFeiLine = (ImageView) findViewById(R.id.wei_xiao_fei_line);
        yiWanChengIv = (ImageView) findViewById(R.id.yi_wan_cheng_iv);
        yiWanChengTv = (TextView) findViewById(R.id.yi_wan_cheng_tv);

        // 订单详情中间部分 订单操作 按钮区
        orderOptLl = (LinearLayout) findViewById(R.id.order_opt_ll);
        order_status_ll = (LinearLayout) findViewById(R.id.order_status_ll);
        orderConfirm = (TextView) findViewById(R.id.order_confirm);
        orderCancel = (TextView) findViewById(R.id.order_cancel);

        // 订单详情中间部分 推荐菜 操作按钮区
        recommendOptLl = (LinearLayout) findViewById(R.id.recommend_opt_ll);
        recommendConfirm = (TextView) findViewById(R.id.recommend_confirm);

        // The request is started only after every view is bound, because its callback writes into
        // all of these fields.
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        // The request body pairs the session id with the order id taken from the Intent.
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("order_id", id);
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.custom_order_detail, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                CustomOrderDTL customOrderDTL = gson.fromJson(rawRes, CustomOrderDTL.class);
                // A status of 1 means success; any other value shows the server's desc in a tip
                // dialog and leaves the screen untouched.
                if (customOrderDTL.getStatus() == 1) {
                    orderNo.setText("订单编号:" + customOrderDTL.getOrderDetail().getOrder_no());
                    shopName.setText(customOrderDTL.getOrderDetail().getShop_name());
                    time.setText(customOrderDTL.getOrderDetail().getSite_date());
                    numOfPerson.setText(customOrderDTL.getOrderDetail().getPeople_num() + "人");
                    priceOfDinner.setText(customOrderDTL.getOrderDetail().getEach_fee() + "元/人");

                    // 餐客类型（1朋友聚会 2家庭聚会 3商务宴请 4其他）
                    int dinnerType = customOrderDTL.getOrderDetail().getDinner_type();
                    // Dinner types outside 1 to 4 leave the label as it was.
                    if (dinnerType == 1) {
                        typeOfDinner.setText("朋友聚会");
                    } else if (dinnerType == 2) {
                        typeOfDinner.setText("家庭聚会");
                    } else if (dinnerType == 3) {
                        typeOfDinner.setText("商务宴请");
                    } else if (dinnerType == 4) {
                        typeOfDinner.setText("其他");
                    }

                    // deal_status both drives the progress row and decides below whether dishes
                    // can still be added.
                    int order_stat = customOrderDTL.getOrderDetail().getDeal_status();

                    // 设置订单状态
                    setStatus(order_stat, customOrderDTL);

                    // 已有点菜时显示菜品列表
                    List<CustomOrderDTL.OrderDetailEntity.OrderProdEntity> orderProds = customOrderDTL.getOrderDetail().getOrderProd();
                    // A null or empty product list means no dishes are on the order yet.
                    if (orderProds != null && orderProds.size() > 0) {
                        dianCanStatLl.setVisibility(View.VISIBLE);
                        addCaiPin.setVisibility(View.GONE);
                        dianCanRl.setVisibility(View.VISIBLE);
                        recommendOptLl.setVisibility(View.GONE);
                        // getOrderDetail runs again after every successful action, so old rows are
                        // removed first; otherwise each refresh would append a second copy of the
                        // list.
                        caiDanLl.removeAllViews();
                        for (int i = 0; i < orderProds.size(); i++) {
                            // Each dish row shows its name, its amount with a portion suffix
                            // (amount 2 becomes "2份") and its sale price in yuan.
                            View child = LayoutInflater.from(CustomOrderDTLActivity.this).inflate(R.layout.layout_dian_can_ll, null);
                            TextView name = (TextView) child.findViewById(R.id.name);
                            name.setText(orderProds.get(i).getProd_name());
                            TextView num = (TextView) child.findViewById(R.id.num);
                            num.setText(orderProds.get(i).getAmount() + "份");
                            TextView price = (TextView) child.findViewById(R.id.price);
                            price.setText(orderProds.get(i).getSale_price() + "元");
                            caiDanLl.addView(child);
                        }
                        // The total comes from the server's total_cost, not from summing the rows
                        // shown.
                        oriPrice.setText(customOrderDTL.getOrderDetail().getTotal_cost() + "元");
                    } else {
                        // 还没有点菜且待确认时，可以加菜
                        if (order_stat == 1) {
                            // Adding dishes is offered only for a pending order with no dishes;
                            // other statuses with no dishes leave these views as the layout or an
                            // earlier call left them.
                            dianCanStatLl.setVisibility(View.VISIBLE);
                            addCaiPin.setVisibility(View.VISIBLE);
                            dianCanLine.setVisibility(View.VISIBLE);

                            // 点击加菜
                            addCaiPin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCaiPinList();
                                }
                            });
                        }
                    }
                } else {
                    // Server-side rejection of the detail request surfaces its desc message here.
                    showTipDialog(customOrderDTL.getDesc(), -1);
                }

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // Any failed request shows the same generic failure toast, whatever the cause.
                showToast("失败");
            }
        }));
    }

    /**
     * 设置订单状态
     *
     * @param status         订单状态
     * @param customOrderDTL 详情bean
     */
    public void setStatus(int status, CustomOrderDTL customOrderDTL) {
        // Status 1 is the only branch that registers the two button listeners and the only one
        // that labels the confirm button "确认推荐", the exact text onClick checks to route it to
        // confirmMenu. Only the first stage is highlighted; the rest are grey.
        if (status == 1) { // 此设置的为推荐菜 以及 按钮的显示和隐藏
            orderOptLl.setVisibility(View.VISIBLE);
            orderConfirm.setText("确认推荐");
            orderConfirm.setOnClickListener(this);
            orderCancel.setOnClickListener(this);
            daiQueRenTv.setText("待确认");
            daiQueRenIv.setImageResource(R.mipmap.status_true);
            daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            weiFuKuanIv.setImageResource(R.mipmap.status_false);
            weiFuKuanTv.setTextColor(getResources().getColor(R.color.silver));
            weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.silver));

            weiXiaoFeiIv.setImageResource(R.mipmap.status_false);
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.silver));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.silver));

            yiWanChengIv.setImageResource(R.mipmap.status_false);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
        } else if (status == 2) { // 隐藏按钮，显示待付款
            orderOptLl.setVisibility(View.GONE);
            daiQueRenTv.setText("已确认");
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
        } else if (status == 3) { // 隐藏按钮，显示已付款
            orderOptLl.setVisibility(View.GONE);
            daiQueRenTv.setText("已确认");
            daiQueRenIv.setImageResource(R.mipmap.status_true);
            daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            weiFuKuanTv.setText("已付款");
            weiFuKuanIv.setImageResource(R.mipmap.status_true);
            weiFuKuanTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiFuKuanLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            yiWanChengIv.setImageResource(R.mipmap.status_false);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
        } else if (status == 4) {
            // 历史状态提示以逗号分隔，按段数显示对应的点
            String s = customOrderDTL.getOrderDetail().getOrder_history_status_tip();
            // Statuses 4 to 7 never touch orderOptLl, so its visibility stays as the layout or an
            // earlier call set it. The history tip is split on commas and the segment count picks
            // the layout: a tip "X,Y,Z" gives three segments, so Y labels the consumption stage
            // and Z the final stage.
            String[] split = s.split(",");
            // With two segments, the payment and consumption stages are hidden entirely and the
            // second segment labels the final stage, leaving a two-dot row.
            if (split.length == 2) {
                daiQueRenTv.setText("已确认");
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                weiFuKuanIv.setVisibility(View.GONE);
                weiFuKuanTv.setVisibility(View.GONE);
                weiFuKuanLine.setVisibility(View.GONE);

                weiXiaoFeiIv.setVisibility(View.GONE);
                weiXiaoFeiTv.setVisibility(View.GONE);
                weiXiaoFeiLine.setVisibility(View.GONE);

                yiWanChengTv.setText(split[1]);
                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (split.length == 3) {
                daiQueRenTv.setText("已确认");
                daiQueRenIv.setImageResource(R.mipmap.status_true);
                daiQueRenTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                daiQueRenLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                weiFuKuanIv.setVisibility(View.GONE);
                weiFuKuanTv.setVisibility(View.GONE);
                weiFuKuanLine.setVisibility(View.GONE);

                weiXiaoFeiTv.setText(split[1]);
                weiXiaoFeiIv.setImageResource(R.mipmap.status_true);
                weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                yiWanChengTv.setText(split[2]);
                yiWanChengIv.setImageResource(R.mipmap.status_true);
                yiWanChengTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

        } else if (status == 5) {
            // Status 5 marks the first three stages and labels the third as awaiting consumption
            // in persian_green rather than colorPrimary, so the current stage stands out from the
            // completed ones.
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
            weiXiaoFeiTv.setTextColor(getResources().getColor(R.color.persian_green));
            weiXiaoFeiLine.setBackgroundColor(getResources().getColor(R.color.persian_green));

            yiWanChengIv.setImageResource(R.mipmap.status_false);
            yiWanChengTv.setTextColor(getResources().getColor(R.color.silver));
        } else if (status == 6) {
            // Status 6 highlights all four stages, with the third labelled as consumed.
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

        } else if (status == 7) {
            // Status 7 turns the screen into a refund view: the title changes and the progress row
            // is hidden. Any status outside 1 to 7 changes nothing in this method.
            title.setText("退款详情");
            order_status_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the menu by the shop id of the logged-in user, not by order, then opens the
     * selection dialog when rows come back.
     */
    private void getCaiPinList() {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.cai_dan_list, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                CaiDanList caiDanList = gson.fromJson(rawRes, CaiDanList.class);
                // This response's status is compared as the string "1", unlike the integer check
                // used on the other responses.
                if (caiDanList.getStatus().equals("1")) {
                    List<CaiDanList.RowsEntity> rows = caiDanList.getRows();
                    if (rows.size() > 0) {
                        // A new adapter is built on every fetch and handed to showChooseDialog
                        // through the adapter field, which that method reads.
                        adapter = new MenuAdapter();
                        adapter.setData(rows);
                        showChooseDialog();
                    } else {
                        showToast("没有菜单");
                    }
                } else {
                    showTipDialog(caiDanList.getDesc(), -1);
                }


            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     * Reassigned each time showChooseDialog inflates a new dialog view.
     */
    private ListView listview;

    /**
     * Requires adapter to be set first, as getCaiPinList does just before calling this.
     */
    private void showChooseDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_caidan, null, true);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips the checked flag on the row entity itself;
                // notifyDataSetChanged then re-binds the rows so the tick icon follows the flag.
                boolean checked = adapter.getItem(position).isChecked();
                if (checked) {
                    adapter.getItem(position).setChecked(false);
                } else {
                    adapter.getItem(position).setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(view);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        // The OK label "确定" sits on the negative button and the cancel label "取消" on the positive
        // button; the labels, not the slot, give each its meaning here.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // seleteds is rebuilt from the ticks present when OK is pressed, so it always
                // mirrors the last confirmed dialog. If nothing is ticked the preview is left
                // alone, but seleteds ends up empty, so confirmMenu will refuse to send.
                seleteds.clear();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getItem(i).isChecked()) {
                        seleteds.add(adapter.getItem(i));
                    }
                }
                if (seleteds.size() > 0) {
                    dianCanStatLl.setVisibility(View.VISIBLE);
                    dianCanRl.setVisibility(View.VISIBLE);
                    dianCanLine.setVisibility(View.GONE);
                    caiDanLl.removeAllViews();
                    // Prices are summed with BigDecimal so decimal prices add exactly: dishes
                    // priced 12.5 and 8 give 20.5, shown as "20.5元".
                    BigDecimal totalprice = BigDecimal.ZERO;
                    for (int i = 0; i < seleteds.size(); i++) {
                        View child = LayoutInflater.from(CustomOrderDTLActivity.this).inflate(R.layout.layout_dian_can_ll, null);
                        TextView name = (TextView) child.findViewById(R.id.name);
                        name.setText(seleteds.get(i).getProd_name());
                        TextView num = (TextView) child.findViewById(R.id.num);
                        // Every picked dish is shown as one portion, matching the fixed ":1"
                        // quantity confirmMenu sends.
                        num.setText("1份");
                        TextView price = (TextView) child.findViewById(R.id.price);
                        price.setText(seleteds.get(i).getSale_price() + "元");
                        // 把每一项添加到菜品ll
                        caiDanLl.addView(child);
                        totalprice = totalprice.add(new BigDecimal(seleteds.get(i).getSale_price()));
                    }
                    oriPrice.setText(totalprice.toPlainString() + "元");
                }
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling keeps seleteds and the preview from the previous confirmed selection.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shared by getCaiPinList, which creates it, and showChooseDialog, which lists and reads it.
     */
    MenuAdapter adapter;
    /**
     * Shared state between the dialog's OK button, which fills it, and confirmMenu, which sends
     * it. It holds the most recent confirmed selection.
     */
    List<CaiDanList.RowsEntity> seleteds = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the order-id field inside this method.
        int id = v.getId();
        if (id == orderConfirm.getId()) {
            // The button's current label selects the request: "确认推荐" routes to confirmMenu and any
            // other label routes to doConfirmOrder.
            if (orderConfirm.getText().toString().equals("确认推荐")) {
                confirmMenu();
            } else {
                doConfirmOrder();
            }

        } else if (id == orderCancel.getId()) {
            // Cancel sends its request at once, with no confirmation prompt.
            docancleorder();
        } else if (id == recommendConfirm.getId()) {
        }
    }

    /**
     * 确认推荐
     */
    private void confirmMenu() {
        // 拼成 "菜品id:1;菜品id:1" 的格式
        StringBuilder sb = new StringBuilder();
        // Each picked dish contributes "productId:1;", so products 12 and 34 build "12:1;34:1;".
        if (seleteds.size() > 0) {
            for (int i = 0; i < seleteds.size(); i++) {
                sb.append(seleteds.get(i).getProduct_id()).append(":").append("1").append(";");
            }
        }
        if (sb.length() > 0) {
            // Removing the trailing separator turns "12:1;34:1;" into "12:1;34:1" before it is
            // logged and sent.
            sb.deleteCharAt(sb.lastIndexOf(";"));
            LLog.i("选中的菜品id集", sb.toString());

            recommendGoods(sb.toString());

        } else {
            // Reached when no dish has been confirmed in the dialog, including when OK was pressed
            // with nothing ticked.
            showToast("请选择菜品才能推荐哦");
        }
    }

    /**
     * 取消订单
     */
    private void docancleorder() {
        // Cancel and confirm share the same body from getJson.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.cancle_order, getJson(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    showToast("取消成功");
                    getOrderDetail();
                    // Hidden as soon as the refresh starts; when the refreshed detail arrives,
                    // setStatus shows the buttons again only if the status is still 1.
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
     * Builds the order_id plus sessionid body used by both the cancel and the confirm requests.
     */
    private String getJson() {
        JsonObject jo = new JsonObject();
        jo.addProperty("order_id", id);
        jo.addProperty("sessionid", app.user.getSessionId());
        return jo.toString();
    }

    /**
     * 确认定制 【确认】按钮
     */
    private void doConfirmOrder() {
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.confirm_order, getJson(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    showToast("确认成功");
                    getOrderDetail();
                    // As with cancel, the buttons stay hidden unless the refreshed detail reports
                    // status 1 again.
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

    private void recommendGoods(String ids) {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("order_id", id);
        // products carries the "productId:1;productId:1" string built by confirmMenu.
        jo.addProperty("products", ids);

        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.product_recommend, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    // The add button is hidden right away; the refreshed detail then shows the
                    // recommended dishes as the order's product list.
                    addCaiPin.setVisibility(View.GONE);
                    showToast("推荐成功");
                    getOrderDetail();
                } else {
                    showTipDialog(baseRes.getDesc(), -1);
                }

            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }

    /**
     * Lists menu rows in the selection dialog, each showing a dish name and a tick icon drawn from
     * the row's checked flag.
     */
    class MenuAdapter extends CustomAdapter<CaiDanList.RowsEntity> {

        @Override
        public CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Inflating against parent without attaching keeps the row's layout params while
            // leaving attachment to the ListView.
            return new ViewHolder(LayoutInflater.from(CustomOrderDTLActivity.this).inflate(R.layout.item_dialog_bank_card_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomAdapter.CustomViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            CaiDanList.RowsEntity item = getItem(position);
            holder.txt.setText(item.getProd_name());
            // The tick is set as the background resource, switching between chose_y and chose_n on
            // every bind so recycled rows never keep a stale state.
            if (item.isChecked()) {
                holder.selectedIv.setBackgroundResource(R.mipmap.chose_y);
            } else {
                holder.selectedIv.setBackgroundResource(R.mipmap.chose_n);
            }
        }

        /**
         * Caches the name text and tick icon so binding does not look them up again.
         */
        class ViewHolder extends CustomAdapter.CustomViewHolder {
            private TextView txt;
            private ImageView selectedIv;

            public ViewHolder(View itemView) {
                super(itemView);
                txt = (TextView) itemView.findViewById(R.id.txt);
                selectedIv = (ImageView) itemView.findViewById(R.id.selected_iv);
            }
        }
    }
}
