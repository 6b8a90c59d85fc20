/*
 * Runs the focus timer screen with preset index 0 in the "Work" extra, the way a preset row starts
 * it, and checks what finished and abandoned sessions leave in the local database. The first test
 * picks a length in the minute dialog, starts the timer and advances the main looper past the end.
 * It then reads back the history row and the plan row the session wrote. The second test recreates
 * the screen during a session and waits a long time, expecting no history at all.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The focus timer on a preset (RVworkAdapter's intent), one minute picked in MinTimeDialog. */
@RunWith(RobolectricTestRunner.class)
public class FocusPresetTest {

    @Test
    public void presetMinuteRunsToItsEnd() {
        WorkSchActivity screen = Screens.start(WorkSchActivity.class, new Intent().putExtra("Work", 0));
        screen.timeHourLay.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.rv_time_minute)).scrollToPosition(0);
        Screens.idle();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("1:00", ((TextView) screen.findViewById(R.id.clock_times)).getText().toString());

        screen.btnToWork.performClick();
        // Sixty-five seconds is a little more than the 60-second session, so the countdown reaches
        // zero and its end work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("结束", screen.workTime.getText().toString());

        SchemeHisModel row = CommDao.queryAll(SchemeHisModel.class).get(0);
        assertEquals("loalmysch0", row.schemeid);
        // workingtime is in seconds: one minute gives 60.
        assertEquals(60, row.workingtime);
        SchemPlanModel plan = CommDao.queryAll(SchemPlanModel.class).get(0);
        assertEquals("工作", plan.name);
        // alltime counts finished sessions, one after this run.
        assertEquals(1, plan.alltime);
    }

    @Test
    public void recreatedScreenLeavesTheOldTimer() {
        WorkSchActivity screen = Screens.start(WorkSchActivity.class, new Intent().putExtra("Work", 0));
        screen.btnToWork.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.recreate();
        // Even after sixteen minutes no history row appears, so a timer started by the old
        // instance does not go on to record a session after recreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertTrue(CommDao.queryAll(SchemeHisModel.class).isEmpty());
    }
}
