/*
 * Starts the home screen from the launcher intent, opens the find tab and takes FindFragment as
 * the adapter's third item. It then clicks the switch twice and the code button, moving the main
 * looper's clock forward to watch the countdown.
 */
package com.quavatra.dailyplan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hjq.base.BaseFragmentAdapter;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The find page: the switch says its state, the code button counts down a minute. */
@RunWith(RobolectricTestRunner.class)
public class FindPageTest {

    @Test
    public void switchToastsAndCodeCountsDown() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Screens.start(HomeActivity.class, launcher);
        home.findViewById(R.id.tv_home_find).performClick();
        Screens.idle();
        // Relies on the find fragment being item 2 of the home pager's adapter.
        FindFragment page = (FindFragment) ((BaseFragmentAdapter<?>) home.viewPager.getAdapter()).getItem(2);

        // Each click toasts the switch's new state as text, first "true" then "false", so the
        // switch must start off.
        page.switchButton.performClick();
        assertEquals("true", ShadowToast.getTextOfLatestToast());
        page.switchButton.performClick();
        assertEquals("false", ShadowToast.getTextOfLatestToast());

        // The click toasts the send hint, shows "60 s" and disables the button so it cannot be
        // pressed again mid-countdown.
        page.countdownView.performClick();
        Screens.idle();
        assertEquals(home.getString(R.string.common_code_send_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("60 s", page.countdownView.getText().toString());
        assertFalse(page.countdownView.isEnabled());
        // idleFor moves the paused main looper forward one second, running one tick: 60 becomes
        // 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 s", page.countdownView.getText().toString());
        // Sixty more seconds pass the end of the minute, so the button is back to its label and
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", page.countdownView.getText().toString());
        assertTrue(page.countdownView.isEnabled());
    }
}
