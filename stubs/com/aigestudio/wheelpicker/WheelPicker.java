// Stand-in for the wheel picker view (com.aigestudio.wheelpicker.WheelPicker): a scrolling list of the items;
// a tapped item becomes the selected one and is reported. Item 0 is selected at first.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends ScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final LinearLayout itemsLayout;
    private final int itemHeight;
    private List data = new ArrayList();
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(List data) {
        this.data = data;
        selectedPosition = 0;
        itemsLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(data.get(i)));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        highlight();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        selectedPosition = position;
        highlight();
        if (listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    private void highlight() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView item = (TextView) itemsLayout.getChildAt(i);
            boolean selected = i == selectedPosition;
            item.setTextColor(selected ? Color.BLACK : Color.GRAY);
            item.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            item.setBackgroundColor(selected ? 0xFFEEEEEE : Color.TRANSPARENT);
        }
    }

    /** Unless the layout fixes the height, show at most VISIBLE_ITEMS rows and scroll the rest. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int max = itemHeight * VISIBLE_ITEMS;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                max = Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
