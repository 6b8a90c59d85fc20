/*
 * Keeps app settings in one private SharedPreferences file behind a static instance that init
 * creates from the application context; getInstance returns null until init has run. Writes use
 * apply, so reads see them at once while the disk write happens in the background. Objects are
 * stored as their Gson JSON string.
 */
package com.hjq.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's settings in SharedPreferences: strings, booleans, longs, and objects kept as JSON.
 */
public final class SPUtil {

    private static SPUtil instance;

    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getSharedPreferences("dailyplan_settings", Context.MODE_PRIVATE);
    }

    /** Called once at start with the application context. */
    public static void init(Context context) {
        instance = new SPUtil(context.getApplicationContext());
    }

    public static SPUtil getInstance() {
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, so absence and a stored empty value look alike.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** The object stored under key, or null when there is none. */
    public <T> T getObject(String key, Class<T> type) {
        // Reads with a null default rather than through getString, so a missing key is told apart
        // from stored text.
        String json = preferences.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public void putObject(String key, Object object) {
        putString(key, new Gson().toJson(object));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
