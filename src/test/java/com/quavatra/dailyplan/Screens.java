package com.quavatra.dailyplan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test support: starts screens with the intent the app sends them, runs the main looper, makes
 * plans.
 */
public final class Screens {

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A running daily plan started the given days ago, not yet saved. */
    public static SchemPlanModel plan(String name, int type, int daysAgo) {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = name;
        plan.type = type;
        plan.period = "day";
        plan.iconurl = "ic_drink";
        plan.supername = "img_acts";
        plan.daytime = "9:00";
        plan.dayltime = 60 * 1000;
        plan.startTime = System.currentTimeMillis() - daysAgo * 86400000L;
        return plan;
    }

    /** Saves a history row of the plan: a check-in, or a focus session of the given seconds. */
    public static void session(SchemPlanModel plan, long openTime, int seconds) {
        SchemeHisModel row = new SchemeHisModel();
        row.objectId = "loal" + openTime + plan.objectId;
        row.schemeid = plan.objectId;
        row.opentime = openTime;
        row.workingtime = seconds;
        SaveSchData.saveHistory(row, null);
    }

    /** Idles the main looper, where answers arrive, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("no answer", condition.getAsBoolean());
    }
}
