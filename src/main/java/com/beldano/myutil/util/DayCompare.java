package com.beldano.myutil.util;

/**
 * 两个日期之间年、月、日各自的差值
 */
public class DayCompare {

    private int year;
    private int month;
    private int day;

    /**
     * Values are stored as given, with no range check or normalisation.
     */
    public DayCompare(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
