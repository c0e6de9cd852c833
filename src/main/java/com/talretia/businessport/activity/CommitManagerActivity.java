/*
 * Shows a shop's user reviews in a paged list filtered by rating tab, and keeps each tab's review
 * count in step with the server. initView builds five tabs and the list, then calls getCommitList.
 * A tab click sets val_level, clears the rows, resets page and reloads, while the list's load-more
 * callback calls getCommitList again for the next page. Each request sends the current val_level
 * and page; a successful reply refreshes all five tab counts, appends the returned comments and
 * advances page. MyAdapter binds each comment to a row with avatar, stars, relative time and a
 * nested image grid.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.UserCommnet;
import com.talretia.businessport.ui.PingJiaTab;
import com.talretia.businessport.widget.TabContainer;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.LoadMoreListView;
import com.common.ui.cannotscroll.GridViewCannotScroll;
import com.common.ui.customimageview.CircleImageView;
import com.common.until.TimeDistanceUntil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CommitManagerActivity
 * @Description: (评价管理页)
 */
public class CommitManagerActivity extends BaseActivity implements LoadMoreListView.LoadMoreListener{
   private TabContainer tabContainer;
   /**
    * Tab labels in display order. initView adds one PingJiaTab per entry, so an index here is both
    * the position clickTab maps to val_level and the child index the success callback uses to
    * update that tab's count.
    */
   final String[] tabStr = new String[]{"全部评价","优(100)","良(85)","中(70)","差(50)"};
    private LoadMoreListView loadMoreLv;
   MyAdapter myadapter;
    /**
     * Next page to request. It starts at 1 and is advanced only after a reply that returned at
     * least one comment, so an empty or failed reply asks for the same page again on the next
     * load.
     */
    int page=1;
    /**
     * Rating filter sent as s_word_average: -1 for the first tab, then 5, 4, 3 and 2 for the other
     * tabs in order.
     */
    int val_level=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titlebar) {
        TextView centerView= (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview,null);
        centerView.setText("评价管理");
        centerView.setTextColor(getResources().getColor(R.color.humming_bird));
        titlebar.setCenterView(centerView);
        View leftbtn= LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,null);
        titlebar.setLeftView(leftbtn);
        titlebar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                CommitManagerActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {


            }
        });
        titlebar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_commit_manager);
        //findById
        tabContainer = (TabContainer) findViewById(R.id.tab_container);
        // The first tab starts selected to match the val_level of -1 set below; every count shows
        // (0) until the first reply fills them in.
        for (int i = 0; i < tabStr.length; i++) {
            PingJiaTab tab=new PingJiaTab(this);
            tab.setName(tabStr[i]);
            tab.setCount("(0)");
            tabContainer.addTab(tab);
            if (i==0){
                tab.setSelected(true);
            }


        }
        tabContainer.setOnTabClickListener(new TabContainer.OnTabClickListener() {
            @Override
            public void clickTab(int position) {
                // Maps tab position to rating filter, e.g. position 2 gives val_level 4. A
                // position above 4 keeps the previous val_level but still clears and reloads.
                if (position==0){
                    val_level=-1;
                }else if (position==1){
                    val_level=5;
                }else if (position==2){
                    val_level=4;
                }else if (position==3){
                    val_level=3;
                }else if (position==4){
                    val_level=2;
                }
                // Clearing the rows and resetting page before the request makes the new filter's
                // results start from page 1 instead of being appended to the previous tab's list.
                myadapter.getData().clear();
                myadapter.notifyDataSetChanged();
                page=1;
                getCommitList();
            }
        });

        loadMoreLv = (LoadMoreListView) findViewById(R.id.load_more_lv);
        myadapter = new MyAdapter();
        loadMoreLv.setAdapter(myadapter);
        loadMoreLv.setOnLoadMoreListener(this);
        loadMoreLv.setOnItemClickListener(myadapter);
        val_level=-1;
        page=1;
        getCommitList();


    }

    @Override
    public void loadMore() {
        // Loads the next page with the current page and val_level, appending to the rows already
        // shown.
        getCommitList();
    }

    /**
     * 获取评论列表
     */
    public void getCommitList() {
        // Captures the filter in effect when the request is sent. The success callback compares it
        // with val_level and drops the reply if the user switched tabs in between, so rows for one
        // rating are not appended to another tab's list and page is not advanced for the wrong
        // filter.
        final int level = val_level;
        JsonObject jo = new JsonObject();
        jo.addProperty("s_word_average", val_level);
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());
        jo.addProperty("page", page);
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.user_val, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                if (level != val_level) {
                    return;
                }
                Gson g=new Gson();
                UserCommnet resBean=g.fromJson(rawRes, UserCommnet.class);
                // Status "1" means success; any other value shows the reply's desc in a dialog and
                // leaves the list and page unchanged.
                if (resBean.getStatus().equals("1")){
                    // The casts rely on the tabs added in initView being children 0 to 4 in tabStr
                    // order: index 0 gets allNum, 1 bestNum, 2 goodNum, 3 middleNum and 4 badNum.
                    PingJiaTab tab0= (PingJiaTab) tabContainer.getChildAt(0);
                   tab0.setCount("("+resBean.getCommentNum().getAllNum()+")");
                    PingJiaTab tab1= (PingJiaTab) tabContainer.getChildAt(1);
                    tab1.setCount("("+resBean.getCommentNum().getBestNum()+")");
                    PingJiaTab tab2= (PingJiaTab) tabContainer.getChildAt(2);
                    tab2.setCount("("+resBean.getCommentNum().getGoodNum()+")");
                    PingJiaTab tab3= (PingJiaTab) tabContainer.getChildAt(3);
                    tab3.setCount("("+resBean.getCommentNum().getMiddleNum()+")");
                    PingJiaTab tab4 = (PingJiaTab) tabContainer.getChildAt(4);
                    tab4.setCount("("+resBean.getCommentNum().getBadNum()+")");
                    // A non-empty page is appended and page moves on. An empty page 1, such as a
                    // tab with no reviews, clears the list; an empty later page only tells the
                    // user there is no more data.
                    if (resBean.getOrderComment().size()>0){
                        myadapter.addData(resBean.getOrderComment());
                        myadapter.notifyDataSetChanged();
                        page++;

                    }else{
                        if (page==1){
                            myadapter.clearData();
                        }else{
                            showToast("没有更多数据了");
                        }

                    }
                }else{
                    showTipDialog(resBean.getDesc(),-1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // Failure only shows a toast; page and the list are left as they were, so the next
                // load retries the same page.
                showToast("失败");
            }
        }));
    }

    class MyAdapter extends CustomAdapter<UserCommnet.OrderCommentEntity> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new ViewHolder(LayoutInflater.from(CommitManagerActivity.this).inflate(R.layout.item_commit_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final UserCommnet.OrderCommentEntity item = getItem(position);
            Glide.with(CommitManagerActivity.this).load(item.getUser_avatar()).error(R.color.concrete).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);
            holder.name.setText(item.getUser_name());
            holder.content.setText(item.getComment_content());
            // s_word_average arrives as a string and is parsed to the number of filled stars;
            // setEvaluation caps it at 5.
            holder.setEvaluation(Integer.parseInt(item.getS_word_average()));
            // The creation date is shown as a distance from now, worded in Chinese by
            // TimeDistanceUntil.
            holder.time.setText(TimeDistanceUntil.getDistanceFromNow(item.getCreate_date(), TimeDistanceUntil.Language.Chinese));
            // comment_pics is a comma-separated list of image addresses passed to Glide; e.g.
            // "a.jpg,b.jpg" gives two grid cells. An empty or null value yields an empty list, and
            // setImages is still called, replacing whatever the holder's grid showed before.
            String picStr=item.getComment_pics();
            ArrayList<String> imageList=new ArrayList<String>();
            if (!TextUtils.isEmpty(picStr)){
                String[] images=picStr.split(",");
                for (int i = 0; i <images.length ; i++) {
                    imageList.add(images[i]);
                }
            }
            holder.setImages(imageList);

        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        /**
         * Holds one row's views. Each holder owns its own ImageAdapter for the nested grid,
         * created empty and refilled by setImages on every bind.
         */
        class ViewHolder extends CustomViewHolder {
            private CircleImageView avatar;
            private TextView name;
            private LinearLayout evaluationStartLl;
            private TextView time;
            private TextView content;
            private GridViewCannotScroll imageGv;
            private ImageAdapter adapter;

            public ViewHolder(View itemView) {
                super(itemView);
                avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                evaluationStartLl = (LinearLayout) itemView.findViewById(R.id.evaluation_start_ll);
                time = (TextView) itemView.findViewById(R.id.time);
                content = (TextView) itemView.findViewById(R.id.content);
                imageGv = (GridViewCannotScroll) itemView.findViewById(R.id.image_gv);
                adapter = new ImageAdapter(new ArrayList<String>());

                imageGv.setAdapter(adapter);
            }

            /**
             * Expects evaluationStartLl to have at least five ImageView children. All five are
             * reset to empty first so a reused holder never keeps stars from a higher rating, then
             * the first eval are filled; e.g. 3 gives three full and two empty stars.
             */
            public void setEvaluation(int eval) {
                for (int i = 0; i < 5; i++) {
                    ImageView imageView = (ImageView) evaluationStartLl.getChildAt(i);
                    imageView.setImageResource(R.mipmap.s_empty);
                }
                if (eval > 5) {
                    eval = 5;
                }
                for (int i = 0; i < eval; i++) {
                    ImageView imageView = (ImageView) evaluationStartLl.getChildAt(i);
                   imageView.setImageResource(R.mipmap.s_full);
                }
            }

            public void setImages(List<String> images) {
                adapter.setData(images);
                adapter.notifyDataSetChanged();
            }

            /**
             * Grid adapter for one comment's pictures; each cell loads one address center-cropped,
             * showing a solid color if loading fails.
             */
            class ImageAdapter extends CustomAdapter<String> {

                public ImageAdapter(List<String> images) {
                    setData(images);
                }

                @Override
                public CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                    return new ImageHolder(LayoutInflater.from(CommitManagerActivity.this).inflate(R.layout.item_image_gv, parent, false));
                }

                @Override
                public void onBindViewHolder(CustomAdapter.CustomViewHolder viewHolder, int position) {
                    ImageHolder holder = (ImageHolder) viewHolder;
                    Glide.with(CommitManagerActivity.this).load(getItem(position)).centerCrop().error(R.color.concrete).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.picIv);

                }

                class ImageHolder extends CustomAdapter.CustomViewHolder {
                    private ImageView picIv;

                    public ImageHolder(View itemView) {
                        super(itemView);
                        picIv = (ImageView) itemView.findViewById(R.id.pic_iv);
                    }

                }
            }
        }
    }
}
