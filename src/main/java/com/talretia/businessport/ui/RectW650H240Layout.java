/*
 * A RelativeLayout whose height always follows its width in a 650:240 ratio, whatever height its
 * parent offers.
 */
package com.talretia.businessport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectW650H240Layout extends RelativeLayout {

    public RectW650H240Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectW650H240Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectW650H240Layout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        // Height is forced to width*240/650 using integer division. For example, a 1080 px width
        // gives 259200/650 = 398.7, truncated to 398 px. Under an UNSPECIFIED width spec,
        // getDefaultSize returns 0, so the height is 0 too.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 240 / 650, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
