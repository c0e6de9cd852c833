/*
 * Takes one photo with the system camera and returns RESULT_OK with the file path under
 * IMAGE_PATH, or RESULT_CANCELED. onCreate picks the target file and starts the camera; imagePath
 * is saved in onSaveInstanceState so that a recreated activity waits for the result instead of
 * starting the camera again; onActivityResult checks that the file was written and finishes.
 */
package com.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 *     调用系统相机拍照，返回 RESULT_OK 和图片路径 "image_path"
 */

public class UseCameraActivity extends Activity {

	public static final String IMAGE_PATH = "image_path";
	private static final int REQUEST_TAKE_PHOTO = 1;

	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Recreated while the camera was open: wait for its result.
			imagePath = savedInstanceState.getString(IMAGE_PATH);
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No app on the device handles ACTION_IMAGE_CAPTURE, so the screen cancels at once instead
		// of failing inside startActivityForResult.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The external cache dir can be unavailable and return null; the internal cache dir is
		// used then.
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		imagePath = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		// A file:// Uri may not leave the app (targetSdk 24+): the camera writes through the FileProvider.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath)));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(IMAGE_PATH, imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TAKE_PHOTO) {
			return;
		}
		// A camera can report RESULT_OK without writing; length() is 0 for a missing or empty
		// file, so that case cancels too.
		if (resultCode == RESULT_OK && new File(imagePath).length() > 0) {
			Intent result = new Intent();
			result.putExtra(IMAGE_PATH, imagePath);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
