/*
 * Drives the plan history screen under Robolectric with a saved plan and fourteen check-ins: one
 * today and thirteen between 40 and 52 days back. It checks the month's check-in count and today's
 * calendar mark. It checks the notes list before and after a note is saved, then that the title
 * bar's third child starts the edit screen with the same plan and that the back image finishes the
 * screen.
 */
package com.quavatra.dailyplan.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.SchDetilsActivity;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A plan's history as DailysFragment opens it: this month's check-ins, the notes, the edit button. */
@RunWith(RobolectricTestRunner.class)
public class PlanHistoryTest {

    /** Opens the notes tab (again) and gives its first row. */
    private static View firstNote(SchHisActivity screen) {
        // Clicking day first makes the week click a change of tab rather than a repeat, so the
        // notes are read again; idling lets that reload and layout finish before row 0 is read.
        screen.findViewById(R.id.radio_day).performClick();
        screen.findViewById(R.id.radio_week).performClick();
        Screens.idle();
        return screen.noteRecycler.getChildAt(0);
    }

    @Test
    public void historyShowsMonthCheckinsAndNotes() {
        SchemPlanModel plan = Screens.plan("喝水", 0, 60);
        SaveSchData.savePlan(plan, null);
        // 13 check-ins long ago and today's: the screen reads the newest 12
        for (int days : new int[]{0, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52}) {
            // The long literal keeps the product in long: 52 * 86400000 is 4,492,800,000, past the
            // int range.
            Screens.session(plan, System.currentTimeMillis() - days * 86400000L, 0);
        }
        SchHisActivity screen = Screens.start(SchHisActivity.class, new Intent().putExtra("schnameToHis", plan));
        // Only the day-0 session falls in this month, since 40 days back always lies in an earlier
        // month, so the count is 1.
        assertTrue(screen.monthCheckinView.getText().toString().startsWith("本月已打卡1天"));
        // The calendar opens on today, which carries the check-in mark.
        assertEquals("卡", screen.calendarView.getSelectedCalendar().getScheme());

        // With no notes yet, row 0 is a bare TextView holding the empty-list text.
        assertEquals("暂无日志记录", ((TextView) firstNote(screen)).getText().toString());
        DiaryNoteModel note = new DiaryNoteModel();
        note.modid = plan.objectId;
        note.noteinfo = "喝了八杯";
        note.createtime = System.currentTimeMillis();
        SaveSchData.saveDiaryNote(note, null);
        // firstNote reopens the tab, so the newly saved note shows without restarting the screen.
        assertEquals("喝了八杯", ((TextView) firstNote(screen).findViewById(R.id.item_info)).getText().toString());

        ((ViewGroup) screen.getTitleBar()).getChildAt(2).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchDetilsActivity.class.getName(), edit.getComponent().getClassName());
        // The plan travels as a Serializable under "schname" and is compared by objectId.
        assertEquals(plan.objectId, ((SchemPlanModel) edit.getSerializableExtra("schname")).objectId);
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
