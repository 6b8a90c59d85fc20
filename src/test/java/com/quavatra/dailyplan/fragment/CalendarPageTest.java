/*
 * Saves plans through SaveSchData, opens the home screen from the launcher intent and switches to
 * the calendar tab. The page is then read as the adapter's second fragment. rows reads the
 * all_days text of each child of today's status list, so it sees only rows that are laid out.
 * setZone and restoreZone swap the JVM default time zone around each test.
 */
package com.quavatra.dailyplan.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.haibin.calendarview.MyCalendar;
import com.hjq.base.BaseFragmentAdapter;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.activity.SchCallActivity;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.worksch.WorkSchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The calendar page: a daily plan's marks, the marked day's list, month moves, a row's tap. On a
 * phone tall enough to show the list below the month (the stand-in calendar doesn't fold).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CalendarPageTest {

    /**
     * Captured when the test instance is built, before setZone runs, so restoreZone puts back the
     * JVM's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The page takes today in GMT+8, as its users' phones do. */
    @Before
    public void setZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Counts getChildCount, which covers only laid-out children; the tall screen qualifier keeps
     * every row on screen.
     */
    private static List<String> rows(CelanderFragment page) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < page.todayStatusList.getChildCount(); i++) {
            texts.add(((TextView) page.todayStatusList.getChildAt(i).findViewById(R.id.all_days)).getText().toString());
        }
        return texts;
    }

    /**
     * Uses the package's launch intent, so HomeActivity starts as it does from the launcher.
     */
    private static HomeActivity openHome() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Screens.start(HomeActivity.class, launcher);
        home.findViewById(R.id.tv_home_calendar).performClick();
        Screens.idle();
        return home;
    }

    private static CelanderFragment page(HomeActivity home) {
        // Relies on the calendar fragment being item 1 of the home pager's adapter.
        return (CelanderFragment) ((BaseFragmentAdapter<?>) home.viewPager.getAdapter()).getItem(1);
    }

    @Test
    public void dailyPlansAreMarkedListedAndOpened() {
        // Per the taps at the end, a plan built with 1 as second argument opens WorkSchActivity
        // and one built with 0 opens SchCallActivity.
        SaveSchData.savePlan(Screens.plan("打卡计划", 0, 0), null);
        SaveSchData.savePlan(Screens.plan("专注计划", 1, 0), null);
        HomeActivity home = openHome();
        CelanderFragment page = page(home);

        // Both daily plans mark the selected day, today, so it carries two schemes. The list shows
        // both in save order with the unsigned status.
        assertEquals(2, page.calendarView.getSelectedCalendar().getSchemes().size());
        assertEquals(Arrays.asList("打卡计划   未打卡", "专注计划   未打卡"), rows(page));

        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The expected next month wraps with month %
        // 12 + 1, e.g. 12 gives 1月 and 5 gives 6月.
        int month = today.get(Calendar.MONTH) + 1;
        page.nextMonthText.performClick();
        Screens.idle();
        assertEquals((month % 12 + 1) + "月", page.monthText.getText().toString());
        // The list is expected to be empty on the next month and to show both rows again after
        // moving back.
        assertEquals(Arrays.asList(), rows(page));
        page.prevMonthText.performClick();
        Screens.idle();
        assertEquals(month + "月", page.monthText.getText().toString());
        assertEquals(2, rows(page).size());

        // Child 1 is the plan saved second, with type 1; it must open WorkSchActivity with the
        // plan under "WorkSchModel". Child 0 must open SchCallActivity with its plan under
        // "schnameTocall".
        page.todayStatusList.getChildAt(1).performClick();
        Intent focus = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkSchActivity.class.getName(), focus.getComponent().getClassName());
        assertEquals("专注计划", ((SchemPlanModel) focus.getSerializableExtra("WorkSchModel")).name);
        page.todayStatusList.getChildAt(0).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(SchCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("打卡计划", ((SchemPlanModel) call.getSerializableExtra("schnameTocall")).name);
    }

    /**
     * A plan for each weekday marks each day of this month once, on its weekday. In a December the
     * first week of the year, which may begin in the year before, marked its day on December's.
     */
    @Test
    public void weeklyPlansAreMarkedOnTheirWeekdaysOfThisMonth() {
        // Seven weekly plans, with perday 0 through 6 and each with its own objectId.
        for (int weekday = 0; weekday < 7; weekday++) {
            SchemPlanModel plan = Screens.plan("周计划" + weekday, 0, 400);
            plan.period = "week";
            plan.perday = weekday;
            plan.objectId = "loalweek" + weekday;
            SaveSchData.savePlan(plan, null);
        }
        Calendar today = Calendar.getInstance();
        int marks = 0;
        // Every marked day must fall in this year and month, and each scheme on it must have
        // perday equal to the day's week. With exactly one plan per weekday, the total equals the
        // month's day count, e.g. 31 marks for a 31-day month.
        for (MyCalendar day : page(openHome()).schemes.values()) {
            // MyCalendar's month is compared with MONTH + 1, so it is expected to be one-based.
            assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1), day.getYear() + "-" + day.getMonth());
            for (MyCalendar.Scheme scheme : day.getSchemes()) {
                assertEquals(day.getWeek(), ((SchemPlanModel) scheme.getObj()).perday);
                marks++;
            }
        }
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), marks);
    }
}
