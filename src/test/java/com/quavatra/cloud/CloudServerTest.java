/*
 * Runs QuavatraCloud's calls against the local cloud server, which is started once for the class.
 * await and Answer turn each callback into values a test can check: code 0 means onSuccess, and
 * any other number is the code passed to onFailure. The tests cover login, user update and logout,
 * saving and querying, failure on empty input, failure when nothing answers, and reading back an
 * uploaded file.
 */
package com.quavatra.cloud;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.common.LoginChannel;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.net.ServerUtil;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.object.UserObject;
import com.quavatra.cloud.server.CloudServer;
import com.quavatra.dailyplan.other.QiNiuUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/** The SDK's calls against the cloud server stand-in on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class CloudServerTest {

    /**
     * The singleton is shared by all tests, so its logged-in state carries from one test to the
     * next unless a test logs out.
     */
    private final QuavatraCloud cloud = QuavatraCloud.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the first test, so every test talks to the same server.
        CloudServer.startLocal();
    }

    @Before
    public void init() {
        // Initialised again before each test, because every test starts from a fresh application
        // context.
        cloud.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginUpdateUserAndLogout() throws Exception {
        login();
        assertTrue(cloud.isLoggedIn());
        String userId = cloud.getUser().getObjectId();
        assertEquals(32, userId.length());

        UserObject change = new UserObject();
        change.getData().put("nickname", "Ann");
        // The change holds only the nickname. Afterwards the current user shows the new nickname
        // and keeps the same object id.
        assertEquals(0, (int) await(listener -> cloud.updateUser(change, listener)).code);
        assertEquals("Ann", cloud.getUser().getNickname());
        assertEquals(userId, cloud.getUser().getObjectId());

        cloud.logout();
        assertFalse(cloud.isLoggedIn());
        // Initialising again reloads whatever is stored, so finding no user shows that logout also
        // cleared the stored session.
        cloud.init(RuntimeEnvironment.getApplication());
        assertNull(cloud.getUser());
    }

    @Test
    public void savedObjectIsFoundByItsFields() throws Exception {
        login();
        MUObject plan = new MUObject("SchemPlanModel");
        plan.getData().put("title", "Read");
        plan.putInt("alltime", 3);
        assertEquals(0, (int) await(listener -> cloud.saveObject(plan, listener)).code);
        plan.putInt("alltime", 4);
        // The second save uses the same object id, so it updates the stored row. The query below
        // finds one row, holding 4.
        assertEquals(0, (int) await(listener -> cloud.saveObject(plan, listener)).code);

        MUObject query = new MUObject("SchemPlanModel");
        // The query matches on the id and on every data field set, here the title.
        query.setObjectId(plan.getObjectId());
        query.getData().put("title", "Read");
        List<MUObject> found = await(listener -> cloud.queryObjects(query, 0, 10, listener)).results;
        assertEquals(1, found.size());
        assertEquals(4, found.get(0).getInt("alltime"));
        // The owner is filled in from the logged-in user, not from the client; putInt refuses that
        // key.
        assertEquals(cloud.getUser().getObjectId(), found.get(0).getUserObjectId());

        // Changing one filter field to a value no row has gives an empty list, not a failure.
        query.getData().put("title", "Run");
        assertTrue(await(listener -> cloud.queryObjects(query, 0, 10, listener)).results.isEmpty());
    }

    @Test
    public void nothingToSaveOrToQueryByGivesFailure() throws Exception {
        login();
        MUObject onlyId = new MUObject("SchemPlanModel");
        // A new object carries only its id, so there is nothing to save and the call fails with
        // -1.
        assertEquals(-1, (int) await(listener -> cloud.saveObject(onlyId, listener)).code);
        MUObject noFilter = new MUObject("SchemPlanModel");
        // With its data cleared, the query has nothing to filter by and also fails with -1.
        noFilter.getData().clear();
        assertEquals(-1, (int) await(listener -> cloud.queryObjects(noFilter, 0, 10, listener)).code);
    }

    @Test
    public void serverNotAnsweringGivesFailure() throws Exception {
        login();
        String loginUrl = ServerUtil.loginUrl;
        String saveUrl = ServerUtil.saveUrl;
        // The URLs are fixed when ServerUtil loads, so they are pointed at a port nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 picks a free port, and the socket closes when the try block ends. Nothing
            // listens there, so connections are refused.
            ServerUtil.loginUrl = ServerUtil.saveUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        try {
            MUObject plan = new MUObject("SchemPlanModel");
            plan.putInt("alltime", 1);
            // An unreachable server gives code 1 for both saving and login, which sets it apart
            // from the -1 for bad input.
            assertEquals(1, (int) await(listener -> cloud.saveObject(plan, listener)).code);
            assertEquals(1, (int) await(listener -> cloud.loginWithChannel(LoginChannel.QQ, "openid-2", "token", "7200", listener)).code);
        } finally {
            // Restored in finally, so later tests reach the real local server even if an assertion
            // fails.
            ServerUtil.loginUrl = loginUrl;
            ServerUtil.saveUrl = saveUrl;
        }
    }

    @Test
    public void uploadedPictureIsServedBack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // The exact bytes are compared after the round trip.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte) 0xff};
        Files.write(file.toPath(), bytes);
        // uploadFile returns the key under which the file is served. The download address is the
        // host in the system property quavatra.files.host followed by that key.
        String key = QiNiuUtils.uploadFile("user-1", file);
        try (InputStream in = new URL(System.getProperty("quavatra.files.host") + key).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    private void login() throws InterruptedException {
        // Every test that needs a user logs in with the same openid, so it gets the same account
        // on the server.
        assertEquals(0, (int) await(listener -> cloud.loginWithChannel(LoginChannel.QQ, "openid-1", "token", "7200", listener)).code);
    }

    /** Makes the call and idles the main looper, where answers arrive, until one comes (10 s at most). */
    private static Answer await(Consumer<MUListener> call) throws InterruptedException {
        // Callbacks are posted to the main looper, so the loop keeps idling it every 10 ms until a
        // code is set or 10 seconds pass. The assertion fails with "no answer" if none came.
        Answer answer = new Answer();
        call.accept(answer);
        for (long end = System.currentTimeMillis() + 10000; answer.code == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer.code);
        return answer;
    }

    private static class Answer implements MUListener {
        /**
         * Integer rather than int, so null means the call has not answered yet.
         */
        Integer code;
        List<MUObject> results;

        @Override
        public void onSuccess(List<MUObject> results, MUException e) {
            // Success is recorded as 0, so callers can compare one code for both outcomes.
            code = 0;
            this.results = results;
        }

        @Override
        public void onFailure(int code, MUException e) {
            this.code = code;
        }
    }
}
