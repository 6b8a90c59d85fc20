/*
 * Saves a check-in plan and its earlier check-ins, then opens SchCallActivity with the plan under
 * "schnameTocall" and taps the check-in button. The tests then read the badge pop-up, the user's
 * counters, the stored history rows and plan total, and the toast.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.model.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Checking a plan in (the calendar list's intent for a check-in plan), once a day, and its badge. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /** Saves the plan with check-ins the given days ago and taps today's check-in. */
    private static View checkIn(SchemPlanModel plan, int... daysAgo) {
        // The plan is stored first, so the history rows below belong to a saved plan.
        SaveSchData.savePlan(plan, null);
        for (int days : daysAgo) {
            // Each earlier check-in is a history row opened the given number of days before now
            // (days × 86400000 ms), with 0 seconds of work.
            Screens.session(plan, System.currentTimeMillis() - days * 86400000L, 0);
        }
        SchCallActivity screen = Screens.start(SchCallActivity.class, new Intent().putExtra("schnameTocall", plan));
        View button = screen.findViewById(R.id.tv_call_btn);
        button.performClick();
        // Runs the work the tap posted, so the pop-up, the counters and the rows exist before the
        // test reads them.
        Screens.idle();
        return button;
    }

    @Test
    public void firstCheckInEarnsTheBeginnersBadgeAndASecondRecordsNothing() {
        // A plan of type 0 started 5 days ago with no earlier check-ins, so today's tap is its
        // first.
        View button = checkIn(Screens.plan("喝水", 0, 5));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("新手入门", ((TextView) pop.findViewById(R.id.tit_bad)).getText().toString());
        assertEquals(1, UserCenter.getUser().allbad);
        assertEquals(1, CommDao.queryAll(SchemeHisModel.class).size());
        // The plan's alltime counts its check-ins, so it is 1 after one tap.
        assertEquals(1, CommDao.queryAll(SchemPlanModel.class).get(0).alltime);
        // A second tap on the same day only shows the toast; the row count stays at 1.
        button.performClick();
        assertEquals("今天已经打过卡了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CommDao.queryAll(SchemeHisModel.class).size());
    }

    @Test
    public void thirdDayOfStreakRaisesBadge() {
        // Check-ins 10, 2 and 1 days ago plus today make a run of three days in a row and four
        // days in all. The test expects conbad 3 and allbad 4.
        checkIn(Screens.plan("早起", 0, 20), 10, 2, 1);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("连续3天", ((TextView) pop.findViewById(R.id.tit_bad)).getText().toString());
        assertEquals(3, UserCenter.getUser().conbad);
        assertEquals(4, UserCenter.getUser().allbad);
    }
}
