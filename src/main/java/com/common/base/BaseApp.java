/*
 * Base Application that builds the shared AppConfiguration once in onCreate and exposes cache
 * folders, with an image cache directory kept under the external cache dir.
 */
package com.common.base;

import android.app.Application;

import com.common.entity.AppConfiguration;

import java.io.File;

/**
 *     定制Application
 */

public abstract class BaseApp extends Application {
	/**
	 * Static so any code can read it; it stays null until onCreate has run buildAppConfiguration.
	 */
	public static AppConfiguration appConfiguration;
	public abstract AppConfiguration buildAppConfiguration();
	public File getCacheFolder() {
		return getExternalCacheDir();
	}
	public File getImageCacheFolder() {
		File imageCacheFolder = null;
		final File cacheFolder = getCacheFolder();
		if (cacheFolder != null) {
			imageCacheFolder = new File(cacheFolder, "imageCache");
			boolean success = imageCacheFolder.mkdirs();
			// mkdirs also returns false when the folder already exists, so the folder is dropped
			// only when it is missing or is not a directory.
			if(success == false && ((imageCacheFolder.exists() == false || imageCacheFolder.isDirectory() == false))){
				imageCacheFolder = null;
			}
		}
		return imageCacheFolder;
	}
	@Override
	public void onCreate(){
		super.onCreate();
		appConfiguration = buildAppConfiguration();
	}
	
}
