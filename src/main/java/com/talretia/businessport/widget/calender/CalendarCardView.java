/*
 * Compound calendar widget that inflates a layout with previous and next buttons, a month label
 * and a CalendarCard. Button clicks, the day-selection listener, the fling setting and the date
 * get and set calls all go to that card. When the card reports a month change, the label shows the
 * year and one-based month, and the card's height is reset to MATCH_PARENT.
 */
package com.talretia.businessport.widget.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretia.businessport.R;

import java.util.Calendar;

public class CalendarCardView extends RelativeLayout {
	public static final char DATE_SPLIT = '-';
	public static final long ANIM_DURATION = 300l;
	public static final int TRANS_X = 20;

	private Context mContext;
	private ImageView mLeftBtn, mRightBtn;
	private TextView mDateTextView;
	private CalendarCard mCalendarCard;
	private int mCalendarHeight;
	private boolean mIsExpand = true;
	private boolean isAniming;

	public CalendarCardView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public CalendarCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	private void init() {
		initView();
		// initEvent must follow initView, since it sets listeners on the views found there.
		initEvent();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// Inflates with this view as the parent and attaches the layout, so the findViewById calls
		// below find its children.
		inflate(mContext, R.layout.widget_common_calendar_view, this);
		mLeftBtn = (ImageView) findViewById(R.id.widget_common_calendar_view_left);
		mRightBtn = (ImageView) findViewById(R.id.widget_common_calendar_view_right);
		mDateTextView = (TextView) findViewById(R.id.widget_common_calendar_view_date);
		mCalendarCard = (CalendarCard) findViewById(R.id.widget_common_calendar_view_calendarcard);
	}

	private void initEvent() {
		mLeftBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCalendarCard.toBeforeCalendar();
			}
		});
		
		mRightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCalendarCard.toAfterCalendar();
			}
		});
		
		mCalendarCard.setOnCalendarChangeListener(new CalendarCard.OnCalendarChangeListener() {
			
			@Override
			public void onCalendarChange(CalendarCard.YearAndMonth newCurrentYearAndMonth) {
				// The month is zero-based as in Calendar, so 1 is added: year 2020, month 0 gives
				// "2020年1月".
				mDateTextView.setText(String.valueOf(newCurrentYearAndMonth.year)+"年"+String.valueOf(newCurrentYearAndMonth.month+1)+"月"); 
				mCalendarCard.getLayoutParams().height = LayoutParams.MATCH_PARENT;
				// getHeight reports the size from the last layout pass, taken before the new
				// MATCH_PARENT height has been laid out.
				mCalendarHeight = mCalendarCard.getHeight();
			}
		});
	}

	public void setCanFling(boolean canFling) {
		mCalendarCard.setCanFling(canFling);
	}

	public void setOnDaySelectListener(CalendarGridViewAdapter.OnDaySelectListener onDaySelectListener) {
		mCalendarCard.setOnDaySelectListener(onDaySelectListener);
	}

	public Calendar getSelectedDate() {
		return mCalendarCard.getSelectedDate();
	}

	public void setCurrentDate(Calendar cal) {
		mDateTextView.setText(String.valueOf(1) + DATE_SPLIT
				+ String.valueOf(3));

		// The label shows a year and month only once the card fires onCalendarChange.
		mCalendarCard.setCurrentCalendar(cal);
	}
}
