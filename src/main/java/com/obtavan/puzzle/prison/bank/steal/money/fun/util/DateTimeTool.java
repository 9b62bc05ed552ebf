/*
 * Works out day boundaries in the device's default time zone with Calendar, for callers that store
 * a day as its midnight timestamp and ask how many days have passed or how long remains until the
 * next one.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import java.util.Calendar;

/**
 * Day arithmetic on "zeros": the local midnight that starts a day, in milliseconds. A zero of 0
 * (never saved) lies many days back.
 */
public class DateTimeTool {
    /**
     * A fixed 24 hours, used only to scale a difference that the rounding in getDaysInterval
     * corrects around clock changes.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static long getTodayZero() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole days from the midnight zero to today's midnight: 0 for today, 1 for yesterday. Rounded,
     * so a 23 or 25 hour day at a clock change still counts as one.
     */
    public static int getDaysInterval(long zero) {
        // Yesterday's zero gives a 24-hour gap, 1.0, so 1; across a spring-forward the gap is
        // 23/24, about 0.96, which still rounds to 1.
        return (int) Math.round((getTodayZero() - zero) / (double) DAY_MILLIS);
    }

    /**
     * Seconds from now until the day after zero starts, rounded up so any time left gives at least
     * 1. Zero or less once that day has begun.
     */
    public static int getTodayRestSecond(long zero) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(zero);
        // Adds a calendar day rather than 24 hours, so the next midnight is right even on a 23 or
        // 25 hour day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return (int) Math.ceil((calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000.0);
    }
}
