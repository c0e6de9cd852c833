/*
 * Shows a paged list of buyer messages for the signed-in user's shop inside a MessageActivity.
 * Setup wires a load-more list to one adapter and requests page 1, and each scroll-triggered
 * loadMore asks for the page held in page. A successful reply with rows is appended to the adapter
 * before page advances, so page names the next page to fetch. Tapping a row opens a detail screen
 * with that message's text and id.
 */
package com.talretia.businessport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.activity.BuyerMsgDetailActivity;
import com.talretia.businessport.activity.MessageActivity;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseFragment;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BuyerMsgList;
import com.common.net.NetWorkTask;
import com.common.ui.LoadMoreListView;
import com.common.ui.customimageview.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class BuyerMessageFragment extends BaseFragment implements LoadMoreListView.LoadMoreListener {
      MessageActivity activity;
     @Override
     public void onAttach(Activity activity) {
          super.onAttach(activity);
          // The cast throws ClassCastException if this fragment is attached to any activity other
          // than MessageActivity.
          this.activity= (MessageActivity) activity;
     }

     @Override
    public int getConentViewLayoutId() {
        return R.layout.fragmnet_buyer_message;
    }
    LoadMoreListView loadMoreListView;
    MyAdapter myadapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMoreListView = (LoadMoreListView) getView().findViewById(R.id.load_more_lv);
        myadapter = new MyAdapter();
        loadMoreListView.setAdapter(myadapter);
        loadMoreListView.setOnLoadMoreListener(this);
        // The adapter serves both as the list's data source and as its item click listener.
        loadMoreListView.setOnItemClickListener(myadapter);
        // The adapter created above is empty, so page is reset to match it before the first
        // request.
        page = 1;
        loadMore();
    }

    /**
     * Next page to request, starting at 1; it moves only after a page returns rows.
     */
    int page = 1;
    @Override
    public void loadMore() {
        getBuyerMessageList();
    }

    public void  getBuyerMessageList(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sessionid", app.user.getSessionId());
        jsonObject.addProperty("shop_id", app.user.getShopId());
        jsonObject.addProperty("page", page);
        // Posts the session id, shop id and page as a JSON body to NetApi.buyer_msg as task 1; the
        // reply arrives in the callback below.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.buyer_msg,jsonObject.toString(),new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson=new Gson();
                BuyerMsgList buyerMsgList = gson.fromJson(rawRes, BuyerMsgList.class);
                // Status 1 means success; any other status shows the server's desc text in a tip
                // dialog and leaves page alone.
                if (buyerMsgList.getStatus() == 1) {
                    // Rows are always appended, never replaced; e.g. after page 1 returns rows,
                    // page becomes 2 and the next loadMore asks for page 2. An empty page shows a
                    // 'no more data' toast and keeps page, so the next scroll asks for the same
                    // page again.
                    if (buyerMsgList.getRows().size() > 0) {

                            myadapter.addData(buyerMsgList.getRows());
                        myadapter.notifyDataSetChanged();
                        page++;
                    } else
                        activity.showToast("没有更多数据了");
                }else
                {
                    activity.showTipDialog(buyerMsgList.getDesc(),-1);
                }


            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
            }
        }));
    }


    class MyAdapter extends CustomAdapter<BuyerMsgList.RowsEntity> implements AdapterView.OnItemClickListener {
        @Override
        public CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_buyer_message_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
            ViewHolder viewHolder = (ViewHolder) customViewHolder;
            BuyerMsgList.RowsEntity rowsBean = getItem(position);
            // Glide is bound to this fragment, so the avatar load follows the fragment's
            // lifecycle.
            Glide.with(BuyerMessageFragment.this).load(rowsBean.getUser_avatar()).into(viewHolder.avatar);
            viewHolder.name.setText(rowsBean.getName());
            viewHolder.content.setText(rowsBean.getMessage());
            viewHolder.time.setText(rowsBean.getCreate_date());
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BuyerMsgList.RowsEntity rowsBean = getItem(position);
            Intent intent=new Intent(activity ,BuyerMsgDetailActivity.class);
            intent.putExtra("msg",rowsBean.getMessage());
            intent.putExtra("id",rowsBean.getId());
            activity.startActivity(intent);

        }
        /**
         * Holds the four row views, looked up once when a row is inflated.
         */
        class ViewHolder extends CustomAdapter.CustomViewHolder {
            CircleImageView avatar;
            TextView name;
            TextView time;
            TextView content;


            public ViewHolder(View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
            }
        }
    }
}
