/*
 * Lets a subclass take an image from the camera or the album, turn it into a local file path, and
 * upload it. The flow is: showPicTypeDialog, then the camera or album intent, then
 * onActivityResult, then hanldeGetImageNoCrop. That handler calls OnImageSelected and starts a
 * thread that compresses the file and calls UpLoadImageToServer, which ends in
 * OnUploadImageSuccess or OnUploadImageFail. The chosen path and file are kept in two fields that
 * are saved and restored with instance state, so the camera target path survives a recreated
 * activity.
 */
package com.talretia.businessport.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talretia.businessport.R;
import com.talretia.businessport.net.NetApi;
import com.talretia.businessport.net.resmodel.FileUpload;
import com.common.net.NetWorkTask;
import com.common.ui.customdialog.BottomDialog;
import com.common.until.ImageUtils;
import com.common.until.LLog;
import com.common.until.ScaleImageSizeUtil;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseImageSelectActivity extends BaseActivity {

	/**
	 * These codes tell results apart in onActivityResult, which handles only the album and camera
	 * codes.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 9900;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 9901;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 9902;

	/**
	 * For the camera, this is set to the target file before launch; for the album, it is replaced
	 * by the path resolved from the returned uri. The upload thread clears it when done.
	 */
	String imageChooseImagePath;

	private File imageChooseFile;

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		LLog.e("BaseImageSelectActivity", "onCreate~~~");

		if (savedInstanceState != null) {// 现场恢复后
			imageChooseImagePath = savedInstanceState.getString("imageChooseImagePath");
			imageChooseFile = (File) savedInstanceState.get("imageChooseFile");
		}
	}

	protected void showPicTypeDialog() {
		final BottomDialog dialog = new BottomDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_pic, null , false);
		// ColorDrawable(0) is fully transparent, so only the inflated view's own drawing shows
		// around the options.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(view);
		view.setBackgroundColor(Color.TRANSPARENT);
		TextView album = (TextView) view.findViewById(R.id.album);
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageChoosefromAlbum();// 打开相册
				dialog.dismiss();
			}
		});
		TextView camera = (TextView) view.findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageChooseFromCamera();// 拍照
				dialog.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/* 调用系统相机来获取 */
	public void imageChooseFromCamera() {
		if (sdCardReady()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is the time down to the second, 14 digits plus ".jpg", so two captures in
			// the same second share one file name.
			imageChooseImagePath = app.getImageCacheFolder() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			// The authority is the package name plus ".fileprovider" and must match a provider
			// declared for the app. The camera app gets a content uri to write into, with write
			// access granted by the flag below.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imageChooseImagePath)));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
		}
	}

	// 打开相册
	public void imageChoosefromAlbum() {
		// Below 4.4 ACTION_GET_CONTENT is used; from 4.4 on ACTION_OPEN_DOCUMENT is used. Both
		// share one request code, so their results are handled alike.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// android4.4-
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns early and leaves the stored path untouched.
		if (resultCode != RESULT_OK) {// 此处的 RESULT_OK 是系统自定义得一个常量
			return;
		}
		// When EXTRA_OUTPUT is set, the camera usually returns no data, so the handler falls back
		// to the stored path.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
			hanldeGetImageNoCrop(data);
		}
		// 处理相册
		else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
			hanldeGetImageNoCrop(data);
		}

	}
	/**
	 * SD卡是否可用
	 */
	private boolean sdCardReady() {
		boolean avaliable = false;
		// If storage is mounted, the cache folder is created when missing and the check returns
		// true. If not, a toast is shown and the camera is never launched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = app.getImageCacheFolder();
			if (!savedir.exists()) {// 判断文件夹是否存在
				savedir.mkdirs();
			}
			avaliable = true;
		} else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
		}
		return avaliable;
	}
	// 处理获取的图片
	protected void hanldeGetImageNoCrop(Intent data) {
		// With no intent, or no uri in it, the stored camera path is used if one exists, and the
		// method returns otherwise. A uri, as from the album, replaces the stored path with the
		// one ImageUtils resolves.
		if (data == null) {
			LLog.e("hanldeGetImageNoCrop", "data -> null");
			if (imageChooseImagePath == null) {// 相机获取的数据
				return;
			}
		}

		else {
			Uri uri = data.getData();
			if (uri == null) {
				LLog.e("hanldeGetImageNoCrop", "uri -> null");
				if (imageChooseImagePath == null) {// 相机获取到图片文件
					return;
				}
			} else {
				LLog.e("hanldeGetImageNoCrop", "uri:  " + uri.toString());
				imageChooseImagePath = ImageUtils.getPath(this, uri);
			}
		}
		LLog.e("hanldeGetImageNoCrop", "ImagePath:  " + imageChooseImagePath);
		imageChooseFile = new File(imageChooseImagePath);
		// Work continues only when the path is non-empty and the file is really on disk.
		if (!TextUtils.isEmpty(imageChooseImagePath) && imageChooseFile.exists()) {
			// The subclass is told about the selection on the calling thread before compression
			// and upload start.
			OnImageSelected(imageChooseImagePath, imageChooseFile);
			new Thread(new Runnable() {
				@Override
				public void run() {
					LLog.d("debug", "imageChooseImagePath=" + imageChooseImagePath + ", imageChooseFile="+imageChooseFile);

							// compressBitmap gets 1024 and 1024 as size arguments and returns the
							// path that is then uploaded.
							UpLoadImageToServer(ScaleImageSizeUtil.compressBitmap(getApplicationContext(), imageChooseImagePath, 1024, 1024));// 上传到服务器
					// Clearing the path afterward stops a later result without data from reusing
					// this image.
					imageChooseImagePath = null;
				}
			}).start();
		}

	}

	public void UpLoadImageToServer(String path) {

		// The task uses id -1 and an empty tag, and sends the file at path under the form field
		// "file1". On a success response, the JSON is parsed into FileUpload, and only status 1
		// counts as success.
		NetWorkTask task = new NetWorkTask(-1, "", NetApi.file_upload, new String[]{"file1"}, new String[]{path}, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				FileUpload fileUpload = new Gson().fromJson(rawRes, FileUpload.class);
				int ret = fileUpload.getStatus();
				if (ret==1) {
					// On success, the message in the result map carries the image path returned by
					// the server.
					String imgPath = fileUpload.getResultMap().getMessage();
					OnUploadImageSuccess(imgPath);
				} else {
					// Any status other than 1 shows the server's desc in a tip dialog and reports
					// failure with the raw response.
					showTipDialog(fileUpload.getDesc(), -1);
					OnUploadImageFail(rawRes, taskId, taskTag);
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				// A failed task reports failure without showing a tip dialog.
				OnUploadImageFail(rawRes, taskId, taskTag);
			}

		});
		doHttpUploadFile(task);

	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LLog.e("BaseImageSelectActivity", "onRestoreInstanceState~~~");
		if (savedInstanceState != null) {
			imageChooseImagePath = savedInstanceState.getString("imageChooseImagePath");
			LLog.e("BaseImageSelectActivity", "onRestoreInstanceState~~~" + imageChooseImagePath);
			imageChooseFile = (File) savedInstanceState.get("imageChooseFile");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LLog.e("BaseImageSelectActivity", "onSaveInstanceState~~~" + imageChooseImagePath);
		outState.putString("imageChooseImagePath", imageChooseImagePath);
		// File is Serializable, so it can go into the bundle directly.
		outState.putSerializable("imageChooseFile", imageChooseFile);
	}


	// =======上传相关的回调=========================
	public abstract void OnImageSelected(String imageChoosePath, File imgFile);

	/**
	 * Called with the server path only when the upload response has status 1.
	 */
	public abstract void OnUploadImageSuccess(String imagePath);

	/**
	 * Called both after a non-1 status and when the network task itself fails.
	 */
	public abstract void OnUploadImageFail(String rawRes, int taskId, String taskTag);


}
