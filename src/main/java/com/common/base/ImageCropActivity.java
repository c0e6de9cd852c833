/*
 * Crops a picture file to a centred square without showing any UI and returns the written JPEG
 * path as its result. startCrop launches it for REQUEST_CROP with the input path; onCreate crops
 * at once, sets RESULT_OK with OUTPUT_PATH or RESULT_CANCELED, and finishes. Decoding is done in
 * two passes, bounds first, so that a large photo is subsampled before it is loaded into memory.
 */
package com.common.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *     把图片裁成居中的正方形，返回 RESULT_OK 和输出路径 "outputPath"（无界面）
 */

public class ImageCropActivity extends Activity {

	/**
	 * The caller matches this value in its onActivityResult to recognise the crop result.
	 */
	public static final int REQUEST_CROP = 69;
	public static final String INPUT_PATH = "inputPath";
	public static final String OUTPUT_PATH = "outputPath";
	/** Largest side of the written square, in pixels. */
	private static final int OUTPUT_SIZE = 800;

	public static void startCrop(Activity activity, String path) {
		Intent intent = new Intent(activity, ImageCropActivity.class);
		intent.putExtra(INPUT_PATH, path);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing INPUT_PATH extra passes null, which fails to decode and ends in
		// RESULT_CANCELED.
		String outputPath = cropToSquare(getIntent().getStringExtra(INPUT_PATH));
		if (outputPath != null) {
			Intent data = new Intent();
			data.putExtra(OUTPUT_PATH, outputPath);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Returns the path of the cropped JPEG, or null if the picture cannot be read or written.
	 */
	private String cropToSquare(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while the short side halved again would still be at least
		// OUTPUT_SIZE. For a 4000x3000 photo, 3000/2 = 1500 passes and 3000/4 = 750 stops, so the
		// sample size is 2. An unreadable file leaves the bounds at zero or below, so the loop
		// does not run.
		while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= OUTPUT_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			return null;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		// Takes the centred square. For a 2000x1500 decode, side is 1500 and the offsets are
		// (2000-1500)/2 = 250 and 0.
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		// A larger square is scaled down to exactly 800x800; a smaller one keeps its size.
		if (side > OUTPUT_SIZE) {
			square = Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
		}
		// A timestamped name keeps each crop as a separate file in the cache dir.
		File outFile = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(outFile)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return outFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
