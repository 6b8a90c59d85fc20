/*
 * Drives the sign-in card dialog on the home screen's third page, with a local cloud server
 * started once for the class. openCard clicks the sign button and returns the newest dialog, and
 * both tests reuse it. The first test flips the card and checks that today's entry is added to the
 * user's signinfo. It then checks that reopening shows the signed state without a second entry,
 * and that the sign list screen shows the same day count. The second logs in, points the
 * user-update URL at a port nobody listens on, and checks that the refusal is toasted and the card
 * stays unsigned.
 */
package com.quavatra.dailyplan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.common.LoginChannel;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.net.ServerUtil;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.server.CloudServer;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.activity.SignImgActivity;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.ModTimeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignCardTest {

    /**
     * Returns whatever dialog was shown last, so the sign button click must be the latest thing to
     * open one, and the sign button must be on screen.
     */
    private static Dialog openCard(HomeActivity home) {
        home.findViewById(R.id.sb_find_sign).performClick();
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so cloud calls in both tests go to this local server.
        CloudServer.startLocal();
    }

    @Test
    public void flipRecordsTodaysSignOnceAndTheSignListShowsIt() {
        // Page index 2 of the home pager holds the sign button; idling after the switch lets the
        // page settle before the button is looked up.
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
        Screens.idle();
        Dialog card = openCard(home);
        card.findViewById(R.id.rot_open_sign).performClick();
        Screens.idle();
        String signs = UserCenter.getUserInfo().signinfo;
        // The expected value is exactly one entry: the ∮ separator, today's stamp, then the card's
        // content text. A second record, or an entry left by an earlier sign, would break this
        // equality.
        assertEquals("∮" + ModTimeUtil.getTodayStamp() + ((TextView) card.findViewById(R.id.tvContent)).getText(), signs);

        // Reopening after dismiss must show the closed animation layout instead of the flip layout
        // and count one day. signinfo must stay the same, so a card that is already signed adds
        // nothing.
        card.dismiss();
        Dialog again = openCard(home);
        assertEquals(View.GONE, again.findViewById(R.id.rot_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.clos_anim_lay).getVisibility());
        assertEquals("已坚持打卡1天", ((TextView) again.findViewById(R.id.rot_days)).getText().toString());
        assertEquals(signs, UserCenter.getUserInfo().signinfo);

        // The all-signs button starts SignImgActivity from the home activity.
        // getNextStartedActivity consumes that intent, and the list is started with it so it gets
        // the same extras.
        again.findViewById(R.id.btn_toall).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertEquals(SignImgActivity.class.getName(), toList.getComponent().getClassName());
        SignImgActivity list = Screens.start(SignImgActivity.class, toList);
        assertEquals("已坚持打卡1天", ((TextView) list.findViewById(R.id.day_nums)).getText().toString());
    }

    @Test
    public void signTheCloudRefusesIsReportedAndCanBeMadeAgain() throws Exception {
        // A one-element array lets the anonymous listener set the flag, and waitFor polls it
        // because login answers later.
        final boolean[] loggedIn = {false};
        QuavatraCloud.getInstance().loginWithChannel(LoginChannel.QQ, "openid-sign", "token", "7200", new MUListener() {
            public void onSuccess(List<MUObject> results, MUException e) { loggedIn[0] = true; }
            public void onFailure(int code, MUException e) { }
        });
        Screens.waitFor(() -> loggedIn[0]);
        assertTrue(UserCenter.isLogin());
        // Saved before the change so the finally block can put the real URL back for later tests
        // in the same JVM.
        String updateUserUrl = ServerUtil.updateUserUrl;
        // ServerSocket(0) takes a free port and closes it when the try ends, so the update request
        // goes to a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            ServerUtil.updateUserUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        try {
            HomeActivity home = Screens.start(HomeActivity.class, new Intent());
            ((ViewPager) home.findViewById(R.id.vp_home_pager)).setCurrentItem(2);
            Screens.idle();
            openCard(home).findViewById(R.id.rot_open_sign).performClick();
            String failed = "打卡提交失败，请检查网络后重新打卡";
            // The refusal is reported asynchronously, so the test polls for the toast instead of
            // reading it right after the click.
            Screens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            // After the failed submit the flip layout is still shown and the count is 0, so
            // nothing was recorded locally.
            assertEquals(View.VISIBLE, openCard(home).findViewById(R.id.rot_layout).getVisibility());
            assertEquals("已坚持打卡0天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rot_days)).getText().toString());
        } finally {
            ServerUtil.updateUserUrl = updateUserUrl;
        }
    }
}
