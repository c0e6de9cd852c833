package com.talretia.businessport.widget.calender;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The day cells of one month page: six weeks from Sunday, with the neighbouring months' days
 * greyed. A tapped day becomes the selected one and is reported to the listener.
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = Color.parseColor("#00A693");

    private Context mContext;
    private List<CalendarItem> mItems = new ArrayList<>();
    private Calendar mSelected;
    private OnDaySelectListener mOnDaySelectListener;

    public CalendarGridViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Fills the page for the month of the given calendar.
     */
    public void setMonth(Calendar month) {
        mItems.clear();
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int i = 0; i < 42; i++) {
            CalendarItem item = new CalendarItem();
            item.calendar = (Calendar) day.clone();
            int diff = (day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
                    + day.get(Calendar.MONTH) - first.get(Calendar.MONTH);
            item.monthPos = diff < 0 ? CalendarItem.MONTH_PRE
                    : diff > 0 ? CalendarItem.MONTH_NEXT : CalendarItem.MONTH_CURRENT;
            item.isToday = isSameDay(day, today);
            mItems.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        notifyDataSetChanged();
    }

    public void setSelectedDate(Calendar selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    public Calendar getSelectedDate() {
        return mSelected;
    }

    public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
        this.mOnDaySelectListener = onDaySelectListener;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CalendarItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mContext);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        final CalendarItem item = getItem(position);
        cell.setText(String.valueOf(item.calendar.get(Calendar.DAY_OF_MONTH)));
        if (isSameDay(item.calendar, mSelected)) {
            cell.setBackgroundColor(SELECTED_COLOR);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackgroundColor(Color.TRANSPARENT);
            if (item.monthPos != CalendarItem.MONTH_CURRENT) {
                cell.setTextColor(Color.parseColor("#CCCCCC"));
            } else if (item.isToday) {
                cell.setTextColor(SELECTED_COLOR);
            } else {
                cell.setTextColor(Color.parseColor("#333333"));
            }
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedDate((Calendar) item.calendar.clone());
                mOnDaySelectListener.onDaySelectListener((Calendar) item.calendar.clone());
            }
        });
        return cell;
    }

    public interface OnDaySelectListener {
        void onDaySelectListener(Calendar c);
    }
}
