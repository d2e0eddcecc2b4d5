/*
 * Turns timestamp strings in yyyy-MM-dd HH:mm:ss form into relative Chinese labels, hour counts
 * and a same-day test, all measured against the device clock. Each method builds its own formatter
 * except isToday, which uses a per-thread yyyy-MM-dd formatter from getDateFormat, since
 * SimpleDateFormat instances are not thread-safe. Parse failures end in an empty string or 0. The
 * exception is isToday, which lets ParseException reach the caller.
 */
package com.beldano.hznt.utils;

import com.beldano.myutil.system.common.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatCurrentData {
    /**
     * Holds one date-only formatter per thread, created lazily by getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    private static final int seconds_of_1minute = 60 ;
    private static final int seconds_of_30minutes = 30 * 60 ;
    private static final int seconds_of_1hour = 60 * 60 ;
    private static final int seconds_of_1day = 24 * 60 * 60 ;
    private static final int seconds_of_15days = seconds_of_1day * 15 ;
    private static final int seconds_of_30days = seconds_of_1day * 30 ;
    private static final int seconds_of_6months = seconds_of_30days * 6 ;
    /**
     * A year here is twelve 30-day months, that is 360 days, not a calendar year.
     */
    private static final int seconds_of_1year = seconds_of_30days * 12 ;


    /**
     * 根据传入的时间，展现不同的显示结果
     * @param createDate
     * @return
     */
    public static String getTimeRange(String createDate) {

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date now = new Date(System.currentTimeMillis());
        String timeNow = formatter.format(now) ;
        Date timeFrom = null;
        Date timeTo;
        try {
            // Formatting and reparsing the current time truncates it to whole seconds, matching
            // the precision of the parsed input.
            timeFrom = formatter.parse(timeNow);
            timeTo = formatter.parse(createDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure timeTo is null and no range can be computed, so an
            // empty string is returned.
            timeTo = null;
            return "";
        }
        //间隔秒
        int elapsedTime = (int) ((timeFrom.getTime() - timeTo.getTime()) / 1000);

        if (elapsedTime < seconds_of_1minute){
            return "刚刚" ;
        }
        if(elapsedTime < seconds_of_30minutes){
            // Integer division truncates: 150 seconds gives 2分钟前 and 1799 seconds gives 29分钟前.
            return elapsedTime / seconds_of_1minute + "分钟前" ;
        }
        if(elapsedTime < seconds_of_1hour){
            // From 30 minutes up to just under an hour the label is fixed at 半小时前.
            return "半小时前" ;
        }
        if(elapsedTime < seconds_of_1day){
            return elapsedTime / seconds_of_1hour + "小时前" ;
        }
        if(elapsedTime < seconds_of_15days){
            // For example 3 days and 5 hours is 277200 seconds, and 277200 / 86400 = 3 gives 3天前.
            return elapsedTime / seconds_of_1day + "天前" ;
        }
        if(elapsedTime < seconds_of_30days){
            return "半个月前" ;
        }
        if(elapsedTime < seconds_of_6months){
            // Counts 30-day months from 1 to 5: 100 days is 8640000 seconds, and dividing by
            // 2592000 truncates to 3, giving 3月前.
            return elapsedTime / seconds_of_30days + "月前" ;
        }
        if(elapsedTime <seconds_of_1year){
            return "半年前" ;
        }
        if(elapsedTime >= seconds_of_1year){
            // 400 days gives 1年前, since 400 / 360 truncates to 1.
            return elapsedTime / seconds_of_1year + "年前" ;
        }

        return "" ;
    }

    /**
     * 根据传入时间，计算与当前时间的差并返回描述，eg：3小时前
     * @param str
     * @return
     */
    public static String getTimeLongForStr(String str){
        String result = "" ;
        SimpleDateFormat sdf   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

        Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
        String   curTime   =   sdf.format(curDate);

        try {

            Date startDate = sdf.parse(str);
            Date endDate = sdf.parse(curTime);

            // diff is the current time minus the input in milliseconds. min and hour keep only the
            // remainder within the hour and within the day, while day is the whole-day count.
            long diff = endDate.getTime() - startDate.getTime();

            long min = diff / (60 * 1000) % 60;
            long hour   =   diff / ( 60   *   60   *   1000 )   %   24 ;
            // For a diff of 26 hours 10 minutes, day is 1, hour 2 and min 10, so only the day
            // branch applies and the result is 1天前.
            long day   =   diff / ( 24   *   60   *   60   *   1000 );

            if (day != 0){
                if (day < 30){
                    if ((1 < day) && (day < 2)){
                        result = "昨天" ;
                    }else if((1 < day) && (day < 2)){
                        result = "前天" ;
                    }else {
                        return String.valueOf(day) + "天前" ;
                    }
                }else{
                    // A gap of 30 days or more reads 很久以前.
                    result = "很久以前" ;
                }
            }else if(hour != 0){
                return String.valueOf(hour) + "小时前" ;
            }else if(min != 0){
                return String.valueOf(min) + "分钟前" ;
            }else {
                // Under one minute, including input less than a minute in the future, gives 刚刚.
                return "刚刚" ;
            }


        } catch (Exception e) {
            // A parse failure leaves result empty, so the method returns an empty string.
            e.printStackTrace();
        }

        return result ;
    }


    /**
     * 比较时间差值
     *
     * @param mTimeString 需要比较的时间
     * @return 当前时间与mTimeString相差的小时数
     */
    public static int compareDate(final String mTimeString) {

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final Date now = new Date(System.currentTimeMillis());
        String timeNow = formatter.format(now) ;
        Date timeFrom = null;
        Date timeTo;
        try {
            timeFrom = formatter.parse(timeNow);
            //比较时间
            timeTo = formatter.parse(mTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
            timeTo = null;
            // A parse failure returns 0, the same value as a time less than an hour ago.
            return 0;
        }
        //间隔小时
        int elapsedTime = (int) ((timeFrom.getTime() - timeTo.getTime()) / 1000) / 3600;

        LogUtil.e("================elapsedTime / seconds_of_1hour===",elapsedTime + "");

        return elapsedTime ;
    }


    /** * 根据时间返回是否 是 今天
     * * @param addTime 时间
     */
    public static boolean isToday(String addTime) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        Calendar addCal = Calendar.getInstance();
        // The date-only pattern reads just the leading yyyy-MM-dd of a full timestamp, because
        // parse(String) ignores trailing text.
        addCal.setTime(FormatCurrentData.getDateFormat().parse(addTime));
        // Matching both year and day of year means the same calendar day in the default time zone.
        if (addCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            if (addCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构造SimpleDateFormat
     *
     * @return
     */
    public static SimpleDateFormat getDateFormat() {
        // The first call on each thread creates its formatter, and later calls on that thread
        // reuse it.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * 获取当前时间
     * @return
     */
    public static String getTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }


}
