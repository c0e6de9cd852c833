// Stand-in for the imagepicker library's image loader interface (com.lzy.imagepicker.loader.ImageLoader).
// The app implements it (GlideImageLoader); the stand-in picker shows no thumbnails, so it never calls it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
