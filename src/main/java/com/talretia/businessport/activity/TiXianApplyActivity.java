/*
 * Screen for requesting a withdrawal of the amount passed in by the caller to one of the shop's
 * bound bank cards. initView shows the amount and requests the card list. The first card returned
 * becomes the default choice, and the user can change it in a single-select dialog. Submitting
 * posts the session id, shop id, chosen card id and invoice checkbox state. On success this screen
 * closes and TiXianStatusActivity opens. choseBankCard is shared by the load callback, the dialog
 * listener and the submit step, and submitting is refused while it is still null.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.entity.BankCard;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BankCardRes;
import com.talretia.businessport.net.resmodel.BaseRes;
import com.talretia.businessport.ui.ListDialog;
import com.talretia.businessport.util.BankCardUtil;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TiXianApplyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout selectBankCard;
    private ImageView bankLogo;
    private TextView bankName;
    private TextView bankCardInfo;
    private LinearLayout yiJianFanKui;
    private TextView yueTv;
    private TextView tiXianJinETv;
    private CheckBox printInvoiceCb;
    private Button okBtn;

    String dateType;//提现时间类型
    String sumMoney;//待提现金额

    /**
     * Stays null until a card request succeeds with at least one row, so onClick can use null or
     * empty to refuse to open the dialog.
     */
    List<BankCardRes.RowsEntity> myBankCardList;//绑定的银行卡列表
    /**
     * Written only by the load callback (first card) or the dialog listener; applyWithdraw stops
     * with a toast while it is null, for example after a failed request or an empty card list.
     */
    BankCardRes.RowsEntity choseBankCard;//选中的银行卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so that sumMoney is already set if the base
        // setup calls initView, which displays it.
        dateType = getIntent().getStringExtra("dateType");
        sumMoney = getIntent().getStringExtra("sumMoney");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.title_c_textview, null);
        title.setText("提现申请");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                TiXianApplyActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_ti_xian_apply);
        selectBankCard = (LinearLayout) findViewById(R.id.select_bank_card);
        bankLogo = (ImageView) findViewById(R.id.bank_logo);
        bankName = (TextView) findViewById(R.id.bank_name);
        bankCardInfo = (TextView) findViewById(R.id.bank_card_info);
        yiJianFanKui = (LinearLayout) findViewById(R.id.yi_jian_fan_kui);
        yueTv = (TextView) findViewById(R.id.yue_tv);
        tiXianJinETv = (TextView) findViewById(R.id.ti_xian_jin_e_tv);
        // The amount is shown exactly as the caller's string, with no parsing or formatting.
        tiXianJinETv.setText(sumMoney);
        printInvoiceCb = (CheckBox) findViewById(R.id.print_invoice_cb);
        okBtn = (Button) findViewById(R.id.ok_btn);
        selectBankCard.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // Cards are fetched once per initView; until the reply arrives, tapping the card row only
        // shows the "no card" toast.
        getMyBankCardList();
    }

    @Override
    public void onClick(View v) {
        // Only okBtn and selectBankCard register this listener, so matching by id is enough to
        // tell them apart.
        if (v.getId() == okBtn.getId()) {
            //提交申请
            applyWithdraw();
        } else if (v.getId() == selectBankCard.getId()) {
            //选择银行卡
            if (myBankCardList == null || myBankCardList.isEmpty()) {
                showToast("获取不到银行卡");
            } else {
                showSelectBankCardDialog(myBankCardList);
            }
        }
    }

    /**
     * 获取用户绑定的银行卡
     */
    private void getMyBankCardList() {
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());
        // Posts the session and shop ids as a JSON body to NetApi.bank_card; the reply is handled
        // on the callback below.
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.bank_card, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BankCardRes bankCardRes = gson.fromJson(rawRes, BankCardRes.class);
                // A status of 1 means success; any other value shows the server's desc text in a
                // tip dialog and leaves the previous selection untouched.
                if (bankCardRes.getStatus() == 1) {
                    if (bankCardRes.getRows().size() > 0) {
                        myBankCardList = bankCardRes.getRows();
                        //为每张卡填充显示用的银行名和id，供选择对话框使用
                        for (BankCardRes.RowsEntity item : myBankCardList) {
                            // The card_class code is looked up through BankCardUtil to get a
                            // display name and logo for each card.
                            BankCard bankCard = BankCardUtil.getInstance().getBankCardByType(item.getCard_class());
                            item.setTxt(bankCard.getName());
                            item.setId(item.getCard_id());
                        }
                        //设置默认为第一张
                        choseBankCard = myBankCardList.get(0);
                        // The views are filled from the same card_class lookup the dialog listener
                        // uses, so the default card and a picked card display the same way.
                        BankCard bankCard = BankCardUtil.getInstance().getBankCardByType(choseBankCard.getCard_class());
                        bankLogo.setImageResource(bankCard.getLogo_g());
                        bankName.setText(bankCard.getName());
                        bankCardInfo.setText(choseBankCard.getCard_no());
                    } else {
                        showToast("你还没有绑定银行卡");
                    }
                } else {
                    // A non-success status shows the server's desc text in a tip dialog.
                    showTipDialog(bankCardRes.getDesc(),-1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                // A transport failure only shows a toast, and myBankCardList keeps its previous
                // value.
                showToast("失败");
            }
        }));
    }

    /**
     * 调出银行卡选取对话框
     *
     * @param data 绑定的银行卡列表
     */
    private void showSelectBankCardDialog(List<BankCardRes.RowsEntity> data) {
        ListDialog<BankCardRes.RowsEntity> bankSelectDialog = new ListDialog<BankCardRes.RowsEntity>(this);
        bankSelectDialog.setSingleSelect(true);
        bankSelectDialog.setData(data);
        // Picking a card replaces choseBankCard and refreshes the logo, bank name and card number
        // views.
        bankSelectDialog.setOnSelectListener(new ListDialog.OnSelectListener() {
            @Override
            public void select(List selects) {
                // An empty selection keeps the earlier choice and only shows a toast.
                if (selects.isEmpty()) {
                    showToast("未选择到银行卡");
                } else {
                    // The listener receives a raw List, so its first element is cast back to the
                    // row type set by setData.
                    choseBankCard = (BankCardRes.RowsEntity) selects.get(0);
                    BankCard bankCard = BankCardUtil.getInstance().getBankCardByType(choseBankCard.getCard_class());
                    bankLogo.setImageResource(bankCard.getLogo_g());
                    bankName.setText(bankCard.getName());
                    bankCardInfo.setText(choseBankCard.getCard_no());
                }
            }
        });
        //初始化为第一项
        List<BankCardRes.RowsEntity> defaultSelect = new ArrayList<>();
        // The first card is always preselected, even when another card is currently chosen;
        // callers must pass a non-empty list.
        defaultSelect.add(data.get(0));
        bankSelectDialog.setSelectItems(defaultSelect);
        bankSelectDialog.setCanceledOnTouchOutside(true);
        bankSelectDialog.show();
    }

    /**
     * 申请提现
     */
    private void applyWithdraw() {
        // Submitting is blocked until a card has been chosen, either by default after loading or
        // through the dialog.
        if (choseBankCard == null) {
            showToast("获取不到银行卡");
            return;
        }
        JsonObject jo = new JsonObject();
        jo.addProperty("sessionid", app.user.getSessionId());
        jo.addProperty("shop_id", app.user.getShopId());
        // Only the chosen card's id is sent; the amount shown on screen is not part of the
        // request.
        jo.addProperty("card_id", choseBankCard.getCard_id());
        jo.addProperty("is_bill", printInvoiceCb.isChecked() ?"0":"1");
        doHttpRequest(new SafeNetWorkTask(1, "", NetApi.withdraw, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {
            @Override
            public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                Gson gson = new Gson();
                BaseRes baseRes = gson.fromJson(rawRes, BaseRes.class);
                if (baseRes.getStatus() == 1) {
                    showToast("提现成功");
                    // finish() removes this screen from the back stack, so pressing back on the
                    // status screen does not return here.
                    finish();
                    Intent intent = new Intent(TiXianApplyActivity.this, TiXianStatusActivity.class);
                    startActivity(intent);
                } else {
                    // On a non-success status the screen stays open and the server's desc text is
                    // shown.
                    showTipDialog(baseRes.getDesc(),-1);
                }
            }

            @Override
            public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
                showToast("失败");
            }
        }));
    }
}
