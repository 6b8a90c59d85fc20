/*
 * Drives the clock settings screen under Robolectric to check that its vibration and music
 * switches keep their state and that turning vibration on goes through the runtime permission
 * flow. iconOf reads which image resource a switch bar currently shows, so sign_on and sign_off
 * stand for on and off. The first test grants VIBRATE, toggles both switches, finishes the screen
 * and opens a new one. The second starts without the permission, checks the request, then feeds
 * back a granted result and reads the "isVibrator" preference.
 */
package com.quavatra.dailyplan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.hjq.base.manager.SPUtil;
import com.hjq.base.widget.layout.SettingBar;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ClockSetTest {

    /**
     * Child 1 of the SettingBar is its right-hand TextView, and index 2 of getCompoundDrawables
     * (left, top, right, bottom) is its right drawable; the shadow reports the resource id that
     * drawable was loaded from.
     */
    private static int iconOf(ClockSetActivity screen, int bar) {
        TextView right = (TextView) ((SettingBar) screen.findViewById(bar)).getChildAt(1);
        return shadowOf(right.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void switchesKeepTheirStateAcrossARestart() {
        // With VIBRATE already granted, the vibration switch can turn on at once instead of
        // stopping at a permission request, which is what the second test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.VIBRATE");
        ClockSetActivity screen = Screens.start(ClockSetActivity.class, new Intent());
        assertEquals(R.mipmap.sign_off, iconOf(screen, R.id.ck_set_music));
        screen.findViewById(R.id.ck_set_music).performClick();
        screen.findViewById(R.id.ck_set_zdong).performClick();
        // The second instance can only learn the switch states from what the first one stored, so
        // the icons below show what was saved.
        screen.finish();

        ClockSetActivity again = Screens.start(ClockSetActivity.class, new Intent());
        assertEquals(R.mipmap.sign_on, iconOf(again, R.id.ck_set_music));
        assertEquals(R.mipmap.sign_on, iconOf(again, R.id.ck_set_zdong));
    }

    @Test
    public void vibrationAsksThePermissionWhenItIsNotGranted() {
        ClockSetActivity screen = Screens.start(ClockSetActivity.class, new Intent());
        screen.findViewById(R.id.ck_set_zdong).performClick();
        // Idling runs any work the click posted to the main looper before the permission request
        // is read back.
        Screens.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals("android.permission.VIBRATE", request.requestedPermissions[0]);
        // While the request is still pending, the vibration preference stays false.
        assertFalse(SPUtil.getInstance().getBoolean("isVibrator", false));

        // The permission is granted in the application before the result is delivered, so a check
        // of the permission agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.VIBRATE");
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle();
        assertTrue(SPUtil.getInstance().getBoolean("isVibrator", false));
        assertEquals(R.mipmap.sign_on, iconOf(screen, R.id.ck_set_zdong));
    }
}
