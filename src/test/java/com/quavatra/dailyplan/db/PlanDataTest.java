/*
 * Checks the local plan and history tables and the day rules read from them. The plans are stored
 * through CommDao and SaveSchData, and the tests then query them back. One test checks insert then
 * update by objectId. Another saves plans that differ in period, weekday or month day, end date,
 * type, time of day, closed state and start time, then reads which ones a given day shows and in
 * which groups. The last two check the longest run of consecutive days, and the total work time
 * and today's check-in taken from one plan's sessions.
 */
package com.quavatra.dailyplan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.haibin.calendarview.MyCalendar;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.model.GroupSchsModel;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.other.ModTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The local plan and history tables and the day rules read from them, on the real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class PlanDataTest {

    @Test
    public void saveOrUpdateInsertsThenUpdatesByObjectId() {
        // Reusing the same objectId match for both saves of plan makes the second one update its
        // row instead of adding a third.
        Map<String, Object> where = Collections.singletonMap("objectId", "loal1");
        SchemPlanModel plan = Screens.plan("Read", 0, 1);
        plan.objectId = "loal1";
        CommDao.saveOrUpdate(plan, where);
        SchemPlanModel other = Screens.plan("Walk", 0, 1);
        other.objectId = "loal2";
        CommDao.saveOrUpdate(other, Collections.singletonMap("objectId", "loal2"));
        plan.alltime = 5;
        CommDao.saveOrUpdate(plan, where);

        List<SchemPlanModel> rows = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(2, rows.size());
        assertEquals("Read", rows.get(0).name);
        assertEquals(5, rows.get(0).alltime);
        // The update touched only the matched row.
        assertEquals(0, rows.get(1).alltime);
    }

    @Test
    public void plansOfADayFollowPeriodEndDateAndTimeOfDay() {
        // 2030-01-15 is a Tuesday (week index 2).
        MyCalendar day = new MyCalendar();
        day.setYear(2030);
        day.setMonth(1);
        day.setDay(15);
        // save arguments: name, type, time-of-day slot, period, the weekday or month day, and end
        // date.
        save("daily", 0, 1, "day", 0, null);
        save("tuesdays", 0, 3, "week", 2, null);
        save("wednesdays", 0, 3, "week", 3, null);
        save("on the 15th", 1, 3, "month", 15, null);
        save("on the 16th", 1, 3, "month", 16, null);
        save("ends that day", 0, 4, "day", 0, "2030-1-15");
        save("ended the day before", 0, 4, "day", 0, "2030-1-14");
        save("countdown", 2, 2, "day", 0, null);
        save("no time of day", 0, 0, "day", 0, null);
        // closed is saved open and then updated to endtype 1.
        SchemPlanModel closed = save("closed", 0, 2, "day", 0, null);
        closed.endtype = 1;
        SaveSchData.updatePlan(closed, null);
        SchemPlanModel later = Screens.plan("starts later", 0, 0);
        later.daytimes = 2;
        // Its start time is a full day after the chosen date.
        later.startTime = ModTimeUtil.getCalendarTime(day) + ModTimeUtil.DAY_MILLIS;
        later.objectId = "loal-later";
        SaveSchData.savePlan(later, null);

        List<String> shown = new ArrayList<>();
        for (GroupSchsModel group : SchDayUtils.getInstance().getGroupedPlansOnDate(day)) {
            shown.add(group.getGroupName());
            for (SchemPlanModel plan : group.getSchemes()) {
                shown.add(plan.name + " " + plan.daytis);
            }
        }
        // Shown groups and their plans: slot 1 is 早上, slot 3 is 下午 and slot 4 is 晚上. Each shown
        // plan's daytis is set to the date as yyyy-MM-dd. Left out are the wrong weekday and month
        // day, the plan ended the day before, type 2, slot 0, the closed plan and the one starting
        // later.
        assertEquals(Arrays.asList("早上", "daily 2030-01-15", "下午", "tuesdays 2030-01-15", "on the 15th 2030-01-15",
                "晚上", "ends that day 2030-01-15"), shown);

        SchDayUtils days = SchDayUtils.getInstance();
        // Of the eleven saved plans, slot 0 returns ten. Slot 3 returns the four saved in it, and
        // of the three in slot 2 (countdown, closed, starts later) two come back.
        assertEquals(10, days.getPlansByDayTimes(0).size());
        assertEquals(4, days.getPlansByDayTimes(3).size());
        assertEquals(2, days.getPlansByDayTimes(2).size());
    }

    private static SchemPlanModel save(String name, int type, int daytimes, String period, int perday, String endTime) {
        SchemPlanModel plan = Screens.plan(name, type, 3);
        // Deriving the objectId from the name keeps each saved plan a separate row.
        plan.objectId = "loal-" + name;
        plan.daytimes = daytimes;
        plan.period = period;
        plan.perday = perday;
        plan.endTime = endTime;
        SaveSchData.savePlan(plan, null);
        return plan;
    }

    @Test
    public void maxStreakCountsConsecutiveDays() throws Exception {
        // 2021 is not a leap year, so 27 and 28 February and 1 March run three days in a row; the
        // gap before 3 March ends the run.
        assertEquals(3, (int) SchDayUtils.calcMaxStreak(Arrays.asList("2021-02-27", "2021-02-28", "2021-03-01", "2021-03-03")));
        // Every date is two days from the next, so no run is longer than one.
        assertEquals(1, (int) SchDayUtils.calcMaxStreak(Arrays.asList("2021-03-01", "2021-03-03", "2021-03-05")));
        assertEquals(1, (int) SchDayUtils.calcMaxStreak(Collections.singletonList("2021-03-05")));
    }

    @Test
    public void workTimeAndTodaysCheckInComeFromThePlansHistory() {
        SchemPlanModel plan = save("focus", 1, 1, "day", 0, null);
        SchemPlanModel other = save("other", 1, 1, "day", 0, null);
        assertEquals("0分钟", SchDayUtils.getTotalWorkTime(plan));

        Screens.session(plan, System.currentTimeMillis() - ModTimeUtil.DAY_MILLIS, 90);
        Screens.session(other, System.currentTimeMillis(), 600);
        // Only yesterday's session and another plan's session exist, so this plan is not checked
        // in today.
        assertFalse(SaveSchData.isCheckedToday(plan));
        Screens.session(plan, ModTimeUtil.getTodayStart(), 150);
        assertTrue(SaveSchData.isCheckedToday(plan));
        // 90 + 150 = 240 seconds makes 4 minutes; the other plan's 600 seconds are not counted.
        assertEquals("4分钟", SchDayUtils.getTotalWorkTime(plan));
    }

}
