/*
 * Lists the shop's extra orders page by page inside an OrderManagerActivity and opens an order's
 * detail screen on tap. Setup wires a load-more list to one adapter, resets page to 1 and fetches
 * it, and each scroll-triggered loadMore fetches the page held in page. A successful reply with
 * rows replaces the adapter's data when it is page 1 and appends it otherwise, then advances page.
 * Each row shows the product cover, product name and a quantity-and-total summary.
 */
package com.talretia.businessport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.activity.GroupBuyOrderDTLActivity;
import com.talretia.businessport.activity.OrderManagerActivity;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseFragment;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.ExtraOrderList;
import com.common.net.NetWorkTask;
import com.common.ui.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class ExtraOrderFragment extends BaseFragment implements LoadMoreListView.LoadMoreListener {
    private LoadMoreListView loadMoreLv;
    MyAdapter myadapter;
    OrderManagerActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not an OrderManagerActivity.
        this.activity = (OrderManagerActivity) activity;
    }

    @Override
    public int getConentViewLayoutId() {
        return R.layout.fragmnet_extra_order;
    }

    /**
     * Next page to request; it only grows after a reply that has at least one row.
     */
    int page = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadMoreLv = (LoadMoreListView) getView().findViewById(R.id.load_more_lv);
        myadapter = new MyAdapter();
        loadMoreLv.setAdapter(myadapter);
        loadMoreLv.setOnLoadMoreListener(this);
        loadMoreLv.setOnItemClickListener(myadapter);
        // Page 1 is requested first, and its rows replace whatever the adapter holds.
        page = 1;
        getOrderList();
    }

    @Override
    public void loadMore() {
        getOrderList();
    }


    public void getOrderList() {
        // Sends session id, shop id and page as a JSON body to NetApi.extra_order_list under task
        // id 1.
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());
        jo.addProperty("page", page);
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.extra_order_list, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                ExtraOrderList extraOrderList = gson.fromJson(rawRes, ExtraOrderList.class);
                // Status 1 is success; otherwise the server's desc is shown in a tip dialog and
                // page is not changed.
                if (extraOrderList.getStatus() == 1) {
                    List<ExtraOrderList.RowsBean> rows = extraOrderList.getRows();
                    if (rows.size() > 0) {

                        // Replacing on page 1 keeps a reload from duplicating rows, while later
                        // pages are appended. An empty reply shows a 'no more data' toast and
                        // keeps page, so the next scroll asks for the same page.
                        if (page == 1)
                        myadapter.setData(rows);
                            else
                        myadapter.addData(rows);

                        myadapter.notifyDataSetChanged();
                        page++;
                    } else
                        activity.showToast("没有更多数据了");


                } else {
                    activity.showTipDialog(extraOrderList.getDesc(), -1);
                }


            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A failed request shows a short 'failed' toast and leaves page unchanged.
                activity.showToast("失败");
            }
        }));
    }


    class MyAdapter extends CustomAdapter<ExtraOrderList.RowsBean> implements AdapterView.OnItemClickListener {
        @Override
        public CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new XuDanHolder(LayoutInflater.from(activity).inflate(R.layout.item_extra_orde_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
            XuDanHolder xuDanHolder = (XuDanHolder) customViewHolder;
            final ExtraOrderList.RowsBean bean = getItem(position);
            // Shows the product cover center-cropped, with a solid color drawable in its place
            // when loading fails.
            Glide.with(ExtraOrderFragment.this)
                    .load(bean.getProd_cover())
                    .centerCrop()
                    .error(R.color.magnesium)
                    .into(xuDanHolder.orderPic);
            xuDanHolder.shopName.setText(bean.getProd_name());
            // Builds the summary from the quantity, the 张 count word, the total-price label and
            // the total after a fullwidth ￥ sign; e.g. quantity 3 and total 90 give 3张|总价: ￥90.
            xuDanHolder.desc.setText(bean.getQuantity() +"张|"+"总价: "+"\uFFE5"+bean.getTotal_cost());
        }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExtraOrderList.RowsBean bean = getItem(position);

                Intent intent = new Intent();
                intent.setClass(activity, GroupBuyOrderDTLActivity.class);
                intent.putExtra("id", bean.getOrder_id());
                startActivity(intent);


        }

        /**
         * Holds the row's views, looked up once when a row is inflated.
         */
        class XuDanHolder extends CustomAdapter.CustomViewHolder {
            TextView orderType;
            TextView orderStatus;
            ImageView orderPic;
            TextView shopName;
            TextView time;
            TextView desc;

            public XuDanHolder(View itemView) {
                super(itemView);
                orderType = (TextView) itemView.findViewById(R.id.order_type);
                orderStatus = (TextView) itemView.findViewById(R.id.order_status);
                orderPic = (ImageView) itemView.findViewById(R.id.order_pic);
                shopName = (TextView) itemView.findViewById(R.id.shop_name);
                time = (TextView) itemView.findViewById(R.id.time);
                desc = (TextView) itemView.findViewById(R.id.desc);
            }
        }
    }

}
