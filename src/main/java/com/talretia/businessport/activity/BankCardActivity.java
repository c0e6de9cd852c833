/*
 * Shows the user's bound bank cards in a swipeable list and lets them delete a card after
 * confirming in a dialog, or tap a list footer to open the add screen. initViews builds the list
 * and its adapter, then calls initData, which fetches the cards with a signed GET and replaces the
 * adapter's rows. A successful delete and every onRestart call initData again, so the list is
 * always refetched rather than edited in place. The adapter's data list is the only source for
 * rows and is replaced whole on each load.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.net.resmodel.CardListBean;
import com.talretia.businessport.ui.Custom2Dialog;
import com.talretia.businessport.util.BankCardNumStringUtils;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class BankCardActivity extends BaseActivity {


    /**
     * Looked up with findViewById in initViews rather than bound by ButterKnife.
     */
    ListView bankCardLv;
    /**
     * Kept as a field so the network and dialog callbacks can push new rows into it and close
     * swiped rows.
     */
    private ListAdapter adapter;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        TextView center = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        center.setText("银行卡");
        center.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(center);
        View leftiv = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(leftiv);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        // initViews looks up the list by id, so it runs only after this layout is set.
        setMyContentView(R.layout.activity_bank_card);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        bankCardLv = (ListView) findViewById(R.id.bank_card_lv);
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_add_bankcard, null);
        bankCardLv.addFooterView(footerView);
        // The same adapter object serves as the data source and both item listeners: a long click
        // opens the delete dialog, and a plain click does nothing.
        bankCardLv.setAdapter(adapter=new ListAdapter());
        bankCardLv.setOnItemClickListener(adapter);
        //侦听
        bankCardLv.setOnItemLongClickListener(adapter);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with startActivity rather than for a result, so the list picks up a new
                // card through the reload in onRestart.
                startActivity(new Intent(BankCardActivity.this, BankCardAddActivity.class));
            }
        });
        initData();
    }

    /**
     * Takes the shared request parameters from SignUtils and adds "sign" last, so the signature
     * covers every other parameter. On code 0 the server rows replace the adapter's list; any
     * other code shows the server's message, and a transport failure shows a network-failure
     * toast.
     */
    private void initData() {

        Map<String, String> parameters = SignUtils.getParameters();
        parameters.put("sign", SignUtils.getSignMD5(parameters));
        OkGo.get(HttpApi.bingingbankCardList).params(parameters).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                dismissProcessDialog();
                CardListBean cardListBean = new Gson().fromJson(s, CardListBean.class);
                if (cardListBean.getCode() == 0) {
                    List<CardListBean.DataBean> rows = cardListBean.getData();
                    adapter.setData(rows);

                } else {
                    showToast(cardListBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissProcessDialog();
                showToast("连网失败");
            }
        });

    }
    /**
     * position is used only to close the swiped row, which happens whether the user confirms or
     * cancels, so the row never stays open behind the dialog.
     */
    private void showDeleteDialog(String bankcode, final int position) {
        Custom2Dialog custom2Dialog = new Custom2Dialog(this);
        custom2Dialog.setDialogText("确定删除该银行卡？");
        custom2Dialog.setOnSureClickListener(new Custom2Dialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                doDeleteBankcard(bankcode);
                // The row closes as soon as the request is sent; the list itself only changes when
                // the delete succeeds and initData reloads it.
                adapter.closeItem(position);
            }

            @Override
            public void onCancelClick() {
                adapter.closeItem(position);
            }
        });
        custom2Dialog.show();
    }

    /**
     * "id" is put in before the sign is computed, so the card id is covered by the signature.
     */
    private void doDeleteBankcard(String bankcode) {
        Map<String, String> parameters = SignUtils.getParameters();
        parameters.put("id", bankcode);
        parameters.put("sign", SignUtils.getSignMD5(parameters));
        OkGo.get(HttpApi.deleteBankCard).params(parameters).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                dismissProcessDialog();

                BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    showToast("删除银行卡成功");
                    // The whole list is fetched again rather than one row being removed, so
                    // positions stay in step with the server's order.
                    initData();

                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissProcessDialog();
                showToast("连网失败");
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when the activity returns from the stopped state, for example after the add screen
     * finishes, so newly bound cards appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
    /**
     * BaseSwipeAdapter inflates rows through generateView and binds them through fillValues.
     * getSwipeLayoutResourceId tells it which view in each row swipes. There is no header, so
     * positions passed to the list listeners match indices into data.
     */
    class ListAdapter extends BaseSwipeAdapter implements AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{
        /**
         * Starts empty, so getCount returns 0 until the first load.
         */
        List<CardListBean.DataBean> data  = new ArrayList<>();
        public List<CardListBean.DataBean> getData() {
            return data;
        }

        /**
         * Stores the caller's list as is, with no copy. The list must not be null, because
         * getCount calls size() on it.
         */
        public void setData(List<CardListBean.DataBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            CardListBean.DataBean item=getItem(position);
            String bankid = item.getId();
            showDeleteDialog(bankid+"",position);
            // Returning true consumes the long click, so no item click follows.
            return true;
        }

        @Override
        public int getSwipeLayoutResourceId(int i) {
            return R.id.bank_swipe;
        }

        @Override
        public View generateView(int i, ViewGroup viewGroup) {
            // Inflates with the parent but without attaching, so the row's XML layout params
            // apply.
            return LayoutInflater.from(BankCardActivity.this).inflate(R.layout.item_bankcard_lv, viewGroup, false);
        }

        /**
         * Runs on every bind of a recycled row, so the delete listener is set again each time with
         * this row's position and id.
         */
        @Override
        public void fillValues(final int position, View view) {
            TextView delete = (TextView) view.findViewById(R.id.delete);
            TextView bankCardType =(TextView) view.findViewById(R.id.bank_card_type);
            TextView bankCardNum = (TextView)view.findViewById(R.id.bank_card_num);
            CardListBean.DataBean item=getItem(position);
            final String bankid = item.getId();
            bankCardNum.setText(BankCardNumStringUtils.substringNum(item.getCardNo()));
            bankCardType.setText(item.getBankName());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(bankid+"",position);
                }
            });
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CardListBean.DataBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }
    }
}
