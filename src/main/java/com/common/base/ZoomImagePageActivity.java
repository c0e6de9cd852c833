/*
 * Paged image viewer that reads a list of URLs and a start index from the intent and shows each
 * URL in a zoomable PhotoView page loaded by Glide. A "current/total" label follows the pager.
 * Selecting a page resets the zoom of every page view the pager still holds, and tapping any image
 * finishes the activity.
 */
package com.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.R;
import com.common.until.LLog;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 *     图片展示界面
 */

public class ZoomImagePageActivity extends Activity implements ViewPager.OnPageChangeListener {
	
	
	ViewPager viewPager;
	TextView pagerText;
	ImagePageAdapter adapter;
	String tag = "ZoomImagePageActivity";
	/**
	 * Replaced in onCreate by the "imageUrls" string-list extra; getCount returns 0 if that extra
	 * is null.
	 */
	List<String> imageUrls = new ArrayList<String>();
	/**
	 * Start index from the "position" extra, 0 when absent.
	 */
	int position = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//get data
		imageUrls = getIntent().getStringArrayListExtra("imageUrls");
		position = getIntent().getIntExtra("position", 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image_pager);
		//init ViewPager
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pagerText = (TextView) findViewById(R.id.viewpager_textview);
		adapter = new ImagePageAdapter();
		viewPager.setAdapter(adapter);
		// Set before the listener is added, so the initial page does not pass through
		// onPageSelected; the label is written directly below instead.
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(this);
		// The label is one-based: position 2 with 5 URLs shows "3/5".
		pagerText.setText((position + 1) + "/" + imageUrls.size());
	}
	
	@Override
	public void onPageScrollStateChanged(int status) {}

	@Override
	public void onPageScrolled(int position, float offset, int px) {}

	@Override
	public void onPageSelected(int currentPage) {
		pagerText.setText((currentPage + 1) + "/" + imageUrls.size());
		LLog.e(tag, "count:" + viewPager.getChildCount() + "|cur:" + currentPage);
		// 切换页面时把所有图片恢复到最小缩放
		for (int i = 0; i < viewPager.getChildCount(); i ++) {
			final View view = viewPager.getChildAt(i);
			if (view != null) {
				PhotoView pv = (PhotoView) view.findViewById(R.id.zoom_view);
				// Animates each held page back to its minimum scale so a page swiped back into
				// view is not still zoomed.
				pv.setScale(pv.getMinimumScale(), true);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * adapter
	 */
	
	public class ImagePageAdapter extends PagerAdapter {
	
		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.size();
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated with no parent; the RelativeLayout found inside is the view added to the
			// container and returned, so destroyItem removes that same view.
			final View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.zoom_image_view, null);
			final RelativeLayout zv = (RelativeLayout) v.findViewById(R.id.zoom_view_rl);
			String url = imageUrls.get(position);
			final PhotoView pv = (PhotoView) zv.findViewById(R.id.zoom_view);
			pv.setAllowParentInterceptOnEdge(true);
			final PhotoViewAttacher attacher = new PhotoViewAttacher(pv);
			attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			Glide.with(ZoomImagePageActivity.this).load(url).crossFade().into(pv);
			container.addView(zv);
			return zv;
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position,
			 Object object) {
			// object is the view that instantiateItem returned for this position.
			container.removeView((View)object);
		}
	
	
	}
}
