/*
 * Reads and writes string values in one private SharedPreferences file named by prefName, using
 * the context from QuavatraCloud.
 */
package com.quavatra.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatra.cloud.QuavatraCloud;

public class SaveData {

    /**
     * Changing this name makes previously stored values unreachable.
     */
    public static String prefName = "quavatra_cloud_share";

    /**
     * 返回当前存储的值
     */
    public static String getPref(String key) {

        // An absent key returns "", not null.
        SharedPreferences sharedPreferences = QuavatraCloud.getInstance().getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 存储键值
     */
    public static void putPref(String key, String value) {

        SharedPreferences sharedPreferences = QuavatraCloud.getInstance().getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread, and its success flag is
        // ignored.
        editor.commit();//存入数据
    }
}
