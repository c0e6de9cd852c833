/*
 * Full-screen viewer that loads the URL from the IMAGE_URL extra into a zoomable PhotoView with
 * Glide, center-cropped, and closes when the image is tapped.
 */
package com.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.common.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeImageActivity extends Activity{
	
	/**
	 * Intent extra key under which callers put the image URL.
	 */
	public static final String IMAGE_URL = "image_url"; 
	
	String imageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageUrl = getIntent().getStringExtra(IMAGE_URL);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large_image);
		
		final PhotoView pv = (PhotoView) findViewById(R.id.zoom_view);
		// Lets the parent take the touch once the image has been panned to its edge.
		pv.setAllowParentInterceptOnEdge(true);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(pv);
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
        
        Glide.with(this).load(imageUrl).centerCrop().into(pv);
	}
	
}
