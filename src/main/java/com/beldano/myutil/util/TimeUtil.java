/*
 * Converts between millisecond timestamps, second timestamps and formatted date strings using
 * SimpleDateFormat, in the default locale and time zone. It also compares dates by calendar day or
 * by year, month and day differences, and renders elapsed time as relative Chinese labels. No
 * formatter or calendar is kept in a field; each call creates its own. Several helpers go through
 * stampToDate(long), which formats and reparses a timestamp to drop its milliseconds.
 * isSameDate(long, long) and dayComparePrecise(long, long) build on it, while getString(long)
 * formats a timestamp and passes the text to getString(String). Parse failures are handled per
 * method: some throw ParseException, while others return 0, false, null or a default label.
 */
package com.beldano.myutil.util;

import com.beldano.myutil.system.common.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @description 关于时间的一些工具类
 */
public class TimeUtil {
    //日期格式 yyyy-MM-dd HH:mm:ss:SSS
    public static final String FORMAT_DATA_YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss:SSS";
    //日期格式 yyyy-MM-dd HH:mm:ss
    public static final String FORMAT_DATA_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    //日期格式 yyyy-MM-dd HH:mm
    public static final String FORMAT_DATA_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    //日期格式 yyyy-MM-dd
    public static final String FORMAT_DATA_YYYY_MM_DD = "yyyy-MM-dd";



    /**
     * Demo entry point that prints the current time in two formats and turns a formatted string
     * back into a timestamp, writing everything to standard output.
     */
    public static void main(String[] args) {

        try {



            // 时间戳二个常用转化方式
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeMillisToDate = simpleDateFormat.format(currentTimeMillis);
            String currentTimeMillisToDate1 = stampToDate(currentTimeMillis, "yyyy-MM-dd");

            // 任意时间转时间戳
            String anyTimeToStap = dateToStamp(currentTimeMillisToDate, "yyyy-MM-dd HH:mm:ss")+"";



            System.out.println("currentTimeMillis："+currentTimeMillis);
            System.out.println("curDate："+currentTimeMillisToDate);
            System.out.println("curDate2："+currentTimeMillisToDate1);
            System.out.println("curDateToStamp："+anyTimeToStap);


            //注意时间的格式 传参时必须和  datestamp 中的参数，即dateFormat一致，否则会有问题。
            long datestamp = dateToStamp("2018-01-10 07:05:00", "yyyy-MM-dd HH:mm:ss");
            // Formatting with the date-only pattern drops the time of day from the printed value.
            String date = stampToDate(datestamp, "yyyy-MM-dd");
            System.out.println("2018-01-10 07:05:00 显示的timestamp: " + datestamp + "  显示为：" + date);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 把标准时间（yyyy-MM-dd HH:mm:ss）转换为时间戳
     *
     * @param s
     * @return
     * @throws ParseException
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        // The pattern is fixed, so the input must match yyyy-MM-dd HH:mm:ss or the ParseException
        // propagates to the caller. The result is epoch milliseconds as decimal text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        res = String.valueOf(date.getTime());
        return res;
    }
    /**
     * 把标准时间转换为时间戳，解析失败返回0
     * @param time
     * @param dateFormat // dateFormat 为想要转化的 格式，比如时间到hh，mm，ss
     * @return  值为时间戳的类型，整数类型,
     *           比如  long datestamp = dateToStamp("2018-01-10 07:05:00", "yyyy-MM-dd HH:mm:ss");
     */
    public static long dateToStamp(String time, String dateFormat){
        // The pattern is supplied by the caller and must match the layout of time. A
        // ParseException is printed, and the method then returns 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 把时间戳转化为标准时间
     * @param time long 型的
     * @return
     */
    public static String stampToDate(long time, String dateFormat) {
        // time is epoch milliseconds and is rendered in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * 把时间戳转化为标准时间
     * @param time String
     * @return
     */
    public static String stampToDate(String time, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        // The string must hold decimal epoch milliseconds; anything else throws
        // NumberFormatException out of this method.
        long lt = new Long(time);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * 判断两个 Date 时间是否为同一天
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDate(Date date1, Date date2) {
        // Both dates are read through Calendars in the default time zone, so two instants count as
        // the same day only by their local calendar date.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        // Each check short-circuits on the previous one, so month and day are compared only when
        // the year already matches.
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }



    /**
     * 判断两个 时间戳 是否为同一天
     * @param sDate
     * @param anthorDate
     * @return
     */
    public static boolean isSameDate(long sDate, long anthorDate){
        boolean sameDate = false;
        try {
           // The inputs are epoch milliseconds. stampToDate(long) truncates them to whole seconds,
           // which does not change the day they fall on, and a ParseException leaves the result
           // false.
           sameDate = isSameDate(stampToDate(sDate),stampToDate(anthorDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sameDate;
    }


    /**
     * 将时间戳转为 Date 类型（精确到秒）
     * @param cc_time
     * @return
     * @throws ParseException
     */
    public static Date stampToDate(long cc_time) throws ParseException {
        String re_StrTime = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The round trip through second precision drops the millisecond part, so a stamp of 1999
        // comes back as 1000.
        re_StrTime = simpleDateFormat.format(cc_time);
        return simpleDateFormat.parse(re_StrTime);
    }
    /**
     * 格式化时间
     *
     * @param time
     * @param date_format
     * @return
     */
    public static String formatTime(Long time, String date_format) {

        // Seconds 转换为milliseconds
        time = time * 1000;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(date_format);
            // The input is epoch seconds, converted to milliseconds above, so 60 becomes 60000. An
            // invalid pattern makes the SimpleDateFormat constructor throw, which is caught and
            // yields an empty string.
            return sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 音频时间  00:00:00格式
     *
     * @param second
     * @return
     */
    public static String formatSecond(int second) {
        int _s, _m, _h, t;// 时 分 秒
        // Worked example: 3725 seconds gives _h = 1, t = 125, _m = 2 and _s = 5, printed as
        // 01:02:05. Hours are only padded to two digits, so 100 or more hours print with three.
        _h = second / 3600;
        t =second % 3600;
        _m = t / 60;
        _s = t % 60;
        return new StringBuffer().append((_h < 10 ? "0" + _h : String.valueOf(_h))).append(":").append((_m < 10 ? "0" + _m : String.valueOf(_m))).append(":").append((_s < 10 ? "0" + _s : String.valueOf(_s))).toString();

    }
    /**
     * 比较两日期之间年、月、日各自的差值
     * @param small
     * @param big
     * @return
     */
    public static DayCompare dayComparePrecise(Date small, Date big) {

        Calendar smallCalendar = Calendar.getInstance();
        smallCalendar.setTime(small);
        Calendar bigCalendar = Calendar.getInstance();
        bigCalendar.setTime(big);
        int sYearInt = smallCalendar.get(Calendar.YEAR);
        int sMonthInt = smallCalendar.get(Calendar.MONTH);
        int sDayInt = smallCalendar.get(Calendar.DAY_OF_MONTH);
        int bYearInt = bigCalendar.get(Calendar.YEAR);
        int bMonthInt = bigCalendar.get(Calendar.MONTH);
        int bDayInt = bigCalendar.get(Calendar.DAY_OF_MONTH);
        // Each field is subtracted separately, and MONTH is zero-based, so the results can be
        // negative. For example, small at month 11 day 30 and big at month 0 day 2 of the next
        // year give 1, -11 and -28, passed in year, month, day order.
        return new DayCompare(bYearInt-sYearInt,bMonthInt-sMonthInt,bDayInt-sDayInt);
    }

    public static DayCompare dayComparePrecise(long small, long big) {
        try {
            // small and big are epoch seconds, multiplied by 1000 before the second-precision
            // conversion. A ParseException makes the method return null.
            return dayComparePrecise(stampToDate(small*1000), stampToDate(big*1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getString(String str) {
        // 刚才 is the fallback returned when str cannot be parsed; it differs from the 刚刚 label used
        // for under a minute.
        String value="刚才";
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //当前时间
        Date now = new Date(System.currentTimeMillis());
        //获取当前时间并作为字符串
        String nowStr = dateformat1.format(now);

        try {
            //解析传入时间
            Date da = dateformat1.parse(str);
            long day;
            long hour;
            long min;
            // The current time is formatted and reparsed so that, like the parsed input, it has no
            // milliseconds, which keeps the difference in whole seconds.
            long diffMillis = dateformat1.parse(nowStr).getTime() - da.getTime();//时间差（毫秒）
            // Minutes and hours are remainders within the hour and the day, while days are whole
            // days. A difference of 90 minutes gives day 0, hour 1 and min 30, and so the label
            // 1小时前.
            min = diffMillis / 1000 / 60 % 60;
            hour = diffMillis / 1000 / 60 / 60 % 24;
            day = diffMillis / 1000 / 60 / 60 / 24;

            // Day counts fall into buckets: 3 gives 3天前, 10 gives 10/7 = 1周前, 45 gives 45/30 = 1月前
            // and 400 gives 400/365 = 1年前. A time more than a day in the future gives a negative
            // day, which lands in the day < 7 branch.
            if (0 != day) {
                //当小于7天显示天前
                if (day < 30) {
                    if (day < 7) {
                        value = String.valueOf(day) + "天前";
                    } else if (7 <= day && day < 30) {
                        value = String.valueOf(day / 7) + "周前";
                    }
                } else if (30 <= day && day < 365) {
                    value = String.valueOf(day / 30) + "月前";
                } else if (day >= 365) {
                    value = String.valueOf(day / 365) + "年前";
                }
            } else {
                //当小于24小时时显示 小时前
                if (0 != hour) {
                    value = String.valueOf(hour) + "小时前";
                }
                //当小于60分时显示分前
                else if (0 != min) {
                    value = String.valueOf(min) + "分钟前";
                    //当小于60秒显示刚刚
                }
                else {
                    // Any difference under one minute, including zero, ends here.
                    value = "刚刚";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }
    public static String getString(long time) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
        // time is epoch milliseconds, formatted with the same pattern that getString(String)
        // parses, and it is logged before being handed on.
        LogUtil.d("=====", "日期："+mSimpleDateFormat.format(new Date(time)));

        return getString(mSimpleDateFormat.format(new Date(time)));
    }
    public static String getFormatDataYyyyMmDd(long stamp){
        // stamp is epoch milliseconds, and only its local date is kept.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_DATA_YYYY_MM_DD);
        Date date = new Date(stamp);
        return simpleDateFormat.format(date);
    }
}
