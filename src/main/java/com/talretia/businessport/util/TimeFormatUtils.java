/*
 * Converts timestamp strings between display patterns and measures gaps between dates. Most
 * formatters follow one path: a fresh SimpleDateFormat parses the input with a fixed source
 * pattern, then Android's DateFormat.format renders the Date with a target pattern. The string
 * formatters return null for null or empty input, and also when parsing fails after printing the
 * stack trace, so callers must handle null. The two between methods instead throw
 * IllegalArgumentException on bad input, and dataOne returns epoch digits rather than a formatted
 * date.
 */
package com.talretia.businessport.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    //小时分钟
    public static String getHourandSecond(String mCreateTime) {

        // Stays null unless parsing succeeds; for example "2018-03-05 09:30:00" gives "09:30", the
        // hours and minutes.
        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            // TextUtils.isEmpty treats null and "" alike, so both skip parsing and leave the
            // result null.
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // parse(String) reads from the start and ignores trailing text, and it is lenient
                // by default, so out-of-range fields roll over instead of failing.
                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("HH:mm", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }
    //20171017140748
    public static String getMouthandDayEn4(String mCreateTime) {

        // Expects the compact 14-digit form and keeps only year and month: "20180305093000" gives
        // "2018年03月".
        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy年MM月", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }
    /**
     * Uses the same compact source pattern but renders month and day: "20180305093000" gives
     * "03-05".
     */
    public static String getMouthandDayEn1(String mCreateTime) {

        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("MM-dd", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    //年月日
    public static String getYearMouthDayEn(String mCreateTime) {

        // "2018-03-05 09:30:00" gives "2018-03-05"; getYearMouthDayEn5 below produces the same
        // result for every input.
        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy-MM-dd", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    public static String getYearMouthDayEn5(String mCreateTime) {

        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy-MM-dd", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    /**
     * Expands the compact form to the dashed full timestamp: "20180305093000" gives "2018-03-05
     * 09:30:00".
     */
    public static  String getYearMouthDayEn4(String mCreateTime){
        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy-MM-dd HH:mm:ss", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    /**
     * "20180305093000" gives "2018-03-05 09:30", dropping the seconds.
     */
    public static String getYearMouthDayEn3(String mCreateTime) {

        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy-MM-dd HH:mm", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    /**
     * Compact-input counterpart of getYearMouthDayEn: "20180305093000" gives "2018-03-05".
     */
    public static String getYearMouthDayEn2(String mCreateTime) {

        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy-MM-dd", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    /**
     * Dashed source with month-day output: "2018-03-05 09:30:00" gives "03-05".
     */
    public static String getMouthandDayEn(String mCreateTime) {

        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("MM-dd", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }

    public static String getMouthDayTime(String mCreateTime) {

        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                // The source pattern has no seconds, but a value with seconds still parses because
                // the trailing ":00" is ignored; "2018-03-05 09:30:00" gives "03月05日 09:30".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("MM月dd日 HH:mm", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }


    //时间格式转换
    public static String getYearMouthDayCn(String mCreateTime) {

        // "2018-03-05 09:30:00" gives "2018年03月05日".
        String hourandSecond = null;
        String birthTime = mCreateTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(mCreateTime)) {
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                currentTime = formatter.parse(birthTime);
                hourandSecond = DateFormat.format("yyyy年MM月dd日", currentTime).toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hourandSecond;
    }
    //获取无秒日期
    public static String getNoSecondDate(String createTime) {
         String date=null;
        String birthTime = createTime;
        Date currentTime;
        try {
            if (TextUtils.isEmpty(createTime)) {
            } else {
                // One pattern both parses and formats, so the input is cut to minute precision:
                // "2018-03-05 09:30:45" becomes "2018-03-05 09:30".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                currentTime = formatter.parse(birthTime);
                 date = formatter.format(currentTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //获取完整时间
    public static String getCompleteDate(String createTime) {
        String date = null;
        String birthTime = createTime;
        Date currentTime;

        try {
            if (TextUtils.isEmpty(createTime)) {
            } else {
                // Round-trips the value through one pattern, which normalizes it under lenient
                // parsing: "2018-13-01 00:00:00" comes back as "2019-01-01 00:00:00".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                currentTime = formatter.parse(birthTime);
                date = formatter.format(currentTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 获取日期年月日
     */
    public static String getDateYearMouthDayEn(Date time) {

        // Keeps only the date part of the Date, so the time of day is discarded.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(time);
    }
    //计算两个日期之间的天数

    public static int daysBetween(String smdate, String bdate) {
        // Only the yyyy-MM-dd prefix of each string is read, so any time part is ignored and both
        // values sit at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The Calendar only turns each parsed Date into milliseconds; both reads share it, so
        // time1 must be taken before the second setTime.
        Calendar cal = Calendar.getInstance();
        long time1 = 0;
        long time2 = 0;
        try {
            cal.setTime(sdf.parse(smdate));
            time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            time2 = cal.getTimeInMillis();
        } catch (Exception e) {
            // Unlike the formatters, unparseable or null input fails loudly here and is wrapped as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        // Integer division truncates toward zero: "2018-03-01" to "2018-03-05" gives 4, and
        // swapping the arguments gives -4.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        // The value goes through a String, so a difference outside int range makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    //计算两个时间之间的小时数

    public static int hoursBetween(String startTime, String endTime) {
        // The pattern stops at the hour, so minutes are ignored: "2018-03-05 08" to "2018-03-05
        // 14:59" counts 6 hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        Calendar cal = Calendar.getInstance();
        long time1 = 0;
        long time2 = 0;
        try {
            cal.setTime(sdf.parse(startTime));
            time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(endTime));
            time2 = cal.getTimeInMillis();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // Truncates toward zero in the same way as daysBetween, and an end before the start yields
        // a negative count.
        long between_hours = (time2 - time1) / (1000 * 3600);
        return Integer.parseInt(String.valueOf(between_hours));
    }

    public static String dataOne(String time) {

        // Expects dash-separated fields such as "2018-03-05-09-30-00", parsed with the CHINA
        // locale in the default time zone.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        String times = null;
        Date date;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            String stf = String.valueOf(l);
            // Keeps the first ten digits of the millisecond count, which equal the epoch seconds
            // whenever that count has thirteen digits. Any exception in the try block, including
            // one from null input, leaves the result null.
            times = stf.substring(0, 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

}
