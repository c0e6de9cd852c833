/*
 * Shows a CalendarCardView inside a title-less dialog with a transparent window background and
 * passes a tapped day to an optional listener. The constructor builds everything in init and
 * connects the card's day callback to onDateSelectListener. Because that field is read at tap time
 * rather than copied, setOnDateSelectListener works after construction, even while the dialog is
 * showing. Touching outside the dialog cancels it.
 */
package com.talretia.businessport.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.talretia.businessport.R;
import com.talretia.businessport.widget.calender.CalendarCardView;
import com.talretia.businessport.widget.calender.CalendarGridViewAdapter;

import java.util.Calendar;

public class CalenderDialog extends Dialog {

    /**
     * Created in init from the inflated dialog_calender layout and kept for the dialog's lifetime.
     */
    CalendarCardView mCalendarCardView;
    /**
     * Optional and possibly null. It is read each time a day is tapped.
     */
    OnDateSelectListener onDateSelectListener;

    public CalenderDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must run before setContentView below, because the platform refuses window features once
        // content is added. Together with the transparent background, this lets the inflated
        // layout alone define the dialog's look.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //显示布局载入的
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_calender, null);
        mCalendarCardView = (CalendarCardView) v.findViewById(R.id.custom_calendar);
        // The card starts at the current date, and fling is switched off on it.
        mCalendarCardView.setCurrentDate(Calendar.getInstance());
        mCalendarCardView.setCanFling(false);
        mCalendarCardView.setOnDaySelectListener(new CalendarGridViewAdapter.OnDaySelectListener() {
            @Override
            public void onDaySelectListener(Calendar c) {
                // A tap with no listener set is ignored instead of failing.
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect(c);
                }
            }
        });
        //设置对话框显示的内容
        setContentView(v);
        //点击外部取消
        setCanceledOnTouchOutside(true);
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    public interface OnDateSelectListener {
        void onDateSelect(Calendar c);
    }
}
