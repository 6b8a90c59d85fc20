/*
 * Checks UserCenter for a guest and for a user logged in to a local cloud server started once for
 * the class, with SaveSchData saving plans in each state. answer builds the shared listener: it
 * resets code to -1, then sets code 0 and found on success, or the failure code otherwise. login
 * and query poll code or found through Screens.waitFor. The second test saves a guest plan, logs
 * in, and checks that a new plan is stored locally and in the cloud under the cloud user id, while
 * the guest plan is absent from the cloud.
 */
package com.quavatra.dailyplan.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hjq.base.manager.SPUtil;
import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.common.LoginChannel;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.server.CloudServer;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.db.SchDayUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user as guest and logged in, and plans saved in either state (against the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private final QuavatraCloud cloud = QuavatraCloud.getInstance();
    private List<MUObject> found;
    /**
     * -1 means no answer yet; SaveSchData callbacks, login and queries all write it.
     */
    private int code = -1;

    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.startLocal();
    }

    @Test
    public void guestKeepsLocalIdAndInfoInSettings() {
        assertFalse(UserCenter.isLogin());
        UserModel guest = UserCenter.getUser();
        // A guest's id starts with "loal", and userid repeats objectId.
        assertTrue(guest.objectId.startsWith("loal"));
        assertEquals(guest.objectId, UserCenter.getUser().userid);

        UserInfo info = UserCenter.getUserInfo();
        // The info is written straight to the "Login_USer" settings entry; the last assert checks
        // that saveUser leaves its signinfo in place.
        info.signinfo = "∮20261217read";
        SPUtil.getInstance().putObject("Login_USer", info);
        guest.conbad = 3;
        guest.allbad = 7;
        UserCenter.saveUser(guest);
        UserModel again = UserCenter.getUser();
        assertEquals(guest.objectId, again.objectId);
        assertEquals(3, again.conbad);
        assertEquals(7, again.allbad);
        assertEquals("∮20261217read", SPUtil.getInstance().getObject("Login_USer", UserInfo.class).signinfo);
    }

    @Test
    public void loggedInUserIsTheCloudsAndKeepsBadgesInItsUserinfo() {
        SchemPlanModel guestPlan = Screens.plan("guest plan " + System.nanoTime(), 0, 1);
        // For a guest, code is checked without waiting, so the answer, 200, is expected before
        // savePlan returns, with a local "loal" id.
        SaveSchData.savePlan(guestPlan, (message, answer) -> code = answer);
        assertEquals(200, code);
        assertTrue(guestPlan.objectId.startsWith("loal"));
        login();

        UserModel user = UserCenter.getUser();
        String cloudId = cloud.getUser().getObjectId();
        assertEquals(cloudId, user.objectId);
        assertEquals(cloudId, user.userid);
        user.conbad = 4;
        UserCenter.saveUser(user);
        // Once logged in, the saved badge count reaches the user info asynchronously, so the test
        // waits for conbad 4 there.
        Screens.waitFor(() -> UserCenter.getUserInfo().conbad == 4);
        assertEquals(4, UserCenter.getUser().conbad);

        SchemPlanModel plan = Screens.plan("cloud plan", 0, 1);
        code = -1;
        SaveSchData.savePlan(plan, (message, answer) -> code = answer);
        // A logged-in save answers asynchronously, so the test waits for the callback.
        Screens.waitFor(() -> code != -1);
        assertEquals(200, code);
        // Both plans are stored locally, yet the day-times query lists only the new plan.
        assertEquals(2, CommDao.queryAll(SchemPlanModel.class).size());
        assertEquals(plan.objectId, SchDayUtils.getInstance().getPlansByDayTimes(0).get(0).objectId);
        assertEquals(1, SchDayUtils.getInstance().getPlansByDayTimes(0).size());

        // query also sets found, which the next line reads for the same result's userid.
        assertEquals("cloud plan", query("objectid", plan.objectId).get(0).getString("name"));
        assertEquals(cloudId, found.get(0).getString("userid"));
        assertTrue(query("name", guestPlan.name).isEmpty());
    }

    /**
     * The listener from answer sets code to 0 on success, so 0 here means login succeeded.
     */
    private void login() {
        cloud.loginWithChannel(LoginChannel.QQ, "openid-user-center", "token", "7200", answer());
        Screens.waitFor(() -> code != -1);
        assertEquals(0, code);
        assertTrue(UserCenter.isLogin());
    }

    /**
     * The data map is cleared so the one key is the only filter. found is reset to null so waitFor
     * waits for this answer and not an older one. The query asks for page 0 with up to 10 results.
     */
    private List<MUObject> query(String key, String value) {
        MUObject query = new MUObject("SchemPlanModel");
        query.getData().clear();
        query.getData().put(key, value);
        found = null;
        cloud.queryObjects(query, 0, 10, answer());
        Screens.waitFor(() -> found != null);
        return found;
    }

    /**
     * code is reset when the listener is built, before the call, so a value left from an earlier
     * call cannot end the wait early.
     */
    private MUListener answer() {
        code = -1;
        return new MUListener() {
            @Override
            public void onSuccess(List<MUObject> results, MUException e) {
                found = results;
                code = 0;
            }

            @Override
            public void onFailure(int failure, MUException e) {
                code = failure;
            }
        };
    }
}
