/*
 * Sends signed, gzip-compressed JSON POST requests to a fixed set of endpoints and turns the
 * replies into status codes or MUObject lists. postRequest does the raw HTTP exchange. request
 * adds time, sign and uid query parameters and unwraps the reply envelope, returning its message
 * only when code is 0 and "" otherwise. Each operation method builds a JSON body, calls request,
 * and returns 0 for success and 1 for failure, or null for a failed query. Login and updateUser
 * also store the returned user data in preferences under CommonData.userDataKey.
 */
package com.quavatra.cloud.net;

import android.text.TextUtils;
import android.util.Log;

import com.quavatra.cloud.common.CommonData;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.util.GZipUtils;
import com.quavatra.cloud.util.SaveData;
import com.quavatra.cloud.util.SignUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerUtil {

	/**
	 * The host comes from the quavatra.cloud.host system property when it is set. The endpoint
	 * URLs below are built from it once at class load, so changing serverHost afterwards does not
	 * change them.
	 */
	public static String serverHost = System.getProperty("quavatra.cloud.host", "https://api.example");
	public static String apiBase = serverHost + "/QuavatraCloud/";

	public static String loginUrl = apiBase + "login.action";
	public static String updateUserUrl = apiBase + "updateUser.action";
	public static String saveUrl = apiBase + "save.action";
	public static String queryUrl = apiBase + "query.action";
	public static String deleteUrl = apiBase + "del.action";

	public static ServerUtil instance;

	public static ServerUtil getInstance() {
		if (instance == null) {
			instance = new ServerUtil();
		}
		return instance;
	}

	/** 全部功能通用请求方法 **/
	public static String postRequest(String body, String urlRequest) throws IOException {
		StringBuffer sb = new StringBuffer();
		HttpURLConnection httpurlconnection = null;
		BufferedReader bufferedreader = null;
		OutputStream writer = null;
		GZIPInputStream ginput = null;
		sb.append("");
		try {
			URL url = new URL(urlRequest);
			httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.setConnectTimeout(6000);// 设置连接建立的超时时间
			httpurlconnection.setReadTimeout(6000);// 设置网络报文收发超时时间
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setDoInput(true);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setRequestMethod("POST");
			httpurlconnection.setRequestProperty("Content-type",
					"application/json; charset=utf-8");
			httpurlconnection.setRequestProperty("Accept", "application/json");
			// The body is gzip-compressed before writing and the reply is read through
			// GZIPInputStream. A reply that is not gzip therefore throws and ends as
			// "-1reconnect".
			httpurlconnection.setRequestProperty("Content-Encoding", "gzip");// GZIP
			httpurlconnection.connect();
			writer = httpurlconnection.getOutputStream();
			writer.write(GZipUtils.gzip(body.getBytes("UTF-8")));
			writer.flush();
			ginput = new GZIPInputStream(httpurlconnection.getInputStream());
			bufferedreader = new BufferedReader(new InputStreamReader(ginput));
			String readline;
			// readLine strips line terminators, so a multi-line reply comes back joined into one
			// string.
			while ((readline = bufferedreader.readLine()) != null) {
				sb.append(new String(readline.getBytes("UTF-8")));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1reconnect";
		} finally {
			if (writer != null) {
				writer.close();
			}
			if (bufferedreader != null) {
				bufferedreader.close();
			}
			if (ginput != null) {
				ginput.close();
			}
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
		}
	}

	/** 全部功能通用请求方法 **/
	public static String request(String body, String url) throws IOException {

		// uid is a random UUID with its dashes removed, leaving 32 hex characters. Together with
		// the millisecond time it feeds SignUtil.sign, and all three values go into the query
		// string.
		String uid = UUID.randomUUID().toString().replaceAll("-", "");
		long time = System.currentTimeMillis();
		String query = "?time=" + time + "&sign=" + SignUtil.sign(uid, time) + "&uid="
				+ uid;
		url = url + query;

		String result = postRequest(body, url);
		// Transport failures and empty replies both collapse to "", which every caller treats as
		// failure.
		if ("".equals(result) || "-1reconnect".equals(result)) {
			return "";
		}
		try {
			JSONObject object = new JSONObject(result);
			// Only code 0 yields the message string; callers then parse it (a JSON array for
			// query) or compare it ("success" for delete). Any other code, or a reply with no
			// code, is logged and returns "".
			if (object.has("code") && object.getInt("code") == 0) {
				result = object.getString("message");
			} else {
				Log.e("missucloud", object.toString());
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return result;
	}

	/** 删除数据 */
	public int deleteObject(MUObject obj) {
		try {
			JSONObject object = new JSONObject();
			object.put("tablename", obj.getClassName());
			object.put("objectid", obj.getObjectId());
			String result = request(object.toString(), deleteUrl);
			// Only the exact message "success" gives 0; anything else, including an exception,
			// gives 1.
			if (result != null && result.equals("success")) {
				return 0;
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/** 登录 **/
	public int loginByObjectId(String objectId) {
		try {
			JSONObject object = new JSONObject();
			object.put("objectid", objectId);
			String result = request(object.toString(), loginUrl);
			if (!TextUtils.isEmpty(result)) {
				// The whole message string is stored as the user's data, which isLoggedIn later
				// checks for emptiness.
				SaveData.putPref(CommonData.userDataKey, result);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/** 登录 **/
	public int loginByAuth(String openId, String channel, String accessToken,
			String expires) {

		try {
			JSONObject object = new JSONObject();
			// The open id and channel are joined with an underscore, so open id abc on channel QQ
			// is sent as "abc_QQ".
			object.put("authdata_openid", openId + "_" + channel);
			object.put("authdata_accesstoken", accessToken);
			object.put("authdata_expires", expires);
			String result = request(object.toString(), loginUrl);
			if (result != null && !result.equals("")) {
				SaveData.putPref(CommonData.userDataKey, result);
				return 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/** 查询数据 **/
	public List<MUObject> queryObjects(MUObject object, int recordPage, int pageSize) {
		try {
			// The data map becomes the tablemap, sent as a JSON string nested inside the body
			// rather than as an object.
			JSONObject tablemap = new JSONObject(object.getData());
			JSONObject body = new JSONObject();
			body.put("tablename", object.getClassName());
			body.put("tablemap", tablemap.toString());
			body.put("recordpage", recordPage);
			body.put("pagesize", pageSize);

			String result = request(body.toString(), queryUrl);
			if (result != null && !result.equals("")) {
				List<MUObject> list = new ArrayList<MUObject>();
				// The message is parsed as a JSON array, and each element becomes an MUObject of
				// the query's class with every key copied into its data map. An empty array yields
				// an empty list. A non-array message throws JSONException, and the method returns
				// null.
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					if (json == null) {
						continue;
					}
					MUObject muobj = new MUObject(object.getClassName());
					Iterator<String> ite = json.keys();
					while (ite.hasNext()) {
						String key = ite.next();
						Object value = json.get(key);
						muobj.getData().put(key, value);
					}
					list.add(muobj);
				}
				return list;
			}

		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 保存数据 **/
	public int saveObjects(String userObjectId, List<MUObject> objects) {
		try {
			if (userObjectId == null || userObjectId.equals("")) {
				return 1;
			}
			JSONArray array = new JSONArray();
			for (MUObject obj : objects) {
				// Objects with no class name or no data are skipped. If every object is skipped,
				// the empty-array check returns 1 without sending a request.
				if (obj == null || obj.getClassName() == null || obj.getData() == null) {
					continue;
				}
				JSONObject map = new JSONObject(obj.getData());
				// Each row is tagged with the owning user's id before its map is turned into a
				// nested JSON string.
				map.put("userobjectid", userObjectId);
				JSONObject entry = new JSONObject();
				entry.put("tablename", obj.getClassName());
				entry.put("tablemap", map.toString());
				array.put(entry);
			}
			if (array.length() <= 0) {
				return 1;
			}
			String result = request(array.toString(), saveUrl);
			if (result != null && !result.equals("")) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	public int updateUser(String objectId, Map<String, Object> userdata) {
		try {
			JSONObject object = new JSONObject(userdata);
			// objectid is put after the user map is copied, so it replaces any objectid key
			// already in userdata.
			object.put("objectid", objectId);

			String result = request(object.toString(), updateUserUrl);
			if (result != null && !result.equals("")) {
				SaveData.putPref(CommonData.userDataKey, result);
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

}
