/*
 * Collects a new shop's name, address, phone and industry category, signs the values and sends
 * them to the create-shop endpoint. The address and category are picked in ShopAddressActivity and
 * CategoryActivity and arrive as sticky EventBus events, which fill the text views and the private
 * id and name fields that doCreateStore later sends. A TextWatcher on the four fields keeps the
 * create button enabled only while all of them are non-empty. On success the returned shop id is
 * saved to default SharedPreferences and to the app, and QualificationSubmitActivity is opened.
 * Back, from the key or the title bar, goes wherever the launching intent's type extra says.
 */
package com.talretia.businessport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.CategoryNameIdBean;
import com.talretia.businessport.net.resmodel.ChooseAddressBean;
import com.talretia.businessport.net.resmodel.CreateShopBean;
import com.talretia.businessport.net.resmodel.MessageEvent;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.common.base.BaseActivityManager;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建门店
 */

public class CreateStoreActivity extends BaseActivity {

    /**
     * Bottom dialog for contacting customer service, kept as a field so the cancel listener can
     * dismiss it.
     */
    Dialog dialog;
    TextView phoneNum;
    TextView cancel;
    @BindView(R.id.shop_name_et)
    EditText shopNameEt;
    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.shop_address_LL)
    LinearLayout shopAddressLL;
    @BindView(R.id.shop_phone_et)
    EditText shopPhoneEt;
    @BindView(R.id.category_tv)
    TextView categoryTv;
    @BindView(R.id.category_LL)
    LinearLayout categoryLL;
    @BindView(R.id.create_btn)
    Button createBtn;
    /**
     * Region ids and names from the last ChooseAddressBean event. They stay null until one arrives
     * and are sent as they are by doCreateStore, which checks only the address text.
     */
    private String provinces_id;
    private String city_id;
    private String county_id;
    private String provinces_name;
    private String city_neme;
    private String county_name;
    /**
     * Category ids from the last CategoryNameIdBean event, sent as homeCateId and secondCateId.
     */
    private String hid;
    private String id;

    @Override
    protected void initTitle(CustomTitleBar titlebar) {

        TextView centerView= (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview,null);
        centerView.setText("创建门店");
        centerView.setTextColor(getResources().getColor(R.color.humming_bird));
        titlebar.setCenterView(centerView);

        View leftbtn= LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,null);
        titlebar.setLeftView(leftbtn);

        TextView rightbtn= (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_rl_textview,null);
        rightbtn.setText("联系客服");
        titlebar.setRightView(rightbtn);

        titlebar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {
               tiaoZhuan();
            }
            @Override
            public void onRightClick(View view) {
                    showContactServiceDialog();
            }
        });
        titlebar.setBackgroundColor(getResources().getColor(R.color.persian_green));


    }

    /**
     * Chooses back navigation by the intent's type extra. myShop finishes every activity tracked
     * by BaseActivityManager and starts MainActivity; registration calls resultFinish; any other
     * value falls back to the normal back behaviour. The extra must be present, since equals is
     * called on it.
     */
    private void tiaoZhuan() {
        String type=getIntent().getStringExtra("type");
        if (type.equals("myShop")){
            BaseActivityManager.getInstance().finishAllActivity();
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else if (type.equals("registration")){
           resultFinish();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through tiaoZhuan so it behaves like the
        // title bar's back button; other keys get the default handling.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            tiaoZhuan();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_create_store);
        ButterKnife.bind(this, mContentView);
        // The address and category are TextViews filled by the event handlers, but setText on them
        // still fires the watcher, so picking a value updates the button too.
        shopNameEt.addTextChangedListener(textWatcher);
        shopAddressTv.addTextChangedListener(textWatcher);
        shopPhoneEt.addTextChangedListener(textWatcher);
        categoryTv.addTextChangedListener(textWatcher);
          // Sets the initial button state, disabled while the form is empty.
          checkBtnStatus();
        // Registration comes after ButterKnife.bind because the sticky handlers write to bound
        // views. Being sticky, they also receive the latest already-posted event of each type as
        // soon as this call registers them.
        EventBus.getDefault().register(this);

    }
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkBtnStatus();

        }
    };
    /**
     * Both enabled and selected are toggled together, so the button's look and clickability always
     * agree.
     */
    private void checkBtnStatus(){
        if (!TextUtils.isEmpty(shopNameEt.getText().toString())&&(!TextUtils.isEmpty(shopAddressTv.getText().toString()))
                &&!TextUtils.isEmpty(shopPhoneEt.getText().toString()) &&!TextUtils.isEmpty(categoryTv.getText().toString())) {
            createBtn.setEnabled(true);
            createBtn.setSelected(true);
        }else {
            createBtn.setEnabled(false);
            createBtn.setSelected(false);
        }
    }
    private void showContactServiceDialog() {
        View view = View.inflate(this, R.layout.dialog_contact_customer_service, null);
        phoneNum = (TextView) view.findViewById(R.id.phone_num);
        cancel = (TextView) view.findViewById(R.id.cancel);
        phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call to the number shown in the dialog directly, without
                // opening the dialer first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A new Dialog is built on each call and replaces the field, so cancel always dismisses
        // the latest one.
        dialog = new Dialog(this, R.style.getPhotoDialog);
        dialog.setContentView(view);
        // 从底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    @OnClick({R.id.shop_address_LL, R.id.category_LL, R.id.create_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_address_LL:
                Intent intentA = new Intent(this, ShopAddressActivity.class);
                startActivity(intentA);
                break;
            case R.id.category_LL:
                Intent intent1 = new Intent(this, CategoryActivity.class);
                startActivity(intent1);
                break;
            case R.id.create_btn:
                doCreateStore();
                break;
        }
    }

    /**
     * Checks the four fields again in display order and stops at the first empty one with a toast,
     * even though the button is only enabled while all are filled.
     */
    private void doCreateStore() {
        String shopNameStr = shopNameEt.getText().toString();
        if (TextUtils.isEmpty(shopNameStr)) {
            showToast("请输入店铺名称");
            return;
        }
        String shopAddressStr = shopAddressTv.getText().toString();
        if (TextUtils.isEmpty(shopAddressStr)) {
            showToast("请选择店铺地址");
            return;
        }
        String shopPhoneStr = shopPhoneEt.getText().toString();
        if (TextUtils.isEmpty(shopPhoneStr)) {
            showToast("请输入店铺电话");
            return;
        }

        String categoryStr = categoryTv.getText().toString();
        if (TextUtils.isEmpty(categoryStr)) {
            showToast("请选择行业分类");
            return;
        }
        // The sign entry is computed from parmMap, so it is added only after every other
        // parameter; anything put in after it would not be part of what the signature was computed
        // from.
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("addressDetail", shopAddressStr);
        parmMap.put("proId", provinces_id);
        parmMap.put("province", provinces_name);
        parmMap.put("city", city_neme);
        parmMap.put("cityId", city_id);
        parmMap.put("distId", county_id);
        parmMap.put("district", county_name);
        parmMap.put("homeCateId", hid);
        parmMap.put("secondCateId", id);
        parmMap.put("tel", shopPhoneStr);
        parmMap.put("name", shopNameStr);
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));

        showProcessDialog("");


        // OkGo sends these parameters with a GET request to HttpApi.createShop.
        OkGo.get(HttpApi.createShop).params(parmMap).execute(new StringCallback() {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                Logger.d("创建店铺成功"+msg);
                Gson gson = new Gson();
                CreateShopBean createShopBean = gson.fromJson(msg, CreateShopBean.class);
                dismissProcessDialog();
                // Code 0 means success; any other code shows the server's msg and keeps the form
                // open for another try.
                if (createShopBean.getCode() == 0) {
                    showToast("创建成功");
                    // The new shop id is stored both in default preferences under shopId and on
                    // the app object before moving on.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(CreateStoreActivity.this);
                    sp.edit().putString("shopId", createShopBean.getData().getShopId()).apply();
                    app.setShopId(createShopBean.getData().getShopId());
                    Intent intent=new Intent(CreateStoreActivity.this,QualificationSubmitActivity.class);
                    // Launches with type createStore, and this screen finishes so back from the
                    // next screen does not return to the filled form.
                    intent.putExtra("type","createStore");
                    startActivity(intent);
                    finish();
                } else {
                    showToast(createShopBean.getMsg());

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or HTTP failure: logs the response and exception, hides the progress
                // dialog and shows a generic failure toast.
                super.onError(call, response, e);
                Logger.d("创建店铺失败"+response+e);
                e.printStackTrace();
                dismissProcessDialog();
                showToast("创建失败");
            }
        });

    }


    @Subscribe(
    sticky = true
            )
    public void getStickyEvent(CategoryNameIdBean categoryNameIdBean){
        categoryTv.setTextColor(getResources().getColor(R.color.text3));
        categoryTv.setText(categoryNameIdBean.getName());
        hid = categoryNameIdBean.getHid();
        id = categoryNameIdBean.getId();
    }

    @Subscribe(
            sticky = true
    )
    public void getStickyEvent(ChooseAddressBean chooseAddressBean){
        provinces_id = chooseAddressBean.getProvinces_id();
        city_id = chooseAddressBean.getCity_id();
        county_id = chooseAddressBean.getCounty_id();
        provinces_name = chooseAddressBean.getProvinces_name();
        city_neme = chooseAddressBean.getCity_neme();
        county_name = chooseAddressBean.getCounty_name();


    }
    @Subscribe(
            sticky = true
    )
    public void getStickyEvent(MessageEvent messageEvent){
        shopAddressTv.setTextColor(getResources().getColor(R.color.text3));
        shopAddressTv.setText(messageEvent.message);

    }




    @Override
    protected void onDestroy() {
        // Removing the three sticky events stops a later CreateStoreActivity from being pre-filled
        // with this visit's choices when it registers.
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(CategoryNameIdBean.class);
        EventBus.getDefault().removeStickyEvent(ChooseAddressBean.class);
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        EventBus.getDefault().unregister(this);
    }

}
