/*
 * Wraps the app's default SharedPreferences so callers read and write single string and boolean
 * values by key. Every instance reads the same default preference file, so values saved through
 * one instance are visible through any other.
 */
package com.zalvitix.yfdiy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用的键值存储（默认SharedPreferences）
 */
public class SharedPreferencesUtil {

    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key yields the empty string, so a stored empty value cannot be told apart from
        // an absent one.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
