/*
 * Shows the shop's account records as a paged list, either for the whole current month or for one
 * day picked from a calendar. initView shows the current year and month in the header, attaches
 * the adapter, and requests page 1. loadMore advances the page, and picking a date sets
 * selectDate, shows the day and restarts from page 1. Every request goes through
 * getAccountHistoryList, which reads the shared page and selectDate fields to build a signed
 * query. On a successful response it replaces the adapter rows for page 1 and appends them for
 * later pages. MyAdapter turns each record into a row showing a type label, a date, a title and a
 * price.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.MerchantListBean;
import com.talretia.businessport.ui.CalenderDialog;
import com.talretia.businessport.util.DateUtils;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.util.TimeFormatUtils;
import com.common.ui.CustomTitleBar;
import com.common.ui.LoadMoreListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AccountDetailActivity extends BaseActivity implements LoadMoreListView.LoadMoreListener {


    /**
     * Shared by initView, the response callback and the date picker, so every page of results ends
     * up in this one adapter.
     */
    MyAdapter myadapter;
    private LoadMoreListView loadMoreLv;

    private TextView date;

    /**
     * The page number is 1-based. It is reset to 1 whenever the date filter changes so the next
     * response replaces the rows, and loadMore raises it so the next response is appended.
     */
    int page = 1;
    /**
     * An empty value means the whole current month is queried. Otherwise it holds one picked day
     * in yyyyMMdd form and is used as both the begin and the end date.
     */
    String selectDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        //中间标题
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("明细");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);

        //右边日历按钮
        View right = LayoutInflater.from(AccountDetailActivity.this).inflate(R.layout.title_rl_image, null);
        ImageView imageView = (ImageView) right.findViewById(R.id.title_icon);
        imageView.setImageResource(R.mipmap.nav_date);
        titleBar.setRightView(right);

        //返回
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                AccountDetailActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                showCalanderDialog();
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {

        setMyContentView(R.layout.activity_account_detail);
        date = (TextView) findViewById(R.id.date);

        /**
         * 获取系统当前年月
         */
        Date dateNow = new Date();
        // This header text holds only the year and month, while a picked date later replaces it
        // with a full year, month and day label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        String dateNowStr = sdf.format(dateNow);

        Logger.d("yyyy年MM月：" + dateNowStr);
        date.setText(dateNowStr);
        getOneMonthTime();
        loadMoreLv = (LoadMoreListView) findViewById(R.id.load_more_lv);
        myadapter = new MyAdapter();
        loadMoreLv.setAdapter(myadapter);
        loadMoreLv.setOnLoadMoreListener(this);
        loadMoreLv.setOnItemClickListener(myadapter);
        // Page is set to 1 before the first request so the response takes the replace branch
        // rather than the append branch.
        page = 1;
        getAccountHistoryList();

    }

    @Override
    public void loadMore() {
        // The list calls this when it needs more rows. The page is raised before the request so
        // the callback sees page > 1 and appends.
        page++;
        getAccountHistoryList();
    }

    public void getAccountHistoryList() {
        // Starts from the common parameters from SignUtils. The sign entry is added last, after
        // every other key, because it is computed from the map's contents at that point.
        Map<String, String> parmMap = SignUtils.getParameters();

        /**
         * 在第一次进入明细时selectDate = "",beginDate  endDate为系统当前月份的首尾日期
         * 当选择时间时selectDate为选择的时间，beginDate  endDate都为选择的时间
         */

        if (selectDate.equals("")) {
            // The range string has the form start-end. substring(0, 8) yields the start only when
            // DateUtils.getYearMonth gives six characters, which makes the start eight characters
            // long. Index 8 is then the "-" separator, so substring(9) yields the month-end date.
            parmMap.put("beginDate", getOneMonthTime().substring(0, 8));
            parmMap.put("endDate", getOneMonthTime().substring(9, getOneMonthTime().length()));
            Logger.d("beginDate : " + getOneMonthTime().substring(0, 8));
            Logger.d("endDate : " + getOneMonthTime().substring(9, getOneMonthTime().length()));

        } else {
            // A picked day is sent as both beginDate and endDate, so the query covers that single
            // day only.
            parmMap.put("beginDate", selectDate);
            parmMap.put("endDate", selectDate);
        }
        parmMap.put("pageNum", page+"");
        parmMap.put("shopId", app.getShopId());
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));

        // Both callback paths dismiss this dialog.
        showProcessDialog("");
        OkGo.get(HttpApi.getMerchantList)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("明细Activity   " + s);

                        Gson gson = new Gson();
                        // Code 0 marks success. Any other code carries a message in getMsg.
                        MerchantListBean merchantListBean = gson.fromJson(s, MerchantListBean.class);

                        dismissProcessDialog();
                        if (merchantListBean.getCode() == 0) {
                            // Page 1 replaces the adapter contents and later pages add to them.
                            // The list is then refreshed.
                            if (merchantListBean.getData().getList().size() > 0) {
                                if (page == 1)
                                    myadapter.setData(merchantListBean.getData().getList());
                                else
                                    myadapter.addData(merchantListBean.getData().getList());
                                myadapter.notifyDataSetChanged();
                            } else {
                                // An empty page 1 clears the rows left from the previous date or
                                // month. An empty later page keeps the rows already shown and only
                                // reports that there is no more data.
                                if (page == 1)
                                    myadapter.clearData();
                                showToast("没有更多数据了");
                            }

                        } else {
                            // A failure code shows the server's message and empties the list,
                            // whatever the page.
                            showToast(merchantListBean.getMsg());
                            myadapter.clearData();
                            myadapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        // A transport or parse error only dismisses the dialog and shows a generic
                        // toast. The list and the page counter are left as they are.
                        dismissProcessDialog();
                        showToast("失败");

                    }
                });
    }


    /**
     * 选择日期  日历CalendarView
     */
    private void showCalanderDialog() {
        // The dialog returns the picked day as a Calendar through OnDateSelectListener.
        CalenderDialog calenderDialog = new CalenderDialog(this);
        calenderDialog.setOnDateSelectListener(new CalenderDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(Calendar calanderDate) {
                /**
                 * 请求参数的日期格式：yyyyMMdd
                 */
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // This yyyyMMdd string becomes the request's begin and end date.
                selectDate = sdf.format(calanderDate.getTime());

                /**
                 * 显示时的日期格式：yyyy年M月d日
                 */
                Calendar dateTime = calanderDate;
                // Calendar.MONTH is zero-based, so 1 is added. Fields are not zero-padded: month
                // index 2 and day 5 give "3月5日".
                String calnederDate = dateTime.get(Calendar.YEAR) + "年" + (dateTime.get(Calendar.MONTH) + 1) + "月" + dateTime.get(Calendar.DAY_OF_MONTH) + "日";
                date.setText(calnederDate);

                // The date filter changed, so paging restarts from 1 and the response replaces the
                // old rows.
                page = 1;
                getAccountHistoryList();

                // The dialog is closed only after the request has been started.
                calenderDialog.dismiss();
            }
        });
        calenderDialog.show();
    }


    /**
     * 获取当月的首尾日期，以"-"连接
     *
     * @return
     */
    private String getOneMonthTime() {
        // Builds "<yearMonth>01-<yearMonth><days>" for the current month. For example, a 30-day
        // month gives getYearMonth() + "01", a dash, then getYearMonth() + "30".
        int days;
        String start;
        String end;
        // days is the number of days in the current month as reported by DateUtils, and it becomes
        // the last day of the range.
        days = DateUtils.getDays(DateUtils.getYear(), DateUtils.getMonth());
        String yearMonth = DateUtils.getYearMonth();

        start = yearMonth + "01";
        end = yearMonth + days;
        String monthTime = start + "-" + end;
        Logger.d("月尾" + monthTime);
        return monthTime;
    }


    /**
     * Binds MerchantListBean list items to rows and is also registered as the list's item click
     * listener.
     */
    class MyAdapter extends CustomAdapter<MerchantListBean.DataBeanX.ListBean> implements AdapterView.OnItemClickListener {

        /**
         * 0:空  1:优惠买单  2:代金券  3:团购    4:订座  5:私人订制
         */
        String[] types = new String[]{" ", "优惠买单", "代金券", "团购", "订座", "私人订制"};


        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the list view itself attaches the row.
            return new ViewHolder(LayoutInflater.from(AccountDetailActivity.this).inflate(R.layout.item_account_detail_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            MerchantListBean.DataBeanX.ListBean item = getItem(position);

            /**
             *
             * 底部数据适配
             */
            viewHolder.orderTitle.setText(item.getProduct().getName());
            viewHolder.orderPrice.setText(item.getTotalCost());

            /**
             * 显示日期的方法
             */
            String tmpDate = TimeFormatUtils.getMouthandDayEn1(item.getConsumeDate());
            // Product type "1" and "2" each get their own label, and any other value gets the
            // unknown-type label. The formatted consume date is placed on a second line under the
            // label.
            String type = item.getProduct().getType();
            if (type.equals("1")) {
                viewHolder.orderTypeDate.setText("代金券" + "\n" + tmpDate);
            } else if (type.equals("2")) {
                viewHolder.orderTypeDate.setText("团购券" + "\n" + tmpDate);
            } else {
                viewHolder.orderTypeDate.setText("未知类型" + "\n" + tmpDate);
            }
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }

        /**
         * Looks up the three row TextViews once per inflated row, so binding only has to set text.
         */
        class ViewHolder extends CustomViewHolder {

            TextView orderTypeDate;
            TextView orderTitle;
            TextView orderPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                orderTypeDate = (TextView) itemView.findViewById(R.id.order_type_date);
                orderTitle = (TextView) itemView.findViewById(R.id.order_title);
                orderPrice = (TextView) itemView.findViewById(R.id.order_price);
            }
        }
    }




}
