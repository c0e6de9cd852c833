package com.talretia.businessport.widget.calender;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A month page: a row of weekday names above a grid of the month's days. It pages by month
 * (buttons or, when allowed, a horizontal fling) and reports each shown month.
 */
public class CalendarCard extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private Calendar mCurrent;
    private CalendarGridViewAdapter mAdapter;
    private OnCalendarChangeListener mOnCalendarChangeListener;
    private boolean mCanFling = true;
    private GestureDetector mGestureDetector;

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            tv.setTextColor(Color.parseColor("#999999"));
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // All six weeks are shown; the grid never scrolls.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        grid.setNumColumns(7);
        grid.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        mAdapter = new CalendarGridViewAdapter(context);
        grid.setAdapter(mAdapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > getWidth() / 5f) {
                    if (dx < 0) {
                        toAfterCalendar();
                    } else {
                        toBeforeCalendar();
                    }
                    return true;
                }
                return false;
            }
        });

        mCurrent = Calendar.getInstance();
        mAdapter.setSelectedDate((Calendar) mCurrent.clone());
        mAdapter.setMonth(mCurrent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCanFling) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCurrentCalendar(Calendar calendar) {
        mCurrent = (Calendar) calendar.clone();
        mAdapter.setSelectedDate((Calendar) calendar.clone());
        showMonth();
    }

    public void toBeforeCalendar() {
        mCurrent.add(Calendar.MONTH, -1);
        showMonth();
    }

    public void toAfterCalendar() {
        mCurrent.add(Calendar.MONTH, 1);
        showMonth();
    }

    private void showMonth() {
        mAdapter.setMonth(mCurrent);
        YearAndMonth ym = new YearAndMonth();
        ym.year = mCurrent.get(Calendar.YEAR);
        ym.month = mCurrent.get(Calendar.MONTH);
        mOnCalendarChangeListener.onCalendarChange(ym);
    }

    public Calendar getSelectedDate() {
        return mAdapter.getSelectedDate();
    }

    public void setCanFling(boolean canFling) {
        this.mCanFling = canFling;
    }

    public void setOnDaySelectListener(CalendarGridViewAdapter.OnDaySelectListener onDaySelectListener) {
        mAdapter.setOnDaySelectListener(onDaySelectListener);
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener onCalendarChangeListener) {
        this.mOnCalendarChangeListener = onCalendarChangeListener;
    }

    public interface OnCalendarChangeListener {
        void onCalendarChange(YearAndMonth newCurrentYearAndMonth);
    }

    public static class YearAndMonth {
        public int year;
        public int month; // 0-based, as Calendar.MONTH
    }
}
