/*
 * Exercises the screen that creates plans from a grid of presets. The tap helper clicks preset
 * rows, lets a second of main-looper time pass, then clicks a button. The first test walks through
 * the create button's cases: nothing picked gives a toast, one pick opens the details screen, and
 * the other button opens a custom plan. Adding a second pick to the first then saves both at once
 * and finishes. The second test covers the first-run overlay, whose two taps save a default plan
 * and which stays hidden on the next start.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SchemPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** New plans from the presets (AllDailFragment opens the screen with no extras). */
@RunWith(RobolectricTestRunner.class)
public class NewPlansTest {

    /** Taps the preset rows (the list's first row is its empty header), a second apart. */
    private static void tap(NewSchsListActivity screen, View view, int... rows) {
        // Adding one skips the header row, so preset 1 is adapter position 2; a row not yet laid
        // out would give a null holder here.
        for (int row : rows) screen.cateGrid.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        // The row taps and the button tap are kept a second of main-looper time apart, so delayed
        // work from the taps has run before the button reacts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (view != null) view.performClick();
    }

    @Test
    public void createButtonFollowsThePicks() {
        NewSchsListActivity screen = Screens.start(NewSchsListActivity.class, new Intent());
        tap(screen, screen.confirmBtn);
        assertEquals("请至少选择创建一个目标", ShadowToast.getTextOfLatestToast());

        // With exactly one preset picked, confirm opens the details screen carrying that preset
        // instead of saving it.
        tap(screen, screen.confirmBtn, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(SchDetilsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("早起", ((SchemPlanModel) details.getSerializableExtra("schname")).name);

        // The other button opens a screen with "schname_ingter" 2, and nothing has been saved yet.
        tap(screen, screen.otherBtn);
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("schname_ingter", 0));
        assertTrue(CommDao.queryAll(SchemPlanModel.class).isEmpty());

        // Preset 1 is still picked from before, so adding preset 0 makes two picks, and this time
        // confirm saves both.
        tap(screen, screen.confirmBtn, 0);
        List<SchemPlanModel> plans = CommDao.queryAll(SchemPlanModel.class);
        assertEquals(2, plans.size());
        assertEquals("早起", plans.get(0).name);
        assertEquals("喝水", plans.get(1).name);
        // 600000 ms is ten minutes.
        assertEquals(600000, plans.get(1).dayltime);
        assertEquals("成功创建2个目标", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstRunOverlayTakesTwoTaps() {
        NewSchsListActivity screen = Screens.start(NewSchsListActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.imgFirst.getVisibility());
        assertEquals(View.GONE, screen.imgSecond.getVisibility());
        // The first tap on the overlay swaps its first image for the second.
        tap(screen, screen.bgView);
        assertEquals(View.GONE, screen.imgFirst.getVisibility());
        assertEquals(View.VISIBLE, screen.imgSecond.getVisibility());
        // The second tap saves a default plan and closes the screen.
        tap(screen, screen.bgView);
        assertEquals("喝水", CommDao.queryAll(SchemPlanModel.class).get(0).name);
        assertTrue(screen.isFinishing());
        // A fresh instance no longer shows the overlay, so having seen it was stored.
        assertEquals(View.GONE, Screens.start(NewSchsListActivity.class, new Intent()).bgView.getVisibility());
    }
}
