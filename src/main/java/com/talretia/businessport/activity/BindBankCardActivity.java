/*
 * Shows the bank cards bound to the current shop as a list and opens AddBankCardActivity to add a
 * new card. initView sets the layout, installs MyAdapter as both the list adapter and the item
 * click listener, and then requests the card list. On a response with status 1 and at least one
 * row, each row gets its display text and id, and then the adapter is refreshed. Any other status
 * shows the server's desc in a dialog, an empty list shows a toast, and a network failure shows a
 * toast. Each row maps card_class to a bank's name, background and logo through BankCardUtil, and
 * masks the card number down to its last four digits.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.talretia.businessport.entity.BankCard;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BankCardRes;
import com.talretia.businessport.util.BankCardUtil;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 绑定银行卡界面
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {
    private ListView bankCardLv;
    private RelativeLayout addCardBtn;
    MyAdapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titlebar) {
        // Inflating with a null parent means the title view does not take layout params from a
        // container, and CustomTitleBar places it.
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("绑定银行卡");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titlebar.setCenterView(title);

        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titlebar.setLeftView(back);
        titlebar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The qualified super is needed inside the anonymous listener to reach the
                // activity's own back behaviour.
                BindBankCardActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        titlebar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The layout must be set before the findViewById calls below, or they would return null.
        setMyContentView(R.layout.activity_bind_bank_card);
        bankCardLv = (ListView) findViewById(R.id.bank_card_lv);
        myadapter = new MyAdapter();
        bankCardLv.setAdapter(myadapter);
        // The adapter doubles as the item click listener, but its onItemClick does nothing, so
        // tapping a card has no effect.
        bankCardLv.setOnItemClickListener(myadapter);

        addCardBtn = (RelativeLayout) findViewById(R.id.add_card_btn);
        addCardBtn.setOnClickListener(this);

        getMyBankCardList();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == addCardBtn.getId()) {
            Intent intent= new Intent(BindBankCardActivity.this,AddBankCardActivity.class);
            // Launches the add screen with request code 1001 so that its result can be told apart
            // from other requests.
            startActivityForResult(intent,1001);
        }
    }

    private void getMyBankCardList() {

        // The request body is a JSON object carrying the session id and shop id of the logged-in
        // user from app.user.
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());

        SafeNetWorkTask sRequestMyBankCardTask = new SafeNetWorkTask(1, "", NetApi.bank_card,
                jo.toString(),
                new NetWorkTask.OnTaskDoneCallBack() {
                    @Override
                    public void onTaskDoneSucess(String result, int type, String tag) {

                        Gson gson=new Gson();
                        // The raw response string is parsed with Gson into BankCardRes before its
                        // status is checked.
                        BankCardRes bankCardRes = gson.fromJson(result, BankCardRes.class);

                        // A status of 1 means success; any other value shows the server's desc
                        // text in a dialog.
                        if (bankCardRes.getStatus() == 1) {//成功

                            // Only a non-empty result replaces the adapter data, so an empty reply
                            // leaves any previously shown rows in place and shows a toast.
                            if (bankCardRes.getRows().size() > 0) {
                                myBankCardList = bankCardRes.getRows();
                                for (BankCardRes.RowsEntity item:myBankCardList){
                                    // The bank name for the row's card_class is stored as the
                                    // row's txt, and card_id is copied into id for the adapter.
                                    BankCard bankCard=BankCardUtil.getInstance().getBankCardByType(item.getCard_class());
                                    item.setTxt(bankCard.getName());
                                    item.setId(item.getCard_id());
                                }
                                // The data is handed over first, and then notifyDataSetChanged
                                // makes the ListView rebind its visible rows.
                                myadapter.setData(myBankCardList);
                                myadapter.notifyDataSetChanged();
                            }else{
                                showToast("你还没有绑定银行卡");
                            }

                        } else {
                            showTipDialog(bankCardRes.getDesc(),-1);
                        }

                    }

                    @Override
                    public void onTaskDoneFail(String result, int type, String tag) {
                        showToast("失败");

                    }
                });

        doHttpRequest(sRequestMyBankCardTask);

    }

    /**
     * Holds the last non-empty card list received and stays null until the first successful
     * response.
     */
    List<BankCardRes.RowsEntity> myBankCardList;


    class MyAdapter extends CustomAdapter<BankCardRes.RowsEntity> implements AdapterView.OnItemClickListener {

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent and false applies the list's layout params without
            // attaching the row, because ListView attaches rows itself.
            return new ViewHolder(LayoutInflater.from(BindBankCardActivity.this).inflate(R.layout.item_bank_card_lv, parent, false));
        }

        @Override
        public void onBindViewHolder(CustomViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            BankCardRes.RowsEntity rowsEntity = getItem(position);

            // The bank is looked up on every bind, so a recycled row always shows the name,
            // background and logo of its current card.
            BankCard bankCard=BankCardUtil.getInstance().getBankCardByType(rowsEntity.getCard_class());

            holder.bankName.setText(bankCard.getName());
            holder.bankCardBg.setBackgroundResource(bankCard.getBg());
            holder.bankLogo.setImageResource(bankCard.getLogo_w());
            holder.cardType.setText(rowsEntity.getCard_type());
            holder.cardNo.setText(bankCardFormat(rowsEntity.getCard_no()));

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        //**** **** **** 1234

        private String bankCardFormat(String card_no) {
            // Keeps only the last four characters, so for example "6222020200012345678" becomes
            // "**** **** **** 5678"; card_no must have at least four characters for substring to
            // succeed.
            return "**** **** **** "+card_no.substring(card_no.length()-4,card_no.length());

        }

        class ViewHolder extends CustomViewHolder {
            /**
             * Each row finds its views once at inflation, so binding only sets text and images.
             */
            LinearLayout bankCardBg;//银行卡背景
            ImageView bankLogo;//银行logo
            TextView bankName;//银行名字
            TextView cardType;//卡类型
            TextView cardNo;//卡号

            public ViewHolder(View itemView) {
                super(itemView);
                bankCardBg=(LinearLayout)itemView.findViewById(R.id.bank_card_bg);
                bankLogo=(ImageView) itemView.findViewById(R.id.bank_logo);
                bankName=(TextView)itemView.findViewById(R.id.bank_name);
                cardType=(TextView)itemView.findViewById(R.id.card_type);
                cardNo=(TextView)itemView.findViewById(R.id.card_no);
            }
        }
    }
}
