// Stand-in for the wheel picker view (com.aigestudio.wheelpicker.WheelPicker): a scrolling list of the items;
// a tapped item becomes the selected one and is reported. Item 0 is selected at first.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The library's WheelPicker draws its items itself on a plain View and selects by scrolling; this
 * stub is a ScrollView of TextViews where a tap selects and reports the item at once.
 */
public class WheelPicker extends ScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final LinearLayout itemsLayout;
    private List data;
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(List data) {
        this.data = data;
        selectedPosition = 0;
        itemsLayout.removeAllViews();
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(data.get(i)));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    highlight();
                    listener.onItemSelected(WheelPicker.this, WheelPicker.this.data.get(position), position);
                }
            });
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        highlight();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void highlight() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView item = (TextView) itemsLayout.getChildAt(i);
            item.setTextColor(i == selectedPosition ? Color.BLACK : Color.GRAY);
            item.setBackgroundColor(i == selectedPosition ? 0xFFEEEEEE : Color.TRANSPARENT);
        }
    }
}
