/*
 * Shows the shop's system messages in a list that loads further pages on demand. onActivityCreated
 * wires a LoadMoreListView to the inner adapter, resets page to 1 and requests the first page.
 * Each loadMore call from the list either shows a "no more data" toast or advances page and
 * requests again. getSystemMessageList posts the session id, shop id and page to NetApi.sys_msg,
 * appends returned rows on success and steps page back on network failure. The callbacks share
 * page, total_page and the host MessageActivity, which supplies toasts and dialogs.
 */
package com.talretia.businessport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talretia.businessport.R;
import com.talretia.businessport.activity.MessageActivity;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseFragment;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.SysMsgList;
import com.common.net.NetWorkTask;
import com.common.ui.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class SystemMessageFragment extends BaseFragment implements LoadMoreListView.LoadMoreListener {


    /**
     * Accumulates rows across pages: each successful response is appended, so earlier pages stay
     * visible.
     */
    MyAdapter myadapter;

    LoadMoreListView loadMoreListView;

    /**
     * 1-based number of the page last requested; loadMore raises it before the request and the
     * failure callback lowers it again.
     */
    int page = 1;
    MessageActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity; the network
        // callbacks use this reference for every toast and dialog.
        this.activity = (MessageActivity) activity;
    }

    @Override
    public int getConentViewLayoutId() {
        return R.layout.fragmnet_system_message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMoreListView = (LoadMoreListView) getView().findViewById(R.id.load_more_lv);
        myadapter = new MyAdapter();
        loadMoreListView.setAdapter(myadapter);
        loadMoreListView.setOnLoadMoreListener(this);
        loadMoreListView.setOnItemClickListener(myadapter);
        // A fresh adapter starts empty, so paging restarts from the first page to match it.
        page = 1;
        getSystemMessageList();
    }

    @Override
    public void loadMore() {
        // total_page stays 0 until a response succeeds, so page 1 >= 0 only shows the toast; with
        // total_page 3, page 2 advances to 3 and page 3 stops.
        if (page >= total_page) {
            activity.showToast("没有更多数据了");
        } else {
            page++;
            getSystemMessageList();
        }
    }

    /**
     * Total page count from the last successful response; 0 until then.
     */
    int total_page;

    public void getSystemMessageList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sessionid", app.user.getSessionId());
        jsonObject.addProperty("shop_id", app.user.getShopId());
        jsonObject.addProperty("page", page);

        // SafeNetWorkTask sends this JSON as its data parameter next to req_from.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.sys_msg, jsonObject.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                SysMsgList sysMsgList = gson.fromJson(rawRes, SysMsgList.class);
                // A status other than 1 shows the server's desc in a dialog, and page keeps its
                // raised value.
                if (sysMsgList.getStatus() == 1) {
                    // Stored before the row check, so an empty page still updates the limit
                    // loadMore compares against.
                    total_page = sysMsgList.getTotal_page();
                    if (sysMsgList.getRows().size() > 0) {
                        myadapter.addData(sysMsgList.getRows());
                        myadapter.notifyDataSetChanged();
                    } else {
                        activity.showToast("没有更多数据了");
                    }
                } else {
                    activity.showTipDialog(sysMsgList.getDesc(), -1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                activity.showToast("失败");
                // Page 1 stays put so it remains the first-page target; a failed request for page
                // 3 sets page back to 2, and the next loadMore asks for 3 again.
                if (page > 1) {
                    page--;
                }
            }
        }));

    }

    /**
     * Also serves as the list's item click listener, registered in onActivityCreated.
     */
    class MyAdapter extends CustomAdapter<SysMsgList.RowsEntity> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // The parent is passed only for layout parameters; attachToRoot is false because the
            // list adds the row itself.
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_system_message_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            SysMsgList.RowsEntity item = getItem(position);
            // Only content and time are filled from the row entity.
            holder.content.setText(item.getMessage_content());
            holder.time.setText(item.getCreate_date());
        }


        class ViewHolder extends CustomAdapter.CustomViewHolder {
            TextView title;
            TextView time;
            TextView content;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);

            }
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    }
}
