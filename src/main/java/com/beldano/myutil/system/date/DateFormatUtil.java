package com.beldano.myutil.system.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换工具类
 */
public class DateFormatUtil {
	/**
	 * 将时间戳转化为yyyy-MM-dd格式
	 * @param time 时间戳
	 * @return yyyy-MM-dd类型为String
	 */
	public static String forString(long time){
		return forString(time, null);
	}
	/**
	 * 将时间戳转化为指定格式格式
	 * SimpleDateFormat格式设定如果不指定使用默认的yyyy-MM-dd格式
	 * @param time 时间戳
	 * @param formatstring SimpleDateFormat格式设定"yyyy-MM-dd"
	 * @return 制定类型为String
	 */
	public static String forString(long time,String formatstring){
		Date date = new Date(time);
		String date_format;
		// A null or empty pattern falls back to yyyy-MM-dd, so forString(0) yields the epoch date
		// in the device's default time zone.
		if(formatstring == null || formatstring.equals("")){
			date_format = "yyyy-MM-dd";
		}else{
			date_format = formatstring;
		}
		// A new SimpleDateFormat is built per call; the class is not thread-safe, so it is not
		// shared in a static field.
		DateFormat dateFormat = new SimpleDateFormat(date_format);
		return dateFormat.format(date);
	}
	/**
	 * 返回当前时间戳
	 * @return 当前时间戳类型为Long
	 */
	public static long getTime(){
		return System.currentTimeMillis();
	}
	/**
	 * 将视频时间(毫秒长整型)转换为时分秒
	 * @param length 毫秒长整型数字
	 * @return 时分秒格式字符串
	 */
	public static String toHMS(long length){
		// 一、将毫秒转为秒
		long second = length/1000;
		// 二、将秒转化为时分秒
		String ss = second%60+"秒";
		String ff = "";
		String hh = "";
		// Example: 3725000 ms is 3725 s, giving mm = 62, so minutes print as 2 and hours as 1,
		// yielding "1小时2分钟5秒".
		int mm = (int) (second/60);
		// Minutes are omitted when under one minute, so 59000 ms yields only "59秒"; seconds always
		// appear, even "0秒".
		if (mm >0){
			ff = mm%60+"分钟";
		}
		int hhint = mm/60;
		if (hhint>0){
			hh = hhint+"小时";
		}
		return hh+ff+ss;
	}
	/**
	 * 将播放时长(秒)转换为 时:分:秒
	 * @param second 时长(秒)，如 3725
	 * @return 如 01:02:05
	 */
	public static String getPlayTime(long second){
		if (second < 0){
			second = 0;
		}
		return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
	}
}
