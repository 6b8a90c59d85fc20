/*
 * Saves plans and sessions through the app's data helpers, then opens one plan's history screen
 * and the weekly summary screen to check what their charts hold. saved builds a plan, sets its
 * daily time in milliseconds and stores it. The history test adds two sessions and checks the day
 * count, the total and one row per session. The pie test stores two timed plans and one plan of
 * type 0 and reads the pie's slices.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.view.chart.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The history bars of activity.SchHisActivity and the week pie of WeekAllActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlanChartsTest {

    private static SchemPlanModel saved(String name, int type, int dayltime) {
        SchemPlanModel plan = Screens.plan(name, type, 7);
        plan.dayltime = dayltime;
        SaveSchData.savePlan(plan, null);
        return plan;
    }

    @Test
    public void historyShowsABarPerSession() {
        SchemPlanModel plan = saved("阅读", 1, 60000);
        for (int seconds : new int[]{45, 150}) {
            // Each session starts as many minutes ago as it lasts in seconds: 45 s from 45 minutes
            // back, 150 s from 150 minutes back.
            Screens.session(plan, System.currentTimeMillis() - seconds * 60000L, seconds);
        }
        SchHisActivity screen = Screens.start(SchHisActivity.class, new Intent().putExtra("schnameToHis", plan));
        assertEquals("7天", screen.numDayView.getText().toString());
        assertEquals("the notes list of note.SchHisActivity", View.GONE, screen.findViewById(R.id.note_hiss).getVisibility());
        // 45 + 150 = 195 seconds makes 3 whole minutes.
        assertEquals("共计  3分钟", screen.allTimeView.getText().toString());
        assertEquals(2, screen.historyList.getChildCount());
        // The 150-second session is shown in whole minutes as 2, and the 45-second one is shown in
        // seconds in the second row.
        assertEquals("2分", ((TextView) screen.historyList.getChildAt(0).findViewById(R.id.sch_time_al)).getText().toString());
        assertEquals("45秒", ((TextView) screen.historyList.getChildAt(1).findViewById(R.id.sch_time_al)).getText().toString());
    }

    @Test
    public void weekPieHasASlicePerTimedPlan() {
        saved("阅读", 1, 60000);
        saved("喝水", 0, 60000);
        saved("跑步", 1, 180000);
        PieChart pie = Screens.start(WeekAllActivity.class, new Intent()).findViewById(R.id.pie_chart);
        // Only the two type 1 plans get slices; the type 0 plan is left out.
        assertEquals(2, pie.mData.size());
        assertEquals("阅读", pie.mData.get(0).getLabel());
        // Angles follow each plan's share of the timed total: 60000 of 240000 ms gives 25, and
        // 180000 gives 75.
        assertEquals(25f, pie.mData.get(0).getAngle(), 0.01f);
        assertEquals(75f, pie.mData.get(1).getAngle(), 0.01f);
    }
}
