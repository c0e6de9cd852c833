package com.common.until;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *     压缩图片尺寸
 */

public class ScaleImageSizeUtil {

	/**
	 * Decodes srcPath so that it fits maxW x maxH, writes it as a JPEG into the cache dir and
	 * returns the new file's path. If the picture cannot be decoded or written, srcPath is
	 * returned unchanged.
	 */
	public static String compressBitmap(Context context, String srcPath, int maxW, int maxH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxW || options.outHeight / sampleSize > maxH) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		// The decoder may round the sampled size up by a pixel; scale the rest of the way.
		if (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH) {
			float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
		}
		File outFile = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(outFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return outFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		}
	}
}
