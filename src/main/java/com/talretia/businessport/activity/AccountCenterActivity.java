/*
 * Shows a merchant's balance and a paged list of records for one of three parts of the current
 * month, chosen by tabs. initView builds the tabs and list, starts a balance request and a list
 * request, and registers with EventBus so that a TakeCashUpdata event reloads the balance. The
 * fields page and dateType are shared state: a tab click sets dateType and resets page to 1,
 * loadMore increments page, and getDataList reads both to build its signed query. Both requests
 * show a progress dialog and dismiss it when they succeed or fail.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.adapter.CustomAdapter;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.event.TakeCashUpdata;
import com.talretia.businessport.net.resmodel.MerchantBalanceBean;
import com.talretia.businessport.net.resmodel.MerchantListBean;
import com.talretia.businessport.ui.TextTab;
import com.talretia.businessport.util.DateUtils;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.talretia.businessport.util.TimeFormatUtils;
import com.talretia.businessport.widget.TabContainer;
import com.common.ui.CustomTitleBar;
import com.common.ui.LoadMoreListView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:账户中心
 */
public class AccountCenterActivity extends BaseActivity implements LoadMoreListView.LoadMoreListener, View.OnClickListener {
    /**
     * Its load-more callback is this activity's loadMore, registered in initView.
     */
    private LoadMoreListView loadMoreLv;
    MyAdapter myadapter;
    /**
     * Sent as pageNum; when it is 1 the response replaces the adapter's rows, and higher values
     * append to them.
     */
    int page = 1;
    private TabContainer tabContainer;
    private TextView money,canWithdrawMoney,tiXianTv,bingBankCard;
    /**
     * Selects the part of the month to query: "1" the start, "2" the middle, "3" the end, matching
     * tab positions 0, 1 and 2.
     */
    private String dateType = "1";//默认第一个有数据的tab

    /**
     * Set only when a balance request succeeds, so it is null until then; it is passed unchanged
     * to TakeCashActivity.
     */
    private String withdrawalAmount;//可提现金额
    private int withDrawStatus = -1;
    String[] types = {" ", "优惠买单", "代金券", "团购", "订座", "私人订制"};

    @Override
    protected void initTitle(CustomTitleBar mCustomTitleBar) {
        TextView mTitle = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        mTitle.setText("");
        mTitle.setTextColor(getResources().getColor(R.color.humming_bird));
        mCustomTitleBar.setCenterView(mTitle);

        TextView mTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.title_rl_textview, null);
        mTextView.setText("明细");
        mTextView.setTextColor(getResources().getColor(R.color.white));
        mCustomTitleBar.setRightView(mTextView);

        View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        mCustomTitleBar.setLeftView(mView);
        mCustomTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                AccountCenterActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // The right title action opens the detail screen.
                Intent intent=new Intent(AccountCenterActivity.this,AccountDetailActivity.class);
                startActivity(intent);
            }
        });
        mCustomTitleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_account_center);
        money = (TextView) findViewById(R.id.money);
        canWithdrawMoney = (TextView) findViewById(R.id.can_withdraw_money);
        tabContainer = (TabContainer) findViewById(R.id.tab_container);
        TextTab tabData = new TextTab.Builder(this)
                .setName("月初1-10天")
                .setAlignTxt(true)
                .setSelectColor(getResources().getColor(R.color.text_bg))
                .setDefaultColor(getResources().getColor(R.color.text3))
                .create();
        tabContainer.addTab(tabData);
        TextTab tabData1 = new TextTab.Builder(this)
                .setName("月中1-10天")
                .setAlignTxt(true)
                .setSelectColor(getResources().getColor(R.color.text_bg))
                .setDefaultColor(getResources().getColor(R.color.text3))
                .create();
        tabContainer.addTab(tabData1);
        TextTab tabData2 = new TextTab.Builder(this)
                .setName("月尾1-10天")
                .setAlignTxt(true)
                .setSelectColor(getResources().getColor(R.color.text_bg))
                .setDefaultColor(getResources().getColor(R.color.text3))
                .create();
        tabContainer.addTab(tabData2);
        tabContainer.setOnTabClickListener(new TabContainer.OnTabClickListener() {
            @Override
            public void clickTab(int position) {
                // Positions outside 0 to 2 leave dateType unchanged but still reload page 1.
                if (position == 0) {
                    dateType = "1";
                } else if (position == 1) {
                    dateType = "2";
                } else if (position == 2) {
                    dateType = "3";
                }
                // Resetting to page 1 makes the next response replace the rows of the previous
                // window instead of appending to them.
                page = 1;
                getDataList();
            }
        });

        loadMoreLv = (LoadMoreListView) findViewById(R.id.load_more_lv);
        myadapter = new MyAdapter();
        loadMoreLv.setAdapter(myadapter);
        loadMoreLv.setOnLoadMoreListener(this);
        loadMoreLv.setOnItemClickListener(myadapter);
        tiXianTv = (TextView) findViewById(R.id.ti_xian_tv);
        bingBankCard = (TextView) findViewById(R.id.bing_bank_card);
        tiXianTv.setOnClickListener(this);
        bingBankCard.setOnClickListener(this);
        getMerchantBalance();
        getDataList();
        // Highlights the first tab to match the default dateType of "1" used by the request just
        // started.
        tabData.setSelected(true);
        // Registered after the initial requests; onDestroy removes the sticky TakeCashUpdata and
        // unregisters.
        EventBus.getDefault().register(this);
    }



    @Override
    public void onClick(View v) {
        if(v.getId() == tiXianTv.getId()){
            //确认提现
            Intent intent = new Intent(AccountCenterActivity.this,TakeCashActivity.class);
            // withdrawalAmount is still null here if no balance request has succeeded yet.
            intent.putExtra("canWithdrawMoney",withdrawalAmount);
            startActivity(intent);
        }else if(v.getId() == bingBankCard.getId()){
            //绑定银行卡跳转
            Intent intent = new Intent(AccountCenterActivity.this,BankCardActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Binds merchant list entries to rows; item clicks are routed here but do nothing.
     */
    class MyAdapter extends CustomAdapter<MerchantListBean.DataBeanX.ListBean> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AccountCenterActivity.this).inflate(R.layout.item_account_center_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder)viewHolder;
            MerchantListBean.DataBeanX.ListBean data = getItem(position);
            holder.orderTitle.setText(data.getProduct().getName());
            String productType = data.getProduct().getType();
            // Product type "1" shows as a voucher, "2" as a group-buy coupon, and any other value
            // as an unknown type.
            if(productType.equals("1")){
                holder.orderType.setText("代金券");
            }else if(productType.equals("2")){
                holder.orderType.setText("团购券");
            }else{
                holder.orderType.setText("未知类型");
            }
            // The consume date is formatted by TimeFormatUtils, while the total cost is shown as
            // the raw string from the server.
            holder.orderDate.setText(TimeFormatUtils.getYearMouthDayEn2(data.getConsumeDate()));
            holder.orderPrice.setText(data.getTotalCost());
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
        class ViewHolder extends CustomViewHolder {
            TextView orderType;
            TextView orderDate;
            TextView orderTitle;
            TextView orderPrice;
            public ViewHolder(View itemView) {
                super(itemView);
                orderType = (TextView) itemView.findViewById(R.id.order_type);
                orderDate = (TextView) itemView.findViewById(R.id.order_date);
                orderTitle = (TextView) itemView.findViewById(R.id.order_title);
                orderPrice = (TextView) itemView.findViewById(R.id.order_price);
            }
        }
    }

    @Override
    public void loadMore() {
        // Advances the page before requesting, so the response is appended to the rows already
        // shown.
        page++;
        getDataList();
    }

    /**
     * Builds a signed query for the current dateType and page. On success, page 1 replaces the
     * list and later pages append. An empty page 1 clears the adapter, while an empty later page
     * leaves the rows as they are.
     */
    public void getDataList() {
        Map<String, String> parmMap = SignUtils.getParameters();
        if (dateType.equals("1")) {
            // If getYearMonth returns six characters, each range string is an eight-character
            // start, a dash, then the end. So substring(0,8) takes the start and substring(9)
            // everything after the dash; for example, YM01-YM10 splits into YM01 and YM10.
            parmMap.put("beginDate", getMonthStart().substring(0,8));
            parmMap.put("endDate", getMonthStart().substring(9,getMonthStart().length()));
        } else if (dateType.equals("2")) {
            parmMap.put("beginDate", getMonthMiddle().substring(0,8));
            parmMap.put("endDate", getMonthMiddle().substring(9,getMonthMiddle().length()));

        } else if (dateType.equals("3")) {
            parmMap.put("beginDate", getMonthEnd().substring(0,8));
            parmMap.put("endDate", getMonthEnd().substring(9,getMonthEnd().length()));
        }
        parmMap.put("pageNum",""+page);
        parmMap.put("shopId", app.getShopId());
        // Signed last so the date range, page and shop id are all in the map when the signature is
        // computed.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.getMerchantList)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("账户明细列表   "+s );
                        Gson gson = new Gson();
                        MerchantListBean merchantListBean = gson.fromJson(s, MerchantListBean.class);
                        dismissProcessDialog();
                        // Code 0 means success; any other code shows the server message and
                        // empties the list.
                        if (merchantListBean.getCode() == 0) {
                            if (merchantListBean.getData().getList().size() > 0) {
                                if (page == 1)
                                    myadapter.setData(merchantListBean.getData().getList());
                                else
                                    myadapter.addData(merchantListBean.getData().getList());
                                myadapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                myadapter.clearData();
                            }
                        } else {
                            showToast(merchantListBean.getMsg());
                            myadapter.clearData();
                            myadapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("失败");
                    }
                });
    }
    /*
    * 获取商户余额
    * */
    private void  getMerchantBalance(){
        // Sends only the common parameters plus their signature; no shop or date filter is added.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        showProcessDialog("");
        OkGo.get(HttpApi.getMerchantBalance)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("商户余额查询   "+s );
                        Gson gson = new Gson();
                        MerchantBalanceBean merchantBalanceBean = gson.fromJson(s, MerchantBalanceBean.class);
                        dismissProcessDialog();
                        // On success, it shows the total and stores the withdrawable amount for
                        // the withdraw button; on a non-zero code, both labels show zero instead.
                        if (merchantBalanceBean.getCode() == 0) {
                            money.setText(merchantBalanceBean.getData().getTotalAmount());
                            withdrawalAmount = merchantBalanceBean.getData().getWithdrawalAmount();
                            canWithdrawMoney.setText("可提现金额:"+withdrawalAmount+"元");

                        } else {
                            showToast(merchantBalanceBean.getMsg());
                            money.setText("00.00");
                            canWithdrawMoney.setText("可提现金额:"+0+"元");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("失败");
                    }
                });
    }


    //月初时间段01-10日
    private String getMonthStart() {
        // Joins the current year-month plus day 01 and the year-month plus day 10 with a dash,
        // giving YM01-YM10, where YM is DateUtils.getYearMonth().
        String startTime;
        String endTime;
        String str = "";
        String yearMonth= DateUtils.getYearMonth();
        startTime= yearMonth+"01";
        endTime= yearMonth+"10";
        str=startTime+"-"+endTime;
        Logger.d("月初"  +str);
        return str;
    }
    //月中时间段11-20日
    private String getMonthMiddle() {
        // Builds the same form for days 11 to 20, giving YM11-YM20.
        String startTime;
        String endTime;
        String str = "";

        String yearMonth= DateUtils.getYearMonth();
        startTime= yearMonth+"11";
        endTime= yearMonth+"20";
        str=startTime+"-"+endTime;
        Logger.d("月中" +str);
        return str;
    }
    //月尾时间段21-30天 21-31天 21-28天 21-29天
    private String getMonthEnd() {
        String startTime;
        String endTime;
        String str = "";
        // The end day is whatever DateUtils.getDays returns for the current year and month,
        // appended as a number; if it returns 31, the range becomes YM21-YM31.
        int monthOfDay=DateUtils.getDays(DateUtils.getYear(),DateUtils.getMonth());
        String yearMonth= DateUtils.getYearMonth();
        startTime= yearMonth+"21";
        endTime= yearMonth+monthOfDay;
        str=startTime+"-"+endTime;
        Logger.d("月尾" +str);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any stored sticky TakeCashUpdata so it is not delivered to a later subscriber,
        // then stops this instance from receiving events.
        EventBus.getDefault().removeStickyEvent(TakeCashUpdata.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the balance labels are updated from the UI thread; only the
     * balance is reloaded, not the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(TakeCashUpdata takeCashUpdata) {
       getMerchantBalance();//同一个页面进行不跳转刷新数据
    }
}
