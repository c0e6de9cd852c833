/*
 * ImageView that clips its drawing to the circle inscribed in its content area, with the image
 * scaled by CENTER_CROP so that it fills that circle.
 */
package com.common.ui.customimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *     圆形ImageView：把图片裁成内切圆显示
 */

public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		clipPath.reset();
		// The circle sits at the centre of the area inside the padding with half the shorter side
		// as radius; 120x80 content with no padding gives centre (60, 40) and radius 40.
		clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f,
				Path.Direction.CW);
		// Saving and restoring limits the clip to this image's drawing, so anything drawn after it
		// is not cut off.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
