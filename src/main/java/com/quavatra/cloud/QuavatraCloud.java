/*
 * Gives the app one shared client for a cloud data service. init stores the Android context,
 * creates a ten-thread pool and a UserOpt, then starts auto-login. Each public call first checks
 * its arguments and reports problems through MUListener.onFailure with code -1, then passes the
 * work to UserOpt or to a new MuOpt. Login state is kept in preferences under the CommonData keys:
 * isLoggedIn reads them and logout blanks them. Data calls need init first (checkInit), and
 * user-scoped calls also need a current user with a non-empty object id (checkUser).
 */
package com.quavatra.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.common.CommonData;
import com.quavatra.cloud.common.LoginChannel;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.object.UserObject;
import com.quavatra.cloud.opt.MuOpt;
import com.quavatra.cloud.opt.UserOpt;
import com.quavatra.cloud.util.SaveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuavatraCloud {

	/**
	 * Created on the first getInstance call. context is static, and checkInit treats a non-null
	 * context as proof that init has run.
	 */
	public static QuavatraCloud instance = null;
	public static Context context = null;
	public ExecutorService executor = null;
	public UserOpt userOpt = null;

	public static QuavatraCloud getInstance() {
		if (instance == null) {
			instance = new QuavatraCloud();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public UserObject getUser() {
		if (userOpt == null) {
			return null;
		}
		return userOpt.getUser();
	}

	/**
	 * 初始化 初始化信息 自动登录
	 */
	public void init(Context con) {
		context = con;
		// Each init call builds a new ten-thread pool, which getExecutor then returns.
		executor = Executors.newFixedThreadPool(10);
		userOpt = new UserOpt();
		userOpt.autoLogin();
	}

	/**
	 * 判断是否登录
	 */
	public boolean isLoggedIn() {
		// Null, empty and the literal string "null" all count as logged out. logout writes ""
		// here, so this returns false after logout.
		String userData = SaveData.getPref(CommonData.userDataKey);
		if (TextUtils.isEmpty(userData) || userData.equals("null")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 第三方登录
	 */
	public void loginWithChannel(LoginChannel channel, String openid,
			String accessToken, String expires, final MUListener listener) {

		// checkInit returns false without any callback when listener is null, so a null listener
		// makes this call do nothing.
		if (!checkInit(listener)) {
			return;
		}

		if (channel == null || channel.equals("")) {
			listener.onFailure(-1, new MUException("channel can not null"));
			return;
		}

		if (openid == null || openid.equals("")) {
			listener.onFailure(-1, new MUException("openid can not null"));
			return;
		}

		if (accessToken == null || accessToken.equals("")) {
			listener.onFailure(-1, new MUException("channel can not null"));
			return;
		}

		if (expires == null || expires.equals("")) {
			listener.onFailure(-1, new MUException("expires can not null"));
			return;
		}

		// The channel is sent as the enum constant's name, for example "QQ".
		userOpt.login(channel.toString(), openid, accessToken, expires, listener);
	}

	/**
	 * 注销
	 */
	public void logout() {
		// Clears the cached user's data map in memory, then blanks all six stored login keys.
		if (userOpt.getUser() != null) {
			userOpt.getUser().getData().clear();
		}
		SaveData.putPref(CommonData.userDataKey, "");
		SaveData.putPref(CommonData.channelKey, "");
		SaveData.putPref(CommonData.openIdKey, "");
		SaveData.putPref(CommonData.accessTokenKey, "");
		SaveData.putPref(CommonData.expiresKey, "");
		SaveData.putPref(CommonData.objectIdKey, "");
	}

	/**
	 * 更新用户信息
	 */
	public void updateUser(final UserObject user, final MUListener listener) {

		if (!checkUser(listener)) {
			return;
		}

		// Only the passed user's data map is sent. The target id always comes from the logged-in
		// user, not from the argument.
		userOpt.updateUser(getUser().getObjectId(), user.getData(), listener);
	}

	/**
	 * 保存数据
	 */
	public void saveObject(MUObject object, MUListener listener) {

		if (!checkUser(listener)) {
			return;
		}

		// size <= 1 also rejects a map with exactly one entry, so at least two entries are needed
		// to pass.
		if (object.getData() == null || object.getData().size() <= 1) {
			listener.onFailure(-1, new MUException("nothing to save"));
			return;
		}

		if (object.getClassName() == null) {
			listener.onFailure(-1, new MUException("className can not null"));
			return;
		}

		// Only ids of length 24 or 32 pass. A 24-character id is accepted, while a 20-character id
		// or null fails.
		if (object.getObjectId() == null
				|| (object.getObjectId().length() != 24 && object.getObjectId()
						.length() != 32)) {
			listener.onFailure(-1, new MUException("objectId is invalid"));
			return;
		}

		List<MUObject> objects = new ArrayList<MUObject>();
		objects.add(object);
		// Wraps the single object in a one-element list so it goes through the batch save, tagged
		// with the logged-in user's id.
		new MuOpt().saveObjects(getInstance().getUser().getObjectId(), objects, listener);
	}

	/**
	 * 批量保存数据
	 */
	public void saveObjects(List<MUObject> objects, MUListener listener) {

		if (!checkUser(listener)) {
			return;
		}
		// Unlike saveObject, the objects get no per-item checks before they are handed on.
		new MuOpt().saveObjects(getInstance().getUser().getObjectId(), objects, listener);
	}

	/**
	 * 查询数据
	 */
	public void queryObjects(MUObject object, int recordPage, int pageSize,
			MUListener listener) {

		if (!checkUser(listener)) {
			return;
		}

		// At least one field is required, because the data map is sent as the query's tablemap.
		if (object.getData() == null || object.getData().size() <= 0) {
			listener.onFailure(-1, new MUException("nothing to query by"));
			return;
		}

		if (object.getClassName() == null) {
			listener.onFailure(-1, new MUException("className can not null"));
			return;
		}
		new MuOpt().queryObjects(object, recordPage, pageSize, listener);
	}

	/**
	 * 判断是否初始化和登录
	 */
	public final boolean checkUser(MUListener listener) {
		if (!checkInit(listener)) {
			return false;
		}
		if (getInstance().getUser() == null) {
			listener.onFailure(-1, new MUException("user is null"));
			return false;
		}
		// A missing id and an empty id both produce the same "user is null" failure.
		if (getInstance().getUser().getObjectId() == null
				|| getInstance().getUser().getObjectId().equals("")) {
			listener.onFailure(-1, new MUException("user is null"));
			return false;
		}
		return true;
	}

	public final boolean checkInit(MUListener listener) {
		if (listener == null) {
			return false;
		}
		if (context == null) {
			listener.onFailure(-1, new MUException("init first"));
			return false;
		}
		return true;
	}
}
