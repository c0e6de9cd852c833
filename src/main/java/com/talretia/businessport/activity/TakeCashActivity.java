/*
 * Runs the balance-withdrawal screen. Setup binds the views, registers on EventBus, then sends two
 * signed GET requests: one loads the bound bank cards and one loads the withdrawable balance. The
 * card response fills the picker labels with entry 0 reserved for adding a card, so picker
 * position n maps to rows index n-1, and the first card is preselected into dialogCardId. Next
 * step checks the amount and hands phone, card id and amount to TakeCashDialog. The balance
 * reloads on each TakeCashUpdata event, the card list reloads in onRestart, and onDestroy
 * dismisses the dialog and unregisters from the bus.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.event.TakeCashUpdata;
import com.talretia.businessport.net.resmodel.BalanceListBean;
import com.talretia.businessport.net.resmodel.CardListBean;
import com.talretia.businessport.net.resmodel.MerchantBalanceBean;
import com.talretia.businessport.ui.Custom2Dialog;
import com.talretia.businessport.ui.PayDialog;
import com.talretia.businessport.ui.TakeCashDialog;
import com.talretia.businessport.ui.WheelDialog;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeCashActivity extends BaseActivity {
    @BindView(R.id.card_name_num)
    TextView cardNameNum;
    @BindView(R.id.choose_card)
    TextView chooseCard;
    @BindView(R.id.take_cash_count)
    EditText takeCashCount;
    @BindView(R.id.kf_number)
    TextView kfNumber;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.tianjia_card)
    TextView tianjiaCard;
    @BindView(R.id.ke_ti_xian_jin_e_tv)
    TextView keTiXianJinETv;
    @BindView(R.id.take_cash_money_tv)
    TextView takeCashMoneyTv;
    @BindView(R.id.all_take_cash_tv)
    TextView allTakeCashTv;

    /**
     * Kept in a field only so onDestroy can dismiss a dialog that is still showing.
     */
    private TakeCashDialog takeCashDialog;
    /**
     * Id of the card to withdraw to. It stays null until the card list returns at least one card.
     * It is set to the first card, then replaced by the picker choice.
     */
    private String dialogCardId;
    /**
     * Balance without grouping separators, so the all-amount button can put it in the amount field
     * and Double.parseDouble can read it back. It stays null until the balance request succeeds.
     */
    private String withdrawableMoney;
    private String cardId;
    private String yueE;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView title = (TextView) LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("余额提现");
        title.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(title);

        // The right view is hidden and onRightClick does nothing, so only the back view reacts.
        TextView right = (TextView) LayoutInflater.from(this).inflate(R.layout.title_rl_textview, null);
        right.setVisibility(View.GONE);
        right.setTextColor(getResources().getColor(R.color.white));
        titleBar.setRightView(right);

        View back = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);

        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                // The qualified super call reaches the activity's onBackPressed from inside the
                // anonymous listener.
                TakeCashActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // The content view must be set before ButterKnife.bind, because the binding looks views up
        // in the window's decor view. bankcardList must exist before the card callback writes to
        // it.
        setMyContentView(R.layout.activity_take_cash);
        ButterKnife.bind(this);
        initViews();
        EventBus.getDefault().register(this);
        // The card request does not open the progress dialog, but its callbacks still dismiss it,
        // so whichever of the two requests answers first closes the dialog opened by
        // getMerchantBalance.
        getCardListData();
        getMerchantBalance();
    }

    /**
     * Server card list in response order; index i appears in the picker at position i+1.
     */
    private List<CardListBean.DataBean> rows;
    private List<String> bankcardList;

    private void initViews() {
        bankcardList = new ArrayList<>();
    }

    private void getCardListData() {
        // The sign is computed over the map as filled so far, so it is added after all other
        // parameters.
        Map<String, String> parameters = SignUtils.getParameters();
        parameters.put("sign", SignUtils.getSignMD5(parameters));
        OkGo.get(HttpApi.bingingbankCardList)
                .params(parameters)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissProcessDialog();
                        Gson gson = new Gson();
                        CardListBean bean = gson.fromJson(s, CardListBean.class);

                        // Code 0 means success; any other code shows the server message at the
                        // else branch.
                        if (bean.getCode() == 0) {
                            rows = bean.getData();
                            // Cleared before refilling because onRestart calls this again; without
                            // it the labels would pile up and no longer line up with rows.
                            bankcardList.clear();
                            bankcardList.add("添加新银行卡");
                            if (rows.size() > 0) {
                                // Keeps the last four characters of the card number. For example,
                                // "6222020012345678" becomes "5678", and the card row shows the
                                // bank name followed by " **** **** **** 5678".
                                String cardNo = rows.get(0).getCardNo().substring(rows.get(0).getCardNo().length() - 4, rows.get(0).getCardNo().length());
                                dialogCardId = rows.get(0).getId();//选银行卡弹窗得到第一个卡的id
                                String cardStar = " **** **** **** ";
                                cardNameNum.setVisibility(View.VISIBLE);
                                cardNameNum.setText(rows.get(0).getBankName() + cardStar + cardNo);
                                // Each picker label is the bank name plus the last four digits in
                                // brackets, for example "BankName(5678)".
                                for (CardListBean.DataBean items : rows) {
                                    String bankname = items.getBankName();
                                    String cardNoberLast4 = items.getCardNo().substring(items.getCardNo().length() - 4, items.getCardNo().length());
                                    String bankItem = bankname + "(" + cardNoberLast4 + ")";
                                    bankcardList.add(bankItem);
                                }
                                chooseCard.setVisibility(View.VISIBLE);
                                chooseCard.setText("点击选择其他银行卡");
                            } else if (rows.size() == 0) {
                                chooseCard.setVisibility(View.GONE);
                                cardNameNum.setVisibility(View.GONE);
                                tianjiaCard.setVisibility(View.VISIBLE);
                                tianjiaCard.setText("点击绑定银行卡");
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissProcessDialog();
                        Toast.makeText(getApplicationContext(), "连网失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示选择银行卡
     */
    private void showBanksDialog() {
        WheelDialog wheelDialog = new WheelDialog(this, bankcardList);
        wheelDialog.show();
        wheelDialog.setOnSelectItemListener(new WheelDialog.OnSelectItemListener() {
            @Override
            public void onSure(String str, int bankPostion) {
                // Position 0 is the add-card label added first in getCardListData, so it opens
                // BankCardAddActivity. Position 2, for example, selects rows.get(1).
                if (bankPostion == 0) {
                    startActivity(new Intent(TakeCashActivity.this, BankCardAddActivity.class));
                } else {
                    String cardNo = rows.get(bankPostion - 1).getCardNo().substring(rows.get(bankPostion - 1).getCardNo().length() - 4, rows.get(bankPostion - 1).getCardNo().length());
                    dialogCardId = rows.get(bankPostion - 1).getId();//选中银行卡的id
                    String cardStar = " **** **** **** ";
                    String cNo = cardStar + cardNo;
                    cardNameNum.setText(rows.get(bankPostion - 1).getBankName() + cNo);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 客服电话
     */
    private void showCallDialog() {
        Custom2Dialog dialog = new Custom2Dialog(this);
        dialog.setDialogText("确定拨打 " + kfNumber.getText().toString() + " ?");
        dialog.setOnSureClickListener(new Custom2Dialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + kfNumber.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    @OnClick({R.id.choose_card, R.id.kf_number, R.id.next_step, R.id.tianjia_card,R.id.all_take_cash_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_step:
                // Checks run in order: empty field, then below 100, then the card check inside
                // showTakeCashDialog. "99.5" shows the minimum toast and "100" opens the dialog.
                if (TextUtils.isEmpty(takeCashCount.getText().toString())){
                    showToast("请输入提现金额");
                }else if (Double.parseDouble(takeCashCount.getText().toString())<100){
                    showToast("最低提现额度应为100元");
                }else {
                    showTakeCashDialog();
                }
                break;
            case R.id.tianjia_card:
                startActivity(new Intent(this, BankCardAddActivity.class));
                break;
            case R.id.choose_card:
                showBanksDialog();
                break;
            case R.id.all_take_cash_tv:
                // Fills the field with the full withdrawable amount, then reruns the next-step
                // branch by passing nextStep, so the same checks apply. If the balance has not
                // loaded, the field is set from null.
                takeCashCount.setText(withdrawableMoney);
                onViewClicked(nextStep);
                break;
            case R.id.kf_number:
                showCallDialog();
                break;
        }
    }

    private void showTakeCashDialog() {
        // No card has been chosen or loaded, so a toast is shown instead of the dialog.
        if (dialogCardId == null) {
            showToast("你还没有绑定银行卡");
            return;
        }
        // The dialog gets the account phone, the chosen card id and the raw amount text as typed.
        takeCashDialog = new TakeCashDialog(this,app.getPhone(), dialogCardId,takeCashCount.getText().toString());
        takeCashDialog.show();
    }

    private void showPayPassDialog() {
        PayDialog tanDialog = new PayDialog(this);
        tanDialog.setOnSureClickListener(new PayDialog.OnSureClickListener() {
            @Override
            public void onSureClick(String paypass) {

            }
        });
        tanDialog.show();
    }

    /**
     * Runs when the user comes back, for example from BankCardAddActivity. The bind prompt is
     * hidden first because the success branch with cards never hides it, then the list reloads so
     * a new card appears.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        tianjiaCard.setVisibility(View.GONE);
        getCardListData();
    }

    private void getWithdraw() {
        Map<String, String> parameters = SignUtils.getParameters();
        parameters.put("password", "");
        parameters.put("taken_money", "");
        parameters.put("smscode ", "");
        parameters.put("sign", SignUtils.getSignMD5(parameters));
        OkGo.get(HttpApi.withdrawalSubmit)
                .params(parameters)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissProcessDialog();
                        Gson gson = new Gson();
                        BalanceListBean bean = gson.fromJson(s, BalanceListBean.class);
                        if (bean.getCode() == 0) {
                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissProcessDialog();
                        Toast.makeText(getApplicationContext(), "获取网络失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 保证提现对话框在界面结束后关闭
        if (takeCashDialog != null) {
            takeCashDialog.dismiss();
        }
        // Drops any sticky TakeCashUpdata kept by the bus; unregister then pairs with the register
        // call in initView.
        EventBus.getDefault().removeStickyEvent(TakeCashUpdata.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取可用余额
     */
    private void getMerchantBalance() {
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        // Both callbacks below dismiss this dialog, on success and on failure.
        showProcessDialog("");
        OkGo.get(HttpApi.getMerchantBalance)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        MerchantBalanceBean merchantBalanceBean = gson.fromJson(s, MerchantBalanceBean.class);
                        dismissProcessDialog();
                        if (merchantBalanceBean.getCode() == 0){
                            String canWithdrawMoney = merchantBalanceBean.getData().getWithdrawalAmount();
                            // Grouping is turned off so large amounts carry no thousands
                            // separator. The default format keeps at most three fraction digits
                            // and drops trailing zeros, so "2500.00" becomes "2500".
                            NumberFormat nf = NumberFormat.getInstance();
                            nf.setGroupingUsed(false);
                            withdrawableMoney = nf.format(Double.parseDouble(canWithdrawMoney));
                            takeCashMoneyTv.setText(withdrawableMoney);
                        }else {
                            showToast(merchantBalanceBean.getMsg());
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


    /**
     * Delivered on the main thread, so the reload and its later view updates start from the UI
     * thread. Each posted TakeCashUpdata triggers one new balance request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(TakeCashUpdata takeCashUpdata) {
        getMerchantBalance();
    }
}
