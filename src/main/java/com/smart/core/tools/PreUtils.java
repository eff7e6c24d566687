/*
 * Typed static wrappers over a private SharedPreferences file named "config", reached through
 * UIUtils.getContext(). Each put commits at once, and each get returns the given default when the
 * key is missing. This file is separate from the "jixian" file used by PreferencesHelper.
 */
package com.smart.core.tools;

import android.content.Context;

public class PreUtils {
    public static final String CONFIG_FILE_NAME = "config";

    public static void putBoolean(String key, boolean value) {
        // commit() writes synchronously on the calling thread; its success result is discarded.
        UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return UIUtils.getContext().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
