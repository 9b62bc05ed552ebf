/*
 * Checks DateTimeTool's midnight arithmetic in the New York zone, where a hundred days back always
 * crosses a clock change. zeroDaysBack steps back whole calendar days from today's midnight.
 * getDaysInterval must count those midnights exactly. getTodayRestSecond must match the seconds
 * left until the next local midnight and be non-positive for an earlier day. The default time zone
 * is swapped for the test and restored in finally.
 */
package com.obtavan.puzzle.prison.bank.steal.money.fun.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class DateTimeToolTest {
    /**
     * Calendar.add moves by calendar days rather than by 86,400,000 ms, so across a clock change
     * the result is still a local midnight.
     */
    private static long zeroDaysBack(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateTimeTool.getTodayZero());
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    @Test
    void daysIntervalCountsMidnightsAlsoAcrossClockChangesAndRestSecondsRunToTheNextMidnight() {
        TimeZone saved = TimeZone.getDefault();
        // A zone with summer time: a hundred days back always crosses a clock change.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            long today = DateTimeTool.getTodayZero();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(today);
            // Hour, minute and second summing to zero means today's zero is exactly midnight.
            assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND));
            assertTrue(today <= System.currentTimeMillis());

            assertEquals(0, DateTimeTool.getDaysInterval(today));
            assertEquals(1, DateTimeTool.getDaysInterval(zeroDaysBack(1)));
            assertEquals(100, DateTimeTool.getDaysInterval(zeroDaysBack(100)));
            assertEquals(200, DateTimeTool.getDaysInterval(zeroDaysBack(200)));
            // Never saved: many days back, so the daily bonus shows.
            assertTrue(DateTimeTool.getDaysInterval(0) > 0);

            // The calendar now holds tomorrow's midnight, so toMidnight is the number of seconds
            // left today.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            long toMidnight = (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            int rest = DateTimeTool.getTodayRestSecond(today);
            // The upper bound allows 25 hours because a day on which the clocks go back is 25
            // hours long.
            assertTrue(rest > 0 && rest <= 25 * 3600);
            // Two seconds of slack covers the time between the two clock reads and the integer
            // division.
            assertTrue(Math.abs(rest - toMidnight) <= 2);
            // Yesterday's challenge: its next day has begun, so no time is left.
            assertTrue(DateTimeTool.getTodayRestSecond(zeroDaysBack(1)) <= 0);
            // 0 stands for a challenge that was never saved, which counts as long expired.
            assertTrue(DateTimeTool.getTodayRestSecond(0) <= 0);
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
