/*
 * Edits the shop's display name. initView fills the field from the app object's current name and
 * puts the cursor at the end, and the right-hand title view acts as save. An empty name only
 * raises a toast; otherwise doSaveShopName sends the shop id and name as a signed GET through
 * OkGo. On code 0 it updates the cached name, posts an UpdateUserInfo event on the default
 * EventBus, and returns RESULT_OK so the caller learns of the change.
 */
package com.talretia.businessport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.event.UpdateUserInfo;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.util.Logger;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ModShopNameActivity extends BaseActivity {

	private EditText shopNameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText("修改名称");
		title.setTextColor(getResources().getColor(R.color.humming_bird));
		titleBar.setCenterView(title);

		TextView right = (TextView) LayoutInflater.from(this).inflate(
				R.layout.title_rl_textview, null);
		right.setText("保存");
		right.setTextColor(getResources().getColor(R.color.white));
		titleBar.setRightView(right);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);

		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
				String name = shopNameEt.getText().toString();
				// TextUtils.isEmpty treats only zero length as empty, so a name made only of
				// spaces passes and is sent.
				if(TextUtils.isEmpty(name)) {
					showToast("请输入店铺名");
				} else {
					doSaveShopName();
				}
			}

			@Override
			public void onLeftClick(View v) {
				ModShopNameActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_mod_shop_name);
		shopNameEt = (EditText) findViewById(R.id.shop_name_et);
		shopNameEt.setText(app.getShopName());
		// Places the cursor after the prefilled text, so typing appends to the current name.
		shopNameEt.setSelection(shopNameEt.getText().length());
	}

	private void doSaveShopName() {
		Map<String, String> parmMap = SignUtils.getParameters();
		parmMap.put("id", app.getShopId());
		// Reads the field again instead of reusing the checked value, so the sent text is whatever
		// the field holds at this moment.
		parmMap.put("name", shopNameEt.getText().toString());
		parmMap.put("sign", SignUtils.getSignMD5(parmMap));
		
		//接口请求
		showProcessDialog("");
		OkGo.get(HttpApi.updateShopName)
		.params(parmMap)
		.execute(new StringCallback() {
			@Override
			public void onSuccess(String result, Call call, Response response) {
				Logger.d("店铺名称:"+result);
				BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
				dismissProcessDialog();
				if(baseBean.getCode() == 0) {
					showToast("修改成功");
					// The cache is filled from the field after the reply, so it matches what was
					// sent as long as the field was not edited during the request.
					app.setShopName(shopNameEt.getText().toString());
					EventBus.getDefault().post(new UpdateUserInfo());
					// An empty Intent is passed rather than null because MyShopActivity marks
					// hasChanged only when the returned data is non-null.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					showToast(baseBean.getMsg());
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				e.printStackTrace();
				dismissProcessDialog();
				showToast("修改失败");
			}
		});
		
	}
}
