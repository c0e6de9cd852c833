/*
 * Shows the shop's orders in a tabbed, paged list inside an OrderManagerActivity, with
 * pull-to-refresh, load-more and a detail screen on tap. A tab click records the tab in
 * positionStatus, sets order_status, clears the list and reloads page 1. getOrderList turns
 * positionStatus and order_status into query parameters, adds shop id and page, signs the map and
 * sends a GET through OkGo. Page 1 replies replace the rows and later pages append, while the size
 * of each reply decides whether load-more stays on.
 */
package com.talretia.businessport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.activity.OrderDetailsActivity;
import com.talretia.businessport.activity.OrderManagerActivity;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseFragment;
import com.talretia.businessport.net.resmodel.OrderListBean;
import com.talretia.businessport.ui.TextTab;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.widget.TabContainer;
import com.talretia.businessport.widget.xlistview.XListView;
import com.common.until.DensityUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OrderFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView loadMoreLv;
    private OrderListAdapter orderListAdapter;
    private OrderManagerActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not an OrderManagerActivity, which supplies the
        // dialogs and toasts.
        this.activity = (OrderManagerActivity) activity;
    }

    private TabContainer tabContainer;
    /**
     * Tab labels in display order: all, unpaid, paid, used, reviewed, refund/after-sale; the click
     * handler and getOrderList rely on these indexes.
     */
    private final String[] tabStr = {"全部", "未付款", "已付款", "已消费", "已评价", "退款/售后"};

    @Override
    public int getConentViewLayoutId() {
        return R.layout.fragmnet_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabContainer = (TabContainer) getView().findViewById(R.id.tab_container);

        for (int i = 0; i < tabStr.length; i++) {
            TextTab textTab = new TextTab.Builder(activity)
                    .setName(tabStr[i])
                    .setSelectColor(getResources().getColor(R.color.persian_green))
                    .setDefaultColor(getResources().getColor(R.color.bastille))
                    .create();
            // Each tab is 80 dp wide, converted to pixels for the current screen; only the first
            // tab starts selected, matching the initial 'all' load.
            int width = DensityUtil.dip2px(activity, 80);
            tabContainer.addTab(textTab, width);
            if (i == 0) {
                textTab.setSelected(true);
            }
        }
        tabContainer.setOnTabClickListener(new TabContainer.OnTabClickListener() {
            @Override
            public void clickTab(int position) {
                // Clearing and redrawing before the request empties the list at once, so the old
                // tab's rows don't stay up while the new tab loads.
                orderListAdapter.getData().clear();
                orderListAdapter.notifyDataSetChanged();
                page = 1;
                positionStatus = position;
                // Maps tab index to a server status: tab 1 sends 0, tab 2 sends 1, tab 3 sends 3
                // and tab 5 sends 8. Tab 0 sends no status, and tab 4 is filtered in getOrderList
                // through positionStatus.
                if (position == 0) {
                    getOrderList();
                } else if (position == 1) {
                    order_status = 0;
                    getOrderList();
                } else if (position == 2) {
                    order_status = 1;
                    getOrderList();
                } else if (position == 3) {
                    order_status = 3;
                    getOrderList();
                } else if (position == 4) {
                    ping_status = 1;
                    getOrderList();
                } else if (position == 5) {
                    order_status = 8;
                    getOrderList();
                }

            }
        });
        loadMoreLv = (XListView) getView().findViewById(R.id.load_more_lv);
        orderListAdapter = new OrderListAdapter();
        loadMoreLv.setAdapter(orderListAdapter);
        loadMoreLv.setXListViewListener(this);
        loadMoreLv.setOnItemClickListener(orderListAdapter);
        // With positionStatus still 0, the first request asks for all orders from page 1.
        order_status = -1;
        ping_status = -1;
        page = 1;
        getOrderList();
    }

    /**
     * Last parsed reply; item clicks also read the shop id from it.
     */
    private OrderListBean orderListBean;
    private int positionStatus;

    public void getOrderList() {
        // Starts from SignUtils' base parameters and adds one filter; e.g. the paid tab
        // (positionStatus 2, order_status 1) adds status=1, the reviewed tab adds isEval=1, and
        // the all tab adds neither.
        Map<String, String> parmMap = SignUtils.getParameters();
        if (positionStatus != 0 && positionStatus != 4) {
            parmMap.put("status", order_status + "");
        } else if (positionStatus == 4) {
            parmMap.put("isEval", "1");
        }
        parmMap.put("shopId", app.getShopId());
        parmMap.put("pageNum", page + "");
        // The signature is computed over the map once every other parameter is in place, so a
        // parameter added after this line would be left out of it.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));

        // The progress dialog is dismissed in both onSuccess and onError.
        activity.showProcessDialog("");
        OkGo.get(HttpApi.orderList)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        orderListBean = new Gson().fromJson(s, OrderListBean.class);
                        activity.dismissProcessDialog();
                        // Code 0 means success; any other code shows the server's msg as a toast.
                        // An empty list shows a 'no more data' toast and leaves the rows and
                        // load-more state as they are.
                        if (orderListBean.getCode() == 0) {
                            if (orderListBean.getData().getList().size() > 0) {

                                // Page 1 replaces the rows, so refreshes and tab switches don't
                                // duplicate them; later pages are appended.
                                if (page == 1)
                                    orderListAdapter.setData(orderListBean.getData().getList());
                                else
                                    orderListAdapter.addData(orderListBean.getData().getList());

                                if (orderListBean.getData().getList().size() == 0) {
                                    loadMoreLv.setPullLoadEnable(false);
                                } else {
                                    // A reply of exactly 14 rows is taken as a full page and keeps
                                    // load-more on; e.g. 14 rows enables it, while 9 rows turns it
                                    // off.
                                    if (orderListBean.getData().getList().size() == 14) {
                                        loadMoreLv.setPullLoadEnable(true);
                                    } else {
                                        loadMoreLv.setPullLoadEnable(false);
                                    }
                                }


                                orderListAdapter.notifyDataSetChanged();
                            } else
                                activity.showToast("没有更多数据了");
                        } else {
                            activity.showToast(orderListBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Prints the stack trace, hides the progress dialog and shows a short
                        // 'failed' toast; page is left as it was.
                        super.onError(call, response, e);
                        e.printStackTrace();
                        activity.dismissProcessDialog();
                        activity.showToast("失败");
                    }
                });

    }


    private int page = 1;//刷新页数
    private int order_status = -1;//-1=>所有订单，0=>未付款，1=>已付款，2=>取消订单
    private int ping_status = -1;

    @Override
    public void onRefresh() {
        // Page is reset at once, but the clear and reload run 1000 ms later through mHandler.
        page = 1;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                orderListAdapter.clearData();
                getOrderList();
                // The refresh header stops right after the request is sent, not when its reply
                // arrives; the progress dialog covers the wait.
                loadMoreLv.stopRefresh();
                loadMoreLv.setRefreshTime(getCurrentTime());
            }
        }, 1000);
    }

    private String getCurrentTime() {
        // Two-digit month and day with the 月 and 日 markers, then 24-hour time, for the refresh
        // header's label.
        return DateFormat.format("MM月dd日 HH:mm", new Date()).toString();
    }

    @Override
    public void onLoadMore() {
        // Page advances before the delayed request, and onError does not move it back.
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderList();
                loadMoreLv.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * Used only to delay refresh and load-more work through postDelayed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // orderListAdapter is null until onActivityCreated, so a resume reloads page 1 only once
        // the list is set up, such as on return from the detail screen.
        if (orderListAdapter != null) {
            page = 1;
            getOrderList();
        }
    }


    private class OrderListAdapter extends CustomAdapter<OrderListBean.DataBeanX.ListBean> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new OrderListHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_daijinquan_orde_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            if (getData().size() > 0) {
                OrderListBean.DataBeanX.ListBean listBean = getItem(position);
                if (listBean.getProduct() != null) {
                    OrderListHolder viewHolder = (OrderListHolder) holder;
                    // Type '1' shows the voucher-price label and its value from the total cost;
                    // type '2' hides that value and relabels the field as the total price.
                    if (listBean.getProduct().getType().equals("1")) {
                        viewHolder.daijinjia.setVisibility(View.VISIBLE);
                        viewHolder.daijinjiayuan.setText("代金券价：");
                        viewHolder.daijinjia.setText(listBean.getTotalCost());
                    } else if (listBean.getProduct().getType().equals("2")) {
                        viewHolder.daijinjia.setVisibility(View.GONE);
                        viewHolder.daijinjiayuan.setText("总价：");
                    }
                    // Loads the product cover with a default coupon picture on error, caching both
                    // the source and the resized image on disk.
                    Glide.with(OrderFragment.this).load(listBean.getProduct().getCover()).error(R.mipmap.pic_coupon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.orderPic);
                    viewHolder.shopName.setText(listBean.getProduct().getName());
                    viewHolder.orderStatus.setText(getStatus(listBean.getStatus()));
                    viewHolder.quantity.setText(listBean.getQuantity() + " 张");
                    viewHolder.zongjia.setText(listBean.getTotalCost());
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (orderListBean != null && orderListBean.getData() != null) {
                if (getData().size() > 0) {
                    // The position is shifted by one before indexing, treating row 0 as the list's
                    // header; e.g. a tap at position 1 opens data item 0.
                    OrderListBean.DataBeanX.ListBean listBean = getItem(position - 1);
                    Intent intent = new Intent(activity, OrderDetailsActivity.class);
                    // Orders without a product are sent as type '1'; otherwise the product's own
                    // type is passed.
                    if (listBean.getProduct() == null) {
                        intent.putExtra("orderType", "1");
                    } else {
                        intent.putExtra("orderType", listBean.getProduct().getType());
                    }
                    intent.putExtra("orderId", listBean.getOrderId());
                    // The shop id comes from the latest reply's nested data, not from the tapped
                    // row.
                    intent.putExtra("shopId", orderListBean.getData().getData().getShopId());
                    startActivity(intent);
                }
            }
        }

        class OrderListHolder extends CustomAdapter.CustomViewHolder {
            ImageView orderPic;
            TextView shopName;
            TextView orderStatus;
            TextView quantity;
            TextView zongjiayuan;
            TextView zongjia;
            TextView daijinjiayuan;
            TextView daijinjia;

            private OrderListHolder(View itemView) {
                super(itemView);
                orderPic = (ImageView) itemView.findViewById(R.id.order_pic);
                shopName = (TextView) itemView.findViewById(R.id.shop_name);
                orderStatus = (TextView) itemView.findViewById(R.id.order_status);
                quantity = (TextView) itemView.findViewById(R.id.quantity);
                zongjiayuan = (TextView) itemView.findViewById(R.id.zongjiayuan);
                zongjia = (TextView) itemView.findViewById(R.id.zongjia);
                daijinjiayuan = (TextView) itemView.findViewById(R.id.daijinjiayuan);
                daijinjia = (TextView) itemView.findViewById(R.id.daijinjia);
            }
        }

        /**
         * Maps order status 0 to 7 to labels: unpaid, paid, cancelled, used, expired, refund
         * requested, refund refused and refund succeeded; any other value gets the unknown-status
         * label.
         */
        public String getStatus(int status) {
            if (status == 0) {
                return "未付款";
            } else if (status == 1) {
                return "已付款";
            } else if (status == 2) {
                return "已取消";
            } else if (status == 3) {
                return "已消费";
            } else if (status == 4) {
                return "已过期";
            } else if (status == 5) {
                return "退款申请";
            } else if (status == 6) {
                return "拒绝退款";
            } else if (status == 7) {
                return "退款成功";
            } else {
                return "未知状态";
            }
        }
    }
}
