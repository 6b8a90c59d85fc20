/*
 * Pins down ModTimeUtil's date rules with fixed dates across month ends, including 2020's leap
 * day, and with dates taken from the current clock. Date strings are accepted both unpadded
 * ("2021-3-2") and zero-padded ("2020-02-28"), and numeric months are 1-based.
 */
package com.quavatra.dailyplan.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.haibin.calendarview.MyCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The date rules the calendar, lists and history screens rest on; end dates as the date picker writes them. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    @Test
    public void dayCountsAndEndDatesAcrossMonthEnds() {
        // The result is the first date minus the second: 2021 February has 28 days, so 2-27 to 3-2
        // is 3 days.
        assertEquals(3, ModTimeUtil.getDaysBetweenDates("2021-3-2", "2021-2-27"));
        // 2020 is a leap year, so 2-28, 2-29, 3-1 makes 2, not 1.
        assertEquals(2, ModTimeUtil.getDaysBetweenDates("2020-3-1", "2020-02-28"));
        assertEquals(-2, ModTimeUtil.getDaysBetweenDates("2021-2-27", "2021-03-01"));

        // The end day itself counts as not after it, and a null end date never limits.
        assertTrue(ModTimeUtil.isDateNotAfter(2021, 3, 5, "2021-3-5"));
        assertFalse(ModTimeUtil.isDateNotAfter(2021, 3, 6, "2021-3-5"));
        assertTrue(ModTimeUtil.isDateNotAfter(2021, 3, 6, null));
        Calendar evening = Calendar.getInstance();
        evening.set(2021, Calendar.FEBRUARY, 28, 21, 30);
        // Only the date counts: 21:30 on February 28 is not before February 28, but February 27 is
        // before it.
        assertTrue(ModTimeUtil.isDateNotBefore(2021, 2, 28, evening.getTimeInMillis()));
        assertFalse(ModTimeUtil.isDateNotBefore(2021, 2, 27, evening.getTimeInMillis()));

        MyCalendar day = new MyCalendar();
        day.setYear(2021);
        day.setMonth(3);
        day.setDay(1);
        // The string date must fall strictly before the day; the same day or a null date gives
        // false.
        assertTrue(ModTimeUtil.isBefore("2021-2-28", day));
        assertFalse(ModTimeUtil.isBefore("2021-3-1", day));
        assertFalse(ModTimeUtil.isBefore(null, day));
    }

    @Test
    public void todayAndRemainingDays() {
        String today = ModTimeUtil.getTodayDate();
        assertEquals(0, ModTimeUtil.getDaysUntilDate(today));
        // For today's date the millisecond count is exactly 0, not a negative amount since
        // midnight.
        assertEquals(0, ModTimeUtil.getMillisUntilDate(today));

        Calendar lateYesterday = Calendar.getInstance();
        lateYesterday.add(Calendar.DATE, -1);
        lateYesterday.set(Calendar.HOUR_OF_DAY, 23);
        // 23:00 yesterday is one day back even when far less than 24 hours ago; at 08:00 only 9
        // hours have passed.
        assertEquals(1, ModTimeUtil.daysSince(lateYesterday.getTimeInMillis()));
        assertEquals(-1, ModTimeUtil.getDaysUntilDate(ModTimeUtil.formatDate(lateYesterday.getTimeInMillis())));
        // formatDate's output is read back by the same helpers, and yesterday gives a negative
        // count.
        assertTrue(ModTimeUtil.getMillisUntilDate(ModTimeUtil.formatDate(lateYesterday.getTimeInMillis())) < 0);

        Calendar monthEnd = Calendar.getInstance();
        // getActualMaximum gives this month's length, 28 to 31, and the date is then written
        // unpadded.
        monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDay = monthEnd.get(Calendar.YEAR) + "-" + (monthEnd.get(Calendar.MONTH) + 1) + "-" + monthEnd.get(Calendar.DAY_OF_MONTH);
        // On the month's last day both sides are 0.
        assertEquals(ModTimeUtil.remainingDaysOfMonth(), ModTimeUtil.getDaysUntilDate(lastDay));

        assertTrue(ModTimeUtil.isThisMonth(System.currentTimeMillis()));
        // 32 days back always lands in an earlier month, since no month exceeds 31 days.
        assertFalse(ModTimeUtil.isThisMonth(System.currentTimeMillis() - 32 * ModTimeUtil.DAY_MILLIS));
    }
}
