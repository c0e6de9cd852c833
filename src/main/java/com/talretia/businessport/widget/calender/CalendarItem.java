/*
 * Data for one calendar grid cell: its date, whether it is today, and which month it belongs to.
 */
package com.talretia.businessport.widget.calender;

import java.util.Calendar;

public class CalendarItem {
	public static final int MONTH_CURRENT = 0;
	public static final int MONTH_PRE = 1;
	public static final int MONTH_NEXT = 2;
	public boolean isToday = false;
	public int monthPos; // 0：本月，1：上月， 2：下月
	public Calendar calendar;
}
