/*
 * Sends broadcasts within the app's package and checks what results. The repeating timer action
 * posts one notification with the reminder text, another action posts none, and an explicit
 * AlarmReceiver intent toasts and starts HomeActivity.
 */
package com.quavatra.dailyplan.modopt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repeatingTimerPostsTheReminderAndOtherActionsNothing() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setPackage limits delivery to this app; an unknown action must post no notification.
        app.sendBroadcast(new Intent("OTHER_ACTION").setPackage(app.getPackageName()));
        Screens.idle();
        // size() counts the notifications currently posted through the manager.
        assertEquals(0, shadowOf(manager).size());

        app.sendBroadcast(new Intent("TIMER_ACTION_REPEATING").setPackage(app.getPackageName()));
        Screens.idle();
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("结束了一天繁忙的生活，给自己打个call吧！", shadowOf(notification).getContentText());
    }

    @Test
    public void alarmToastsAndStartsTheLauncher() {
        // An explicit component intent, so only AlarmReceiver gets it.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        Screens.idle();
        assertEquals("闹钟响了", ShadowToast.getTextOfLatestToast());
        // HomeActivity is expected to be started from the application context, so the
        // application's shadow holds the intent.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
