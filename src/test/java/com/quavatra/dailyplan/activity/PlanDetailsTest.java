/*
 * Builds plans through the detail screen and checks what it stores. The first test sets up a
 * custom weekly plan through the screen's radios, menu and pickers, saves it, then reopens it with
 * the saved plan and renames it. The second saves a daily plan with the default end date and
 * checks that today's date on the home screen's calendar page carries it. pick fills whichever
 * picker wheels are visible, and save taps the save button and expects the screen to hand over to
 * HomeActivity and finish.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.hjq.base.BaseFragmentAdapter;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.fragment.CelanderFragment;
import com.quavatra.dailyplan.model.SchemPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

/**
 * A custom plan set through the detail screen's radios and dialogs, saved offline, then edited; a
 * new plan with the default end date.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailsTest {

    /** Sets the open picker dialog's visible wheels in order and confirms. */
    private static void pick(int... values) {
        // pick: wheels are read in order, hidden ones are skipped, and each value goes to the next
        // visible wheel, so (7, 5) fills hour and minute and (25) fills the only visible wheel.
        // The values must not outnumber the visible wheels.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.np_picker_first, R.id.np_picker_second, R.id.np_picker_third};
        for (int i = 0, v = 0; v < values.length; i++) {
            NumberPicker wheel = dialog.findViewById(wheels[i]);
            if (wheel.isShown()) wheel.setValue(values[v++]);
        }
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    private static void save(SchDetilsActivity screen) {
        screen.saveButton.performClick();
        Screens.idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customWeeklyPlanKeepsItsChoices() {
        SchDetilsActivity screen = Screens.start(SchDetilsActivity.class, new Intent().putExtra("schname_ingter", 2));
        screen.nameEdit.setText("读书");
        // This choice is stored as type 1.
        screen.findViewById(R.id.sch_ltime).performClick();
        screen.findViewById(R.id.radio_week).performClick();
        screen.perDayBar.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_list)).performItemClick(null, 3, 3);
        screen.clockBar.performClick();
        // Hour 7 and minute 5 are stored as "7:05", with the minute padded to two digits.
        pick(7, 5);
        screen.dailyTimeBar.performClick();
        // A 25 on the daily time picker is stored in milliseconds, 25 * 60000.
        pick(25);
        screen.endDateBar.performClick();
        // The date is stored unpadded, as "2030-6-30".
        pick(2030, 6, 30);
        screen.remarkEdit.setText("每天一章");
        save(screen);

        SchemPlanModel plan = CommDao.queryAll(SchemPlanModel.class).get(0);
        assertEquals("读书", plan.name);
        assertEquals(1, plan.type);
        assertEquals("week", plan.period);
        assertEquals(3, plan.perday);
        assertEquals("7:05", plan.daytime);
        assertEquals(25 * 60000, plan.dayltime);
        assertEquals("2030-6-30", plan.endTime);

        // DailysFragment's edit
        screen = Screens.start(SchDetilsActivity.class, new Intent().putExtra("schname", plan));
        screen.nameEdit.setText("读好书");
        save(screen);
        List<SchemPlanModel> plans = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(1, plans.size());
        assertEquals(plan.objectId, plans.get(0).objectId);
        assertEquals("读好书", plans.get(0).name);
        assertEquals(3, plans.get(0).perday);
        assertEquals("7:05", plans.get(0).daytime);
        assertEquals(25 * 60000, plans.get(0).dayltime);
        assertEquals("2030-6-30", plans.get(0).endTime);
        // The remark field is stored as beizhu and survives the edit.
        assertEquals("每天一章", plans.get(0).beizhu);
    }

    @Test
    public void newPlanWithTheDefaultEndDateIsMarkedOnTheCalendar() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // the calendar page's today
        // The finally block puts the old zone back so later tests keep their own default.
        try {
            SchDetilsActivity screen = Screens.start(SchDetilsActivity.class, new Intent().putExtra("schname_ingter", 2));
            // Saved as a daily plan without choosing an end date, so the default one applies.
            screen.findViewById(R.id.radio_day).performClick();
            save(screen);
            HomeActivity home = Screens.start(HomeActivity.class, new Intent());
            // Opening the calendar tab and idling creates page 1 of the view pager.
            home.findViewById(R.id.tv_home_calendar).performClick();
            Screens.idle();
            CelanderFragment page = (CelanderFragment) ((BaseFragmentAdapter<?>) home.viewPager.getAdapter()).getItem(1);
            // Today, the selected day, carries exactly one scheme, the plan just saved.
            assertEquals(1, page.calendarView.getSelectedCalendar().getSchemes().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
