/*
 * Lets the user pick qualification photos, uploads each one, and returns the resulting server URLs
 * to the calling activity. The photo_type extra chooses the title and which photo group is shown.
 * Tapping a slot opens the image picker with that slot's request code. onActivityResult
 * Base64-encodes the chosen file and passes it, with the same code, to uploadPhoto. On success,
 * uploadPhoto shows the local file in that slot's preview and stores the returned URL in that
 * slot's field. The submit button checks the fields for the current type and finishes with them as
 * the result.
 */
package com.talretia.businessport.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talretia.businessport.net.HttpApi;
import com.talretia.businessport.R;
import com.talretia.businessport.base.BaseActivity;
import com.talretia.businessport.net.resmodel.UploadImageBean;
import com.talretia.businessport.util.SignUtils;
import com.common.helper.GlideImageLoader;
import com.common.ui.CustomTitleBar;
import com.common.until.Base64File;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 资质认证图片上传
 */
public class QualificationSuPhotoUploadActivity extends BaseActivity {

    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.icon_tv)
    TextView iconTv;
    @BindView(R.id.icon0_iv)
    ImageView icon0Iv;
    @BindView(R.id.icon0_tv)
    TextView icon0Tv;
    @BindView(R.id.icon1_iv)
    ImageView icon1Iv;
    @BindView(R.id.icon1_tv)
    TextView icon1Tv;
    @BindView(R.id.icon2_iv)
    ImageView icon2Iv;
    @BindView(R.id.icon2_tv)
    TextView icon2Tv;
    @BindView(R.id.select_idcard_positive_rl)
    RelativeLayout selectIdcardPositiveRl;
    @BindView(R.id.select_idcard_opposite_rl)
    RelativeLayout selectIdcardOppositeRl;
    @BindView(R.id.idcard_hand_rl)
    RelativeLayout idcardHandRl;
    @BindView(R.id.business_license_rl)
    RelativeLayout businessLicenseRl;
    @BindView(R.id.sure_submit_btn)
    Button sureSubmitBtn;
    @BindView(R.id.idcard_positive_iv)
    ImageView idcardPositiveIv;
    @BindView(R.id.idcard_opposite_iv)
    ImageView idcardOppositeIv;
    @BindView(R.id.idcard_hand_iv)
    ImageView idcardHandIv;
    @BindView(R.id.business_license_iv)
    ImageView businessLicenseIv;
    @BindView(R.id.idcard_photo_ll)
    LinearLayout idcardPhotoLl;
    @BindView((R.id.hand_idcard_photo_ll))
    LinearLayout handIdcardPhotoLl;
    @BindView(R.id.business_license_photo_ll)
    LinearLayout businessLicensePhotoLl;
    /**
     * Holds the most recently created contact dialog. Each call to showContactServiceDialog
     * replaces it, and the cancel listener dismisses whatever this field holds when tapped.
     */
    private Dialog dialog;

    private TextView cancel;
    private TextView phoneNum;


    private final int IMAGE_PICKER = 101;
    /**
     * Request codes for the four photo slots. They are passed to startActivityForResult, come back
     * in onActivityResult and are forwarded to uploadPhoto, where each one selects the preview and
     * URL field to update.
     */
    private final int IDCARDPOSITIVE = 0;
    private final int IDCARDOPPOSITE = 1;
    private final int HANDIDCARD = 2;
    private final int BUSINESSLICENSE = 3;

    /**
     * The photo type from the intent: "0" is the ID card front and back, "1" the handheld ID card,
     * "2" the business licence. The branches in initTitle, initView and the submit handler match
     * these values.
     */
    private String type = "";

    /**
     * Server URLs from successful uploads, one per slot. Each stays null until its slot's upload
     * returns code 0, and any later successful upload for the same slot overwrites it.
     */
    private String idcardPositiveUrl;
    private String idcardOppositeUrl;
    private String idcardHandUrl;
    private String businessLicenseUrl;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        // initView and the submit handler read this field too, so they see the intent's type only
        // after this assignment has run.
        type = getIntent().getStringExtra("photo_type");
        Log.i("提交资质类型", "initTitle获取到的类型" + " type= " + type) ;
        TextView mTitle = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        // Any value other than "0", "1" or "2" falls back to the same title as "0".
        if (type.equals("0")) {
            mTitle.setText("身份证");
        } else if (type.equals("1")) {
            mTitle.setText("上传身份证");
        } else if (type.equals("2")) {
            mTitle.setText("营业执照");
        } else {
            mTitle.setText("身份证");
        }
        mTitle.setTextColor(getResources().getColor(R.color.humming_bird));
        titleBar.setCenterView(mTitle);
        View backView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(backView);
        TextView rightText = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_rl_textview, null);
        rightText.setText("联系客服");
        titleBar.setRightView(rightText);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                QualificationSuPhotoUploadActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                // Each tap inflates and shows a new bottom dialog with a phone number.
                showContactServiceDialog();
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.persian_green));
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_qualification_su_photo_upload);
        ButterKnife.bind(this);
        Log.i("提交资质类型", "initView获取到的类型" + " type= " + type) ;
        // Only one photo group is made visible. An unknown type falls back to the ID card
        // front-and-back group, although the submit handler has no branch for that type.
        if (type.equals("0")) {
            idcardPhotoLl.setVisibility(View.VISIBLE);
        } else if (type.equals("1")) {
            handIdcardPhotoLl.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            businessLicensePhotoLl.setVisibility(View.VISIBLE);
        } else {
            idcardPhotoLl.setVisibility(View.VISIBLE);
        }
        initImageLoader();
    }

    /**
     * 初始化图片选择器
     */
    private void initImageLoader() {
        // ImagePicker.getInstance returns a shared picker, so these settings are what
        // ImageGridActivity uses when a slot is tapped.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        // Single-select mode means each pick returns one item, which onActivityResult reads with
        // images.get(0).
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * 弹出是否拨号的dialog
     */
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
                intent.setData(Uri.parse("tel:" + phoneNum.getText().toString()));
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The listeners above reach the dialog through the field, so this assignment must happen
        // before cancel can be tapped.
        dialog = new Dialog(this, R.style.getPhotoDialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

    }

    /**
     * The business licence slot is wired to its whole photo group layout, while the ID card slots
     * use their select layouts. Every slot opens the same picker; they differ only in request
     * code.
     */
    @OnClick({R.id.select_idcard_positive_rl, R.id.select_idcard_opposite_rl, R.id.idcard_hand_rl, R.id.business_license_photo_ll, R.id.sure_submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_idcard_positive_rl:
                Intent idcardPositiveIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(idcardPositiveIntent, IDCARDPOSITIVE);
                break;
            case R.id.select_idcard_opposite_rl:
                Intent idcardOppositeIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(idcardOppositeIntent, IDCARDOPPOSITE);
                break;
            case R.id.idcard_hand_rl:
                Intent handIdcardIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(handIdcardIntent, HANDIDCARD);
                break;
            case R.id.business_license_photo_ll:
                Intent businessIntent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(businessIntent, BUSINESSLICENSE);
                break;
            // Each type needs its own URLs. For type "0", the front is checked before the back, so
            // only the first missing side is reported. For any other type, no branch matches and
            // the tap does nothing.
            case R.id.sure_submit_btn://需要传递对应的证件
                if (type.equals("0")) {//身份证照片
                    if (TextUtils.isEmpty(idcardPositiveUrl)) {
                        showToast("请上传身份证正面");
                    } else if (TextUtils.isEmpty(idcardOppositeUrl)) {
                        showToast("请上传身份证反面");
                    } else {
                        Intent intent = new Intent();
                        // The type extra tells the caller which URLs are present: "idcard" here,
                        // and "idcardHandUrl" or "businessLicenseUrl" in the branches below.
                        intent.putExtra("type", "idcard");
                        intent.putExtra("idcardPositiveUrl", idcardPositiveUrl);
                        intent.putExtra("idcardOppositeUrl", idcardOppositeUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals("1")) {//手持身份证
                    if (TextUtils.isEmpty(idcardHandUrl)) {
                        showToast("请上传手持身份证");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("type", "idcardHandUrl");
                        intent.putExtra("idcardHandUrl", idcardHandUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (type.equals("2")) {//营业执照
                    if (TextUtils.isEmpty(businessLicenseUrl)) {
                        showToast("请上传营业执照");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("type", "businessLicenseUrl");
                        intent.putExtra("businessLicenseUrl", businessLicenseUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Posts one Base64-encoded image and, on success, updates the slot chosen by requestCode. path
     * is the local file and is used only for the preview; the stored URL comes from the server
     * response.
     */
    private void uploadPhoto(String imageBase64, final String path, final int requestCode) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> parmMap = SignUtils.getParameters();
        parmMap.put("image", imageBase64);
        // The name is the current day in yyyy-MM-dd form plus .jpg, so every upload made on the
        // same day carries the same image_name.
        parmMap.put("image_name", simpleDateFormat.format(new Date()) + ".jpg");
        parmMap.put("type", "1");
        // The signature is computed over the map as it stands at this point, so it must be added
        // last; a parameter put after this line would not be covered by it.
        parmMap.put("sign", SignUtils.getSignMD5(parmMap));
        // Both callbacks close this progress dialog, except when the success callback returns
        // early for a destroyed activity.
        showProcessDialog("");
        OkGo.post(HttpApi.photo_upload)
                .isMultipart(true)
                .params(parmMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Stops before parsing or touching views when the response arrives after
                        // the activity has been destroyed.
                        if (isDestroyed()) {
                            return;
                        }
                        UploadImageBean uploadImageBean = new Gson().fromJson(s, UploadImageBean.class);
                        dismissProcessDialog();
                        // Only code 0 counts as success. Any other code closes the progress dialog,
                        // shows the server's message and leaves the stored URL and the preview unchanged.
                        if (uploadImageBean.getCode() == 0) {
                            // The preview shows the local file at path, not the returned URL. A
                            // requestCode other than the four slot codes updates nothing but still
                            // shows the success toast.
                            if (requestCode == IDCARDPOSITIVE) {
                                Glide.with(QualificationSuPhotoUploadActivity.this).
                                        load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).//磁盘缓存策略,全部缓存可优化加载速度
                                        into(idcardPositiveIv);
                                idcardPositiveUrl = uploadImageBean.getData();
                            } else if (requestCode == IDCARDOPPOSITE) {
                                Glide.with(QualificationSuPhotoUploadActivity.this).
                                        load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).//磁盘缓存策略,全部缓存可优化加载速度
                                        into(idcardOppositeIv);
                                idcardOppositeUrl = uploadImageBean.getData();
                            } else if (requestCode == HANDIDCARD) {
                                Glide.with(QualificationSuPhotoUploadActivity.this).
                                        load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).//磁盘缓存策略,全部缓存可优化加载速度
                                        into(idcardHandIv);
                                idcardHandUrl = uploadImageBean.getData();
                            } else if (requestCode == BUSINESSLICENSE) {
                                Glide.with(QualificationSuPhotoUploadActivity.this).
                                        load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).//磁盘缓存策略,全部缓存可优化加载速度
                                        into(businessLicenseIv);
                                businessLicenseUrl = uploadImageBean.getData();
                            }
                            showToast("上传成功");
                        } else {
                            showToast(uploadImageBean.getMsg());
                        }
                    }

                    // A network or HTTP failure leaves every stored URL and preview as it was.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        dismissProcessDialog();
                        showToast("上传失败");
                    }
                });
    }

    /*
     * 选择活动返回时以requestCode为标记获取上传的内容
     * **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //获取图片选择器回调结果
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only the picker's own result code is handled, so a cancelled pick changes nothing.
            // The four branches differ only in the request code they test and forward.
            if (data != null && requestCode == IDCARDPOSITIVE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                ImageItem imageItem = images.get(0);
                try {
                    // An encoding failure is logged and shown. Nothing is uploaded.
                    String imageBase64 = Base64File.encodeBase64File(imageItem.path);
                    // Passing the request code through lets the upload callback find the slot that
                    // started this pick.
                    uploadPhoto(imageBase64, imageItem.path, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败");
                }
            } else if (data != null && requestCode == IDCARDOPPOSITE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker
                        .EXTRA_RESULT_ITEMS);
                ImageItem imageItem = images.get(0);
                try {
                    String imageBase64 = Base64File.encodeBase64File(imageItem.path);
                    uploadPhoto(imageBase64, imageItem.path, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败");
                }
            } else if (data != null && requestCode == HANDIDCARD) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker
                        .EXTRA_RESULT_ITEMS);
                ImageItem imageItem = images.get(0);
                try {
                    String imageBase64 = Base64File.encodeBase64File(imageItem.path);
                    uploadPhoto(imageBase64, imageItem.path, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败");
                }
            } else if (data != null && requestCode == BUSINESSLICENSE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker
                        .EXTRA_RESULT_ITEMS);
                ImageItem imageItem = images.get(0);
                try {
                    String imageBase64 = Base64File.encodeBase64File(imageItem.path);
                    uploadPhoto(imageBase64, imageItem.path, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败");
                }
            }
        }
    }
}
