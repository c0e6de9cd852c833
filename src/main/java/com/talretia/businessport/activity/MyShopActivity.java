/*
 * Shows the merchant profile screen from cached app data: the avatar, the account name and a
 * settlement status chosen by the cert status code. Its rows open the name, phone and password
 * editors or the settlement flow. Tapping the avatar opens a bottom dialog for camera or album;
 * the picked path goes to the crop activity, and the cropped file is Base64-encoded and uploaded.
 * After the upload, the returned URL is saved as the shop portrait by a second request. hasChanged
 * records a change, so the back view returns a "fresh" extra with RESULT_OK.
 */
package com.talretia.businessport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.event.UpdateUserInfo;
import com.talretia.businessport.net.SafeNetWorkTask;
import com.talretia.businessport.net.resmodel.BaseBean;
import com.talretia.businessport.net.resmodel.ModShopInfo;
import com.talretia.businessport.net.resmodel.UploadImageBean;
import com.talretia.businessport.util.SignUtils;
import com.common.base.ImageCropActivity;
import com.common.base.UseCameraActivity;
import com.common.net.NetWorkTask;
import com.common.ui.CustomTitleBar;
import com.common.ui.customimageview.CircleImageView;
import com.common.until.Base64File;
import com.common.until.ImageUtils;
import com.common.until.LLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/*我的商铺*/
public class MyShopActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout accountLL, settled_dataLL, avatarLl, shopNameLl, modPhoneLl, modPwdLl;
	private CircleImageView avatar;
	private TextView accountTv, settled_dataTv;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult to tell which
	 * child screen replied.
	 */
	private final int CHANG_SHOP_NAME = 0;
	private final int GET_PHOTO_BY_CAMERA = 1;
	private final int GET_PHOTO_BY_ALBUM = 2;
	String avaterUrl;
	/**
	 * Set by a saved name (via onActivityResult) or by modUserAvator's success path; the back
	 * handler reads it to decide whether to send a result.
	 */
	boolean hasChanged = false;
	/**
	 * The dialog and its three views are created in showGetPhotoDialog and stay null until it
	 * first runs, which is why onClick null-checks them before comparing ids.
	 */
	Dialog dialog;
	TextView cemera;
	TextView album;
	TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {

		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("商家资料");
		title.setTextColor(getResources().getColor(R.color.humming_bird));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);

		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// With a change, it returns RESULT_OK plus a "fresh" extra instead of a plain
				// back, so the caller can reload.
				if (hasChanged) {
					Intent intent = new Intent();
					intent.putExtra("fresh", "ok");
					setResult(RESULT_OK, intent);
					finish();
				} else
					MyShopActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_my_shop);
		accountLL = (LinearLayout) findViewById(R.id.accountLL);
		settled_dataLL = (LinearLayout) findViewById(R.id.settled_dataLL);
		avatarLl = (LinearLayout) findViewById(R.id.avatar_ll);
		avatar = (CircleImageView) findViewById(R.id.avatar);
		accountTv = (TextView) findViewById(R.id.accountTv);
		settled_dataTv = (TextView) findViewById(R.id.settled_dataTv);
		shopNameLl = (LinearLayout) findViewById(R.id.shop_name_ll);
		modPhoneLl = (LinearLayout) findViewById(R.id.mod_phone_ll);
		modPwdLl = (LinearLayout) findViewById(R.id.mod_pwd_ll);
		avatar.setOnClickListener(this);
		settled_dataTv.setOnClickListener(this);
		accountTv.setOnClickListener(this);
		avatarLl.setOnClickListener(this);
		settled_dataLL.setOnClickListener(this);
		shopNameLl.setOnClickListener(this);
		modPhoneLl.setOnClickListener(this);
		modPwdLl.setOnClickListener(this);

		Glide.with(this).load(app.getHeadimage()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.error(R.mipmap.pic_logo_headportrait).into(avatar);
		accountTv.setText(app.getUserName());
		// Cert status 0, 1 and 3 turn the text red, and 2 keeps the layout colour. Any other value
		// leaves the text as the layout set it.
		if (app.getCertStatus().equals("0")) {
			// 未入驻
			settled_dataTv.setTextColor(Color.parseColor("#fe3052"));
			settled_dataTv.setText("未入驻");
		} else if (app.getCertStatus().equals("1")) {
			// 审核中
			settled_dataTv.setTextColor(Color.parseColor("#fe3052"));
			settled_dataTv.setText("审核中");
		} else if (app.getCertStatus().equals("2")) {
			// 已入驻
			settled_dataTv.setText("已入驻");
		} else if (app.getCertStatus().equals("3")) {
			// 驳回
			settled_dataTv.setTextColor(Color.parseColor("#fe3052"));
			settled_dataTv.setText("已拒绝");
		}
	}

	@Override
	public void onClick(View v) {
		// Click sources are told apart by view id. Both the image and its row open the photo
		// picker.
		if (v.getId() == avatar.getId() || v.getId() == avatarLl.getId()) {
			showGetPhotoDialog();

		} else if (v.getId() == settled_dataTv.getId() || v.getId() == settled_dataLL.getId()) {
			// 入驻资料
			if (!app.getShopId().equals("0")) {
				if (app.getCertStatus().equals("0")) {
					// 未入驻时跳转
					Intent intent = new Intent(this, QualificationSubmitActivity.class);
					intent.putExtra("type", "myShop");
					startActivity(intent);
					// resultFinish follows only the not-settled and not-registered branches; the
					// rejected branch opens the same form but keeps this screen.
					resultFinish();
				} else if (app.getCertStatus().equals("1")) {
					// 审核中
					showToast("已提交申请，请耐心等待。");
				} else if (app.getCertStatus().equals("2")) {
					// 已入驻
				} else if (app.getCertStatus().equals("3")) {
					// 驳回
					Intent intent = new Intent(this, QualificationSubmitActivity.class);
					intent.putExtra("type", "myShop");
					startActivity(intent);
				}

			} else {
				// 未注册
				Intent intent = new Intent(this, CreateStoreActivity.class);
				intent.putExtra("type", "myShop");
				startActivity(intent);
				resultFinish();
			}
		} else if (v.getId() == shopNameLl.getId()) {
			Intent intent = new Intent(this, ModShopNameActivity.class);
			// Uses a request code so onActivityResult can set hasChanged when the name editor
			// returns RESULT_OK.
			startActivityForResult(intent, CHANG_SHOP_NAME);
		} else if (v.getId() == modPhoneLl.getId()) {
			Intent intent = new Intent(this, ModMobliePhoneActivity.class);
			startActivity(intent);
		} else if (v.getId() == modPwdLl.getId()) {
			Intent intent = new Intent(this, ModPwdActivity.class);
			startActivity(intent);
		} else if (cemera != null && v.getId() == cemera.getId()) {
			dialog.dismiss();
			startActivityForResult(new Intent(this, UseCameraActivity.class), GET_PHOTO_BY_CAMERA);

		} else if (album != null && v.getId() == album.getId()) {
			Intent intent;
			// Below KitKat a GET_CONTENT request for images is used; from KitKat on, ACTION_PICK
			// on the external image store is used. Both return a content Uri handled under
			// GET_PHOTO_BY_ALBUM.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, (Uri) null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			}
			startActivityForResult(intent, GET_PHOTO_BY_ALBUM);
			dialog.dismiss();
		} else if (cancel != null && v.getId() == cancel.getId()) {
			dialog.dismiss();
		}
	}

	/**
	 * Inflates a new view and Dialog on each call and replaces the fields, so onClick compares ids
	 * against the latest dialog. This activity is the listener, so every choice is routed through
	 * onClick.
	 */
	private void showGetPhotoDialog() {
		View view = View.inflate(this, R.layout.dialog_get_photo, null);
		cemera = (TextView) view.findViewById(R.id.cemera);
		album = (TextView) view.findViewById(R.id.album);
		cancel = (TextView) view.findViewById(R.id.cancel);
		cemera.setOnClickListener(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog = new Dialog(this, R.style.getPhotoDialog);

		dialog.setContentView(view);
		// Bottom gravity anchors the dialog window to the foot of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Sends the cover URL, shop id and session id as a JSON body through doHttpRequest. A status
	 * of 1 updates the cached cover, reloads the avatar and sets hasChanged; any other status
	 * shows the server's description.
	 */
	private void modUserAvator() {
		JsonObject jo = new JsonObject();
		jo.addProperty("cover", avaterUrl);
		jo.addProperty("id", app.user.getShopId());
		jo.addProperty("sessionid", app.user.getSessionId());
		doHttpRequest(new SafeNetWorkTask(1, "",
				NetApi.mod_name_or_avatar, jo.toString(), new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						Gson gson = new Gson();
						ModShopInfo modShopInfo = gson.fromJson(rawRes, ModShopInfo.class);
						if (modShopInfo.getStatus() == 1) {
							app.user.getShopInfo().setCover(modShopInfo.getShopInfo().getShopCover());
							Glide.with(MyShopActivity.this).load(app.user.getShopInfo().getCover()).centerCrop()
									.placeholder(R.color.cover).dontAnimate().into(avatar);
							hasChanged = true;
						} else {
							showTipDialog(modShopInfo.getDesc(), -1);
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						showToast("失败");
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled here; cancelled results just go on to the superclass.
		if (resultCode == RESULT_OK) {
			if (requestCode == CHANG_SHOP_NAME) {
				if (data != null) {
					hasChanged = true;
				}
			} else if (requestCode == GET_PHOTO_BY_CAMERA) {
				if (data != null) {
					String path = data.getStringExtra("image_path");
					this.startCrop(path);
				}

			} else if (requestCode == GET_PHOTO_BY_ALBUM) {
				if (data != null) {
					Uri ablumUri = data.getData();
					// Turns the album's content Uri into a file path the cropper can open.
					String path = ImageUtils.getPath(this, ablumUri);
					this.startCrop(path);
				}

			} else if (requestCode == ImageCropActivity.REQUEST_CROP) {
				// 裁剪完成
				if (data != null) {
					String path = data.getStringExtra("outputPath");
					sendImgToServer(path);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	private void sendImgToServer(final String path) {
		//把图片文件转换成 Base64
		String imageBase64 = null;
		try {
			imageBase64 = Base64File.encodeBase64File(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LLog.i("aaaa", "图片"+imageBase64);
		Map<String, String> parmMap = SignUtils.getParameters();
		parmMap.put("image", imageBase64);
		// The name is the current date in yyyy-MM-dd form followed by ".jpg".
		String imageName = new SimpleDateFormat("yyyy-MM-dd").format(new Date())+".jpg";
		parmMap.put("image_name", imageName);
		parmMap.put("type", "1");
		parmMap.put("sign", SignUtils.getSignMD5(parmMap));

		//接口请求
		showProcessDialog("");
		// isMultipart(true) sends a multipart body even though every parameter here is a string.
		OkGo.post(HttpApi.photo_upload).isMultipart(true)
				.params(parmMap)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String result, Call call, Response response) {
						UploadImageBean uploadImageBean = new Gson().fromJson(result, UploadImageBean.class);
						dismissProcessDialog();
						if(uploadImageBean.getCode() == 0) {
							// The local crop path is cached and shown at once; updataUserAvatar
							// later replaces the cached value with the server URL if that request
							// succeeds.
							app.setHeadimage(path);
							Glide.with(MyShopActivity.this).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
							showToast("上传成功");

							// Chains the second request: the upload's data field is passed on as
							// the new cover URL, so two progress dialogs appear in sequence.
							updataUserAvatar(uploadImageBean.getData());
						} else {
							showToast(uploadImageBean.getMsg());
						}
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						e.printStackTrace();
						dismissProcessDialog();
						showToast("上传失败");
					}
				});
		
	}
	
	private void updataUserAvatar(final String imageUrl) {
		Map<String, String> parmMap = SignUtils.getParameters();
		parmMap.put("cover", imageUrl);
		parmMap.put("id", app.getShopId());
		parmMap.put("sign", SignUtils.getSignMD5(parmMap));

		//接口请求
		showProcessDialog("");
		OkGo.get(HttpApi.updateShopPortrait)
				.params(parmMap)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String result, Call call, Response response) {
						BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
						dismissProcessDialog();
						if(baseBean.getCode() == 0) {
							// Overwrites the local path cached after the upload with the server
							// URL, and the UpdateUserInfo event lets subscribers refresh.
							app.setHeadimage(imageUrl);
							EventBus.getDefault().post(new UpdateUserInfo());
							showToast("修改成功");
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


	private void startCrop(String path) {
		// ImageCropActivity replies through onActivityResult with REQUEST_CROP and the cropped
		// file in the "outputPath" extra.
		ImageCropActivity.startCrop(this, path);
	}

}
