/*
 * Parses and formats timestamps for chat display. getNewChatTime compares a timestamp with now by
 * year, month, day and week and picks a period-prefixed time, "昨天 ", a weekday name, or a date.
 * dateToStamp turns "yyyy/M/d HH:mm:ss" text into milliseconds, and main prints sample outputs
 * whose results depend on the current date.
 */
package com.renroza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * Indexed by DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1: Wednesday (4) gives
     * "周三".
     */
    static String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    //日期转时间戳  参数：2017/4/5 19:04:00
    public static long dateToStamp(String date) throws ParseException {
        // Parses in the default time zone with a 24-hour clock; text that does not match throws
        // ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
        Date d = simpleDateFormat.parse(date);
        return d.getTime();
    }
    public static void main(String[] args) {
        try {
            // hh is the 12-hour clock, so 17:00 prints as 05.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/M/d hh:mm:ss");
            System.out.println("当前时间：" + sdf1.format(System.currentTimeMillis()));//当前时间

            System.out.println("2017/1/1 05:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2017/1/1 05:05:00")));
            System.out.println("2018/1/1 05:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/1 05:05:00")));

            System.out.println("2018/1/2 05:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/2 05:05:00")));
            System.out.println("2018/1/3 12:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/3 12:05:00")));

            System.out.println("2018/1/4 05:10:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/4 05:10:00")));
            System.out.println("2018/1/4 10:10:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/4 10:10:00")));
            System.out.println("2018/1/4 12:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/4 12:05:00")));
            System.out.println("2018/1/4 13:12:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/4 13:12:00")));
            System.out.println("2018/1/4 18:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/4 18:05:00")));

            System.out.println("2018/1/5 18:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/5 18:05:00")));
            System.out.println("2018/1/6 18:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/6 18:05:00")));
            System.out.println("2018/1/7 18:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/7 18:05:00")));
            System.out.println("2018/1/8 18:05:00  显示为：" + TimeUtils.getNewChatTime(dateToStamp("2018/1/8 18:05:00")));


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取显示的聊天时间
     * 不是同一年或同一月显示 yyyy/M/d
     * 当天显示时段加时间，前一天显示 昨天
     * 2~6天前且同一周显示周几（周日除外），其余显示 yyyy/M/d
     * 0:00~6:00  凌晨
     * 6:00~12:00  早上
     * 12:00 中午
     * 12:00~18:00  下午
     * 18:00以后  晚上
     *
     * @param timeStamp 要显示的时间戳
     * @return 显示的时间
     */
    public static String getNewChatTime(long timeStamp) {
        // Both calendars use the default time zone and locale, which also set how weeks are
        // counted.
        Calendar todayCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(timeStamp);

        // yearTimeFormat ends in a space, so dates come out as "2017/1/1 ".
        String timeString, yearTimeFormat = "yyyy/M/d ", dayTimeFormat = "hh:mm", measure = "";//时段
        boolean thisYear = (todayCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR));

        int hour = otherCalendar.get(Calendar.HOUR_OF_DAY);
        // The branches cover hours 0 to 23, so measure is never left empty.
        if (hour >= 0 && hour < 6)
            measure = "凌晨";
        else if (hour >= 6 && hour < 12)
            measure = "早上";
        else if (hour == 12)
            measure = "中午";//中午12点
        else if (hour > 12 && hour < 18)
            measure = "下午";
        else if (hour >= 18)
            measure = "晚上";
        // The Chinese prefix is not a pattern letter, so SimpleDateFormat copies it; 13:12 today
        // becomes "下午01:12".
        dayTimeFormat = measure + dayTimeFormat;

        if (thisYear) {//同一年
            boolean thisMonth = todayCalendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH);
            if (thisMonth) {//同一月
                // Only compared within the same month; a future day gives a negative gap and falls
                // to default.
                int dayGap = todayCalendar.get(Calendar.DAY_OF_MONTH) - otherCalendar.get(Calendar.DAY_OF_MONTH);//日期间隔
                switch (dayGap) {
                    case 0:
                        timeString = getTime(timeStamp, dayTimeFormat);
                        break;
                    case 1:
                        timeString = "昨天 ";
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6://2~6天前
                        // Week numbers depend on the locale's first day of the week, so the same
                        // gap can give a weekday name in one locale and a date in another.
                        boolean thisWeek = otherCalendar.get(Calendar.WEEK_OF_YEAR) == todayCalendar.get(Calendar.WEEK_OF_YEAR);//是否同一周
                        if (thisWeek) {//是 显示周几
                            int dayOfWeek = otherCalendar.get(Calendar.DAY_OF_WEEK);//在周内的天数 从1开始 限本周
                            // Sunday (1) shows the date instead of "周日".
                            timeString = (dayOfWeek == 1) ? getTime(timeStamp, yearTimeFormat) : dayNames[otherCalendar.get(Calendar.DAY_OF_WEEK) - 1];//如果是周日 取yearTimeFormat
                        } else timeString = getTime(timeStamp, yearTimeFormat);
                        break;
                    default:
                        // Gaps of 7 or more, and negative gaps, show the date.
                        timeString = getTime(timeStamp, yearTimeFormat);
                        break;

                }
            } else timeString = getTime(timeStamp, yearTimeFormat);//不是同一月
        } else timeString = getYearTime(timeStamp, yearTimeFormat);//不是同一年

        return timeString;
    }


    public static String getHourAndMin(long time) {
        // Unlike getNewChatTime, this uses the 24-hour clock with no period prefix.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }
    public static String getTime(long time, String format) {
        // A new formatter per call means no formatter state is shared between callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(time));
    }
    public static String getYearTime(long time, String format) {
        // Formats the same way as getTime; used for timestamps from another year.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(time));
    }
}
