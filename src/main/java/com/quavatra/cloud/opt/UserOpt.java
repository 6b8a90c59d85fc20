/*
 * Manages the signed-in user by rebuilding a UserObject from a JSON array cached in preferences.
 * Logins and updates run through ServerUtil on the shared executor and then re-read that cache.
 * Optional listeners hear back on the main thread with code 0 for success, 1 for a failed server
 * call or 4 for an unusable cache. The saved credentials and object id let later calls restore the
 * user.
 */
package com.quavatra.cloud.opt;

import android.text.TextUtils;

import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.common.CommonData;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.net.ServerUtil;
import com.quavatra.cloud.object.UserObject;
import com.quavatra.cloud.util.JsonMapUtil;
import com.quavatra.cloud.util.MuToastUtil;
import com.quavatra.cloud.util.SaveData;

import java.util.Map;

public class UserOpt {

    // Set on the executor after a login and read on the main thread.
    public volatile UserObject user = null;

    /**
     * Returns true only if the first cached record has an object id of 24 or 32 characters. Every
     * failure clears the cached user string.
     */
    public final boolean loadUserFromCache() {

        String userResult = SaveData.getPref(CommonData.userDataKey);

        if (userResult == null || userResult.equals("") || "null".equals(userResult)) {
            SaveData.putPref(CommonData.userDataKey,"");
            return false;
        }

        Map<String, Object> resultMap = JsonMapUtil.jsonArrayToMap(userResult);

        if (resultMap == null || resultMap.size() == 0) {
            SaveData.putPref(CommonData.userDataKey,"");
            return false;
        }

        // user is replaced, filled, before the id check, so after a false return it holds the
        // rejected record.
        UserObject loaded = new UserObject();
        // Only the record keyed "0", the first array element, is copied into the new user.
        loaded.getData().putAll((Map) resultMap.get("0"));
        user = loaded;

        if (TextUtils.isEmpty(user.getObjectId()) || (user.getObjectId().length() != 24 && user.getObjectId().length() != 32)) {
            SaveData.putPref(CommonData.userDataKey,"");
            return false;
        }

        // Remembering the id lets loginWithSavedCredentials log in by object id next time.
        SaveData.putPref(CommonData.objectIdKey, user.getObjectId());

        return true;
    }

    public final void loginByObjectId(final String objectId) {

        QuavatraCloud.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int loginCode = ServerUtil.getInstance().loginByObjectId(objectId);

                // A nonzero code ends the attempt silently. On 0 the user is reloaded from the
                // cache, and the boolean result is ignored.
                if (loginCode != 0) return;

                loadUserFromCache();

            }
        });
    }


    public UserObject getUser() {
        return user;
    }


    /**
     * Restores the user straight from the cache without a server call. Falls back to
     * loginWithSavedCredentials when the cache is empty, cannot be parsed or has no object id.
     */
    public void autoLogin() {

        String userResult = SaveData.getPref(CommonData.userDataKey);

        if (userResult == null || userResult.equals("") || userResult.equals("null")) {

            loginWithSavedCredentials();
            return;
        }

        Map<String, Object> resultMap = JsonMapUtil.jsonArrayToMap(userResult);

        if (resultMap == null || resultMap.size() == 0) {
            loginWithSavedCredentials();
            return;
        }

        // Unlike loadUserFromCache, this path checks only that the id is non-empty, not its
        // length, and it leaves the cache in place.
        user = new UserObject();
        user.getData().putAll((Map) resultMap.get("0"));

        if (user.getObjectId() == null || user.getObjectId().equals("")) {
            loginWithSavedCredentials();
            return;
        }

    }

    public void login(final String channel, final String openid, final String accessToken, final String expires, final MUListener listener) {

        // Credentials are saved before the network call, so loginWithSavedCredentials can replay
        // them even if this attempt fails.
        SaveData.putPref(CommonData.channelKey, channel);
        SaveData.putPref(CommonData.openIdKey, openid);
        SaveData.putPref(CommonData.accessTokenKey, accessToken);
        SaveData.putPref(CommonData.expiresKey, expires);


        QuavatraCloud.getInstance().getExecutor().execute(new Runnable() {

            public void run() {

                int loginCode = ServerUtil.getInstance().loginByAuth(channel, openid, accessToken, expires);

                if (loginCode != 0) {
                    MuToastUtil.getInstance().notifyListener(listener, 1, "login server error");
                    return;
                }

                // Success is reported only when the reloaded cache yields a valid user. Otherwise
                // the listener gets code 4.
                boolean rtn = loadUserFromCache();

                if (rtn) MuToastUtil.getInstance().notifyListener(listener, 0, null);
                else MuToastUtil.getInstance().notifyListener(listener, 4, "buildUserMap ERROR");
            }
        });
    }

    public final void loginWithSavedCredentials() {
        String objectId = SaveData.getPref(CommonData.objectIdKey);

        // A stored object id takes precedence. Because getPref returns "" for absent keys, the
        // empty checks do the real work.
        if (objectId != null && !objectId.equals("")) {//如果objectid本地存储不为空则直接用objectid登录

            loginByObjectId(objectId);

        } else { //否则使用auth而不使用objectid登录

            final String channel = SaveData.getPref(CommonData.channelKey);
            final String openid = SaveData.getPref(CommonData.openIdKey);
            final String accessToken = SaveData.getPref(CommonData.accessTokenKey);
            final String expires = SaveData.getPref(CommonData.expiresKey);

            // All four auth values must be non-empty. If any is missing, the call ends without a
            // login attempt.
            if (openid == null || openid.equals("")) {
                return;
            }

            if (channel == null || channel.equals("")) {
                return;
            }

            if (accessToken == null || accessToken.equals("")) {
                return;
            }

            if (expires == null || expires.equals("")) {
                return;
            }

            // Replayed logins pass no listener, so notifyListener posts nothing for them.
            login(channel, openid, accessToken, expires, null);
        }
    }

    public void updateUser(final String objectId, final Map<String, Object> updateData, final MUListener listener) {

        QuavatraCloud.getInstance().getExecutor().execute(new Runnable() {

            public void run() {

                // Works like login: code 1 for a server failure, and code 4 when the reloaded
                // cache is unusable.
                int updateRtn = ServerUtil.getInstance().updateUser(objectId, updateData);

                if (updateRtn != 0) {
                    MuToastUtil.getInstance().notifyListener(listener, 1, "update server error");
                    return;
                }

                boolean rtn = loadUserFromCache();

                if (rtn) MuToastUtil.getInstance().notifyListener(listener, 0, null);
                else MuToastUtil.getInstance().notifyListener(listener, 4, "buildUserMap ERROR");
            }
        });
    }


}
