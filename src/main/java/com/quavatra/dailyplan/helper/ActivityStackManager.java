/*
 * Tracks each activity in one shared list through a single instance, from its created callback to
 * its destroyed callback. It can finish all tracked activities except those of the given classes.
 * The other lifecycle callbacks do nothing.
 */
package com.quavatra.dailyplan.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the open activities (registered on the application) so that all but some can be closed.
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... except) {
        List<Class<? extends Activity>> kept = Arrays.asList(except);
        // Iterates over a copy, since finishing can lead to onActivityDestroyed removing entries
        // from the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            // Only the exact class matches, so a subclass of a kept class is still finished; with
            // no arguments, every tracked activity is finished.
            if (!kept.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
