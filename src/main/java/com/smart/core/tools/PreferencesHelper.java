/*
 * Stores login details, playback settings, search history and other flags in the private "jixian"
 * preferences file, always going through the application instance. Every typed getter and saver
 * passes through readFromPreferences or writeToPreferences. These pick the SharedPreferences
 * method from the runtime class of the default or the value, so the boxed type of a literal such
 * as 3 or false decides which accessor is used. A lazily created singleton gives callers access to
 * it.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.jixian.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PreferencesHelper {
    private static PreferencesHelper mInstance;

    /**
     * Creates the shared instance on the first call. The class has no other fields, so everything
     * it holds lives in the preferences file.
     */
    public static PreferencesHelper getInstance() {
        if (mInstance == null) {
            synchronized (PreferencesHelper.class) {
                mInstance = new PreferencesHelper();
            }
        }
        return mInstance;
    }

    /**
     * 获取用户信息
     */
    public String[] getUser() {
        // Slots are fixed: 0 username, 1 password, 2 uid, 3 icon, 4 sid. Missing entries come back
        // as empty strings rather than null.
        String[] user = new String[5];
        user[0] = (String) readFromPreferences(MyApplication.getInstance(), "username", "");
        user[1] = (String) readFromPreferences(MyApplication.getInstance(), "password", "");
        user[2] = (String) readFromPreferences(MyApplication.getInstance(), "uid", "");
        user[3] = (String) readFromPreferences(MyApplication.getInstance(), "icon", "");
        user[4] = (String) readFromPreferences(MyApplication.getInstance(), "sid", "");
        return user;
    }

    /**
     * 记住密码
     */
    public boolean getRememberPassword() {
        return (boolean) readFromPreferences(MyApplication.getInstance(), "remember_password", false);
    }

    /**
     * 新闻
     */
    public int getNewsSize() {
        // The default of 3 applies when the key is unset, and the Integer default makes the int
        // cast valid.
        return (int)readFromPreferences(MyApplication.getInstance(), "news_size", 3);
    }

    /**
     * 自动播放
     */
    public boolean getAutoPlay() {
        return (boolean) readFromPreferences(MyApplication.getInstance(), "auto_play", false);
    }

    public boolean getPlayNetwork() {
        // play_network defaults to true, while the other playback booleans default to false.
        return (boolean) readFromPreferences(MyApplication.getInstance(), "play_network", true);
    }

    public boolean getHardDecoding() {
        return (boolean) readFromPreferences(MyApplication.getInstance(), "hard_decoding", false);
    }

    public int getVersionCode() {
        return (int) readFromPreferences(MyApplication.getInstance(), "version_code", 0);
    }

    public String getOpenTime() {
        return (String) readFromPreferences(MyApplication.getInstance(), "last_open_time", "");
    }

    /**
     * Reads the same "last_open_time" key as getOpenTime, and saveOpenTimeCol writes that key too,
     * so the two pairs share one value.
     */
    public String getOpenTimeCol() {
        return (String) readFromPreferences(MyApplication.getInstance(), "last_open_time", "");
    }

    public boolean getProtocol() {
        return (boolean) readFromPreferences(MyApplication.getInstance(), "protocol", false);
    }

    public List<String> getSearch() {
        // Always returns exactly four entries in slot order, with "" for slots never filled.
        String ss0 = (String) readFromPreferences(MyApplication.getInstance(), "search0", "");
        String ss1 = (String) readFromPreferences(MyApplication.getInstance(), "search1", "");
        String ss2 = (String) readFromPreferences(MyApplication.getInstance(), "search2", "");
        String ss3 = (String) readFromPreferences(MyApplication.getInstance(), "search3", "");
        List<String> list = new ArrayList<>();
        list.add(ss0);
        list.add(ss1);
        list.add(ss2);
        list.add(ss3);
        return list;
    }

    public List<String> getLifeSearch() {
        String ss0 = (String) readFromPreferences(MyApplication.getInstance(), "lifesearch0", "");
        String ss1 = (String) readFromPreferences(MyApplication.getInstance(), "lifesearch1", "");
        String ss2 = (String) readFromPreferences(MyApplication.getInstance(), "lifesearch2", "");
        String ss3 = (String) readFromPreferences(MyApplication.getInstance(), "lifesearch3", "");
        List<String> list = new ArrayList<>();
        list.add(ss0);
        list.add(ss1);
        list.add(ss2);
        list.add(ss3);
        return list;
    }

    /**
     * 保存用户信息
     */
    public void saveUser(String username, String password, String uid, String icon, String sid) {
        writeToPreferences(MyApplication.getInstance(), "username", username);
        writeToPreferences(MyApplication.getInstance(), "password", password);
        writeToPreferences(MyApplication.getInstance(), "uid", uid);
        writeToPreferences(MyApplication.getInstance(), "sid", sid);
        writeToPreferences(MyApplication.getInstance(), "icon", icon);
    }

    /**
     * Updates only uid and sid and leaves the stored username, password and icon as they are.
     */
    public void saveuserid(String uid, String sid) {
        writeToPreferences(MyApplication.getInstance(), "uid", uid);
        writeToPreferences(MyApplication.getInstance(), "sid", sid);
    }

    /**
     * 移除用户信息
     */
    public void removeUser() {
        // The keys match those written by saveUser and saveuserid, so a logout clears every user
        // field.
        String[] user = {
                "username",
                "password",
                "uid",
                "icon",
                "sid"
        };
        removeFromPreferences(MyApplication.getInstance(), user);
    }

    public void saveLifeSearch(List<String> list) {
        // A null list or one shorter than four is ignored completely, and items after index 3 are
        // dropped. A null element would fail in writeToPreferences when it calls value.getClass().
        if (list != null && list.size() >= 4) {
            writeToPreferences(MyApplication.getInstance(), "lifesearch0", list.get(0));
            writeToPreferences(MyApplication.getInstance(), "lifesearch1", list.get(1));
            writeToPreferences(MyApplication.getInstance(), "lifesearch2", list.get(2));
            writeToPreferences(MyApplication.getInstance(), "lifesearch3", list.get(3));
        }
    }

    public void saveSearch(List<String> list) {
        if (list != null && list.size() >= 4) {
            writeToPreferences(MyApplication.getInstance(), "search0", list.get(0));
            writeToPreferences(MyApplication.getInstance(), "search1", list.get(1));
            writeToPreferences(MyApplication.getInstance(), "search2", list.get(2));
            writeToPreferences(MyApplication.getInstance(), "search3", list.get(3));
        }
    }

    public void saveRememberPassword(boolean remember) {
        writeToPreferences(MyApplication.getInstance(), "remember_password", remember);
    }

    public void saveNewsSize(int size) {
        writeToPreferences(MyApplication.getInstance(), "news_size", size);
    }

    public void savePlayNetwork(boolean playNetwork) {
        writeToPreferences(MyApplication.getInstance(), "play_network", playNetwork);
    }

    public void saveAutoPlay(boolean autoPlay) {
        writeToPreferences(MyApplication.getInstance(), "auto_play", autoPlay);
    }

    public void saveHardDecoding(boolean hardDecoding) {
        writeToPreferences(MyApplication.getInstance(), "hard_decoding", hardDecoding);
    }

    public void saveVersionCode(int versionCode) {
        writeToPreferences(MyApplication.getInstance(), "version_code", versionCode);
    }

    public void saveOpenTime(String time) {
        writeToPreferences(MyApplication.getInstance(), "last_open_time", time);
    }

    public void saveOpenTimeCol(String time) {
        writeToPreferences(MyApplication.getInstance(), "last_open_time", time);
    }

    public void saveProtocol(boolean protocol) {
        writeToPreferences(MyApplication.getInstance(), "protocol", protocol);
    }

    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("jixian", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public Object readFromPreferences(Context context, String key,
                                      Object defaultObject) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Dispatches on the simple class name of the default: Integer, Boolean, String, Float or
        // Long. Any other type returns null, and a null default throws at getClass. For example, a
        // default of 3 is boxed to Integer and read with getInt. A key stored under a different
        // type makes the typed getter throw ClassCastException.
        String className = defaultObject.getClass().getSimpleName();
        if ("Integer".equals(className)) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(className)) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(className)) {
            return preferences.getString(key, (String) defaultObject);
        } else if ("Float".equals(className)) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(className)) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public void writeToPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getEditor(context);
        // Uses the same dispatch as reading. A value of an unsupported type writes nothing, but
        // commit still runs. Every call commits on its own, so saveUser makes five separate
        // commits.
        String className = value.getClass().getSimpleName();

        if ("Integer".equals(className)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(className)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(className)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(className)) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    public void removeFromPreferences(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes the keys one at a time with a commit each, using the application instance rather
     * than the context passed in.
     */
    public void removeFromPreferences(Context context, String[] key) {
        for (int i = 0; i < key.length; i++) {
            removeFromPreferences(MyApplication.getInstance(), key[i]);
        }
    }
}
