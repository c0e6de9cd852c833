package com.common.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 *     用Glide给ImagePicker加载图片
 */

public class GlideImageLoader implements ImageLoader {

	// Glide needs a context to reach its memory cache; kept from the last display call.
	private Context appContext;

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		appContext = activity.getApplicationContext();
		Glide.with(activity).load(path).override(width, height).centerCrop().into(imageView);
	}

	@Override
	public void clearMemoryCache() {
		if (appContext != null) {
			Glide.get(appContext).clearMemory();
		}
	}
}
