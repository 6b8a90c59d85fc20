/*
 * Runs the focus screen through a full session, through a screen recreation and through a reopened
 * session, pushing time by hand. A finished session leaves one SchemeHisModel row with the plan's
 * id and a working time of 60, and the plan's alltime becomes 1. A recreated screen leaves no row,
 * and neither does a reopened session that is given up. Leaving the screen starts HomeActivity,
 * which the test then starts itself to check that it opens nothing further.
 */
package com.quavatra.dailyplan.worksch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The focus timer of a one-minute plan (HourSchAdapter's intent). The screen reads the wall clock,
 * which Robolectric's clock does not move: each second run here moves the screen's start (and
 * pause) time a second back, as a second of wall time would, and runs a second of the looper.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusTimerTest {

    private static void run(WorkSchActivity screen, int seconds) {
        for (int i = 0; i < seconds; i++) {
            screen.startMillis -= 1000;
            // Shifting the pause time along with the start keeps the gap between them, the time
            // counted before the pause, unchanged; a zero pause time is left alone.
            if (screen.pauseMillis > 0) screen.pauseMillis -= 1000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static WorkSchActivity startFocus(SchemPlanModel plan) {
        // The plan travels under "WorkSchModel".
        WorkSchActivity screen = Screens.start(WorkSchActivity.class, new Intent().putExtra("WorkSchModel", plan).putExtra("Work", 10));
        screen.startButton.performClick();
        // This looper second does not move startMillis, so it is not counted: twenty run seconds
        // later the display reads 0:40, which is 60 minus 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    private static SchemPlanModel savedPlan() {
        SchemPlanModel plan = Screens.plan("阅读", 1, 3);
        SaveSchData.savePlan(plan, null);
        return plan;
    }

    /** Follows the screen's way home: home must not open the focus screen again. */
    private static void goHome(WorkSchActivity screen) {
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The HomeActivity started from that intent must start no activity of its own.
        assertNull(shadowOf(Screens.start(HomeActivity.class, home)).getNextStartedActivity());
    }

    @Test
    public void oneMinuteRunsToItsEnd() {
        SchemPlanModel plan = savedPlan();
        WorkSchActivity screen = startFocus(plan);
        run(screen, 20);
        assertEquals("0:40", screen.timerText.getText().toString());
        screen.pauseButton.performClick();
        run(screen, 30);
        // During the pause the display shows the pause text.
        assertEquals("暂停", screen.timerText.getText().toString());
        screen.pauseButton.performClick();
        // Resuming shows 0:40 again, so the 30 paused seconds were not counted.
        assertEquals("0:40", screen.timerText.getText().toString());
        run(screen, 40);
        // 40 more seconds make 20 + 40 = 60 counted, which ends the minute.
        assertEquals("结束", screen.timerText.getText().toString());
        screen.findViewById(R.id.bot_tv).performClick();
        goHome(screen);

        List<SchemeHisModel> rows = CommDao.queryAll(SchemeHisModel.class);
        assertEquals(1, rows.size());
        assertEquals(plan.objectId, rows.get(0).schemeid);
        // 60 matches the 20 + 40 running seconds; the 30 paused seconds are not in it.
        assertEquals(60, rows.get(0).workingtime);
        assertEquals(1, CommDao.queryAll(SchemPlanModel.class).get(0).alltime);
    }

    @Test
    public void recreatedScreenLeavesTheOldTimer() {
        WorkSchActivity screen = startFocus(savedPlan());
        run(screen, 5);
        // After recreate, screen still refers to the destroyed instance, so the 60 seconds below
        // move that instance's start time far enough to have ended its minute.
        screen.recreate();
        run(screen, 60);
        assertTrue("the destroyed screen ended nothing", CommDao.queryAll(SchemeHisModel.class).isEmpty());
    }

    @Test
    public void reopenedSessionAsksBeforeGivingUp() {
        startFocus(savedPlan());
        // HomeActivity reopens the running session it finds saved
        WorkSchActivity screen = Screens.start(WorkSchActivity.class, new Intent().putExtra("isHome", 200));
        assertEquals("阅读", screen.nameText.getText().toString());
        run(screen, 5);
        // Five counted seconds leave 55 of the 60.
        assertEquals("0:55", screen.timerText.getText().toString());
        screen.onBackPressed();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("确认要放弃本次专注吗？", ((TextView) pop.findViewById(R.id.sign_cancel)).getText().toString());
        // btn_next dismisses the prompt and keeps the session going.
        pop.findViewById(R.id.btn_next).performClick();
        run(screen, 5);
        assertEquals("continuing goes on counting", "0:50", screen.timerText.getText().toString());
        screen.onBackPressed();
        // btn_okcancel gives the session up: the screen finishes, heads home and saves no history
        // row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_okcancel).performClick();
        assertTrue(screen.isFinishing());
        goHome(screen);
        assertTrue(CommDao.queryAll(SchemeHisModel.class).isEmpty());
    }
}
