package com.common.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 *     用Glide给ImagePicker加载图片
 */

public class GlideImageLoader implements ImageLoader {

	// Glide needs a context to reach its memory cache; kept from the last display call.
	private Context appContext;

	public GlideImageLoader() {
	}

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		appContext = activity.getApplicationContext();
		DrawableRequestBuilder<String> request = Glide.with(activity).load(path).centerCrop();
		if (width > 0 && height > 0) {
			request = request.override(width, height);
		}
		request.into(imageView);
	}

	@Override
	public void clearMemoryCache() {
		if (appContext != null) {
			Glide.get(appContext).clearMemory();
		}
	}
}
