/*
 * Reads the current year from the device clock, in the default time zone, and returns it as a
 * string.
 */
package com.soltelor.lykj.gkbd.utils;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 当前年份，如 "2021"。
     */
    public static String getTodayYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
