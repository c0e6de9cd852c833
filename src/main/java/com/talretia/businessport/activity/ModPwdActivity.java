/*
 * Lets a signed-in user change the login password. The title bar gets a centred title and a back
 * view, initView binds three password fields and a submit button, and a click on the button runs
 * doModPwd. doModPwd checks the fields in order, builds a signed parameter map and posts it with
 * OkGo. The callback parses a BaseBean; on code 0 it stores the confirmed password in the app
 * object and closes the screen.
 */
package com.talretia.businessport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.util.SignUtils;
import com.common.ui.CustomTitleBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ModPwdActivity extends BaseActivity {

	private Button submitBtn;
	private EditText originPwd;
	private EditText newPwd;
	private EditText confirmPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText("修改密码");
		title.setTextColor(getResources().getColor(R.color.humming_bird));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);

		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// Calls the superclass back handling directly, so the left title view acts like
				// the system back key.
				ModPwdActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
		
	}
	
	@Override
	protected void initView(RelativeLayout mContentView) {
		// setMyContentView must run before the findViewById calls below, because those views come
		// from this layout.
		setMyContentView(R.layout.activity_mod_pwd);
		originPwd = (EditText) findViewById(R.id.origin_pwd);
		newPwd = (EditText) findViewById(R.id.new_pwd);
		confirmPwd = (EditText) findViewById(R.id.confirm_pwd);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doModPwd();
			}
		});
	}
	
	private void doModPwd() {
		String originPwdStr = originPwd.getText().toString();
		// The fields are checked one at a time, so only the first empty field raises a toast. The
		// new and confirm values are not compared here; both are sent.
		if(TextUtils.isEmpty(originPwdStr)) {
			showToast("请输入原密码");
		} else {
			String newPwdStr = newPwd.getText().toString();
			if(TextUtils.isEmpty(newPwdStr)) {
				showToast("请输入新密码");
			} else {
				// Declared final so the anonymous callback can read it when the reply arrives.
				final String confirmPwdStr = confirmPwd.getText().toString();
				if(TextUtils.isEmpty(confirmPwdStr)) {
					showToast("请再次输入新密码");
				} else {
					Map<String, String> parmMap = SignUtils.getParameters();
					parmMap.put("oldPwd", originPwdStr);
					parmMap.put("newPwd", newPwdStr);
					parmMap.put("cfmPwd", confirmPwdStr);
					// The sign is computed from the map as it stands at this point, after the
					// three password entries are added; any key put in later is not part of that
					// computation.
					parmMap.put("sign", SignUtils.getSignMD5(parmMap));
					
					//接口请求
					showProcessDialog("");
					OkGo.post(HttpApi.updatePwd)
					.params(parmMap)
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String result, Call call, Response response) {
							BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
							dismissProcessDialog();
							if(baseBean.getCode() == 0) {
								showToast("修改成功");
								// Stores the confirm field's text as the saved login password; a
								// code of 0 means the request that carried this value as cfmPwd
								// was accepted.
								app.setLoginPwd(confirmPwdStr);
								finish();
							} else {
								showToast(baseBean.getMsg());
							}
						}
						@Override
						public void onError(Call call, Response response, Exception e) {
							// On any request error the dialog is dismissed and a generic failure
							// toast is shown, while the screen stays open so the user can try
							// again.
							super.onError(call, response, e);
							e.printStackTrace();
							dismissProcessDialog();
							showToast("修改失败");
						}
					});
				}
			}
		}
	}
	
}
