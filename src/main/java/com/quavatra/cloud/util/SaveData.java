package com.quavatra.cloud.util;

import android.content.SharedPreferences;

import com.quavatra.cloud.QuavatraCloud;

public class SaveData {

    public static String prefName = "quavatra_cloud_share";

    /**
     * 返回当前存储的值
     */
    public static String getPref(String param) {

        // Mode 0 is MODE_PRIVATE. An absent key returns "", not null.
        SharedPreferences sharedPreferences = QuavatraCloud.getInstance().getContext().getSharedPreferences(prefName, 0);
        return sharedPreferences.getString(param, "");
    }

    /**
     * 存储键值
     */
    public static void putPref(String key, String value) {

        SharedPreferences sharedPreferences = QuavatraCloud.getInstance().getContext().getSharedPreferences(prefName, 0);
        SharedPreferences.Editor Editor = sharedPreferences.edit();
        Editor.putString(key, value);
        // commit() writes synchronously on the calling thread, including executor threads.
        Editor.commit();//存入数据
    }
}
