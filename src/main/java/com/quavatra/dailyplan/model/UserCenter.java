/*
 * Answers who the current user is from one of two sources, chosen on each call by the cloud login
 * state: the cloud's user object when logged in, else a guest whose id and info live in the app
 * settings. getUser builds a new UserModel on every call and fills its badge counts from
 * getUserInfo. saveUser writes those counts back to whichever source is current at that moment.
 */
package com.quavatra.dailyplan.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hjq.base.manager.SPUtil;
import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.object.UserObject;
import com.quavatra.dailyplan.other.MapUtils;

import java.util.List;

/**
 * The current user: the cloud's logged-in user, else a local guest with a stable local id.
 */
public class UserCenter {

    /**
     * Settings key for the guest's id. getUser writes it on the first guest call, from the clock,
     * and reads it back afterwards, so a guest keeps one id across calls.
     */
    public static final String GUEST_ID_KEY = "guest_user_id";
    /** The guest's UserInfo in the settings. */
    public static final String GUEST_INFO_KEY = "Login_USer";

    public static boolean isLogin() {
        return QuavatraCloud.getInstance().isLoggedIn();
    }

    public static UserModel getUser() {
        UserModel user = new UserModel();
        UserObject cloudUser = QuavatraCloud.getInstance().getUser();
        // Being logged in while the cloud has no user object also falls through to the guest
        // branch.
        if (isLogin() && cloudUser != null) {
            user.objectId = cloudUser.getObjectId();
            user.nickname = cloudUser.getNickname();
            user.photo = cloudUser.getPhoto();
            user.birthday = cloudUser.getBirthday();
            user.userinfo = cloudUser.getUserInfo();
        } else {
            user.objectId = SPUtil.getInstance().getString(GUEST_ID_KEY);
            if (TextUtils.isEmpty(user.objectId)) {
                user.objectId = "loal" + System.currentTimeMillis();
                SPUtil.getInstance().putString(GUEST_ID_KEY, user.objectId);
            }
        }
        // userid equals objectId here, whichever branch ran.
        user.userid = user.objectId;
        UserInfo info = getUserInfo();
        user.conbad = info.conbad;
        user.allbad = info.allbad;
        return user;
    }

    /** The user's info: the logged-in user's userinfo JSON, or the guest's kept in the settings. */
    public static UserInfo getUserInfo() {
        UserInfo info;
        if (isLogin()) {
            UserObject cloudUser = QuavatraCloud.getInstance().getUser();
            String json = cloudUser == null ? "" : cloudUser.getUserInfo();
            info = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
        } else {
            info = SPUtil.getInstance().getObject(GUEST_INFO_KEY, UserInfo.class);
        }
        // A missing cloud user, empty userinfo JSON or no stored guest info all yield a new
        // default UserInfo, so this never returns null.
        return info == null ? new UserInfo() : info;
    }

    /** Keeps the user's badge counts in its info: in the cloud when logged in, else locally. */
    public static void saveUser(UserModel user) {
        // Starts from the stored info, so fields other than the two counts are kept.
        UserInfo info = getUserInfo();
        info.conbad = user.conbad;
        info.allbad = user.allbad;
        if (isLogin()) {
            user.setUserInfo(info);
            // The cloud update runs in the background and both callbacks are empty, so saveUser
            // returns before it ends and no caller hears its outcome.
            QuavatraCloud.getInstance().updateUser(MapUtils.toUserObject(user), new MUListener() {
                @Override
                public void onSuccess(List<MUObject> results, MUException e) {
                }

                @Override
                public void onFailure(int code, MUException e) {
                }
            });
        } else {
            SPUtil.getInstance().putObject(GUEST_INFO_KEY, info);
        }
    }
}
