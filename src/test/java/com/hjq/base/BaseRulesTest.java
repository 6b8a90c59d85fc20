/*
 * Robolectric tests of SPUtil and NoDoubleViewClickListener. The first test reads the defaults,
 * writes a string, a boolean, a long and a SchemPlanModel, reads each back, then removes the
 * object. The second test clicks a view while it moves the main looper's clock, to find when a
 * repeated click counts again.
 */
package com.hjq.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.quavatra.dailyplan.model.SchemPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The settings store and the click guard the screens stand on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    /**
     * These defaults hold only when nothing has been written under these keys. An absent boolean
     * returns the default it is given, an absent string returns empty, an absent long returns 0,
     * and an absent object returns null.
     */
    @Test
    public void settingsKeepEachKindOfValueAndObjectsAsJson() {
        SPUtil settings = SPUtil.getInstance();
        assertEquals("", settings.getString("teach_sch1"));
        assertTrue(settings.getBoolean("isClock", true));
        assertEquals(0, settings.getLong("CurDoTime"));
        assertNull(settings.getObject("CurDoModel", Object.class));

        settings.putString("teach_sch1", "1");
        settings.putBoolean("isClock", false);
        settings.putLong("CurDoTime", 1615000000000L);
        SchemPlanModel plan = new SchemPlanModel();
        plan.objectId = "loalmysch10";
        plan.name = "专注";
        plan.setBgColor(0xFFBEE6F1);
        // The object is stored whole, and getObject rebuilds it as the class passed in. That is
        // why the id, the name and the background color can be read back below.
        settings.putObject("CurDoModel", plan);

        assertEquals("1", settings.getString("teach_sch1"));
        assertFalse(settings.getBoolean("isClock", true));
        assertEquals(1615000000000L, settings.getLong("CurDoTime"));
        SchemPlanModel read = settings.getObject("CurDoModel", SchemPlanModel.class);
        assertEquals("loalmysch10", read.objectId);
        assertEquals("专注", read.name);
        assertEquals(0xFFBEE6F1, read.getBgColor());

        // After remove, the key reads as absent again, so getObject returns null.
        settings.remove("CurDoModel");
        assertNull(settings.getObject("CurDoModel", Object.class));
    }

    @Test
    public void secondQuickClickIsDropped() {
        // A one-element array lets the anonymous listener change the count.
        int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                clicks[0]++;
            }
        });
        button.performClick();
        // The second click comes right after the first, so the listener drops it.
        button.performClick();
        assertEquals(1, clicks[0]);
        // Moving the main looper's clock by 999 ms keeps the next click inside the guard, so it is
        // dropped too. One more millisecond, 1000 ms in all, lets the fourth click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        button.performClick();
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
