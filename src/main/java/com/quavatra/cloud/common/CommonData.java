/*
 * Preference keys under which SaveData stores the signed-in user's data and login credentials.
 * logout blanks all six, and isLoggedIn reads only userDataKey.
 */
package com.quavatra.cloud.common;

public class CommonData {

	public static String userDataKey = "quavatra_user_data";
	public static String objectIdKey = "quavatra_user_objectid";
	public static String channelKey = "quavatra_user_channel";
	public static String openIdKey = "quavatra_user_openid";
	public static String accessTokenKey = "quavatra_user_accesstoken";
	public static String expiresKey = "quavatra_user_expires";

}
