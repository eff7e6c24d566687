/*
 * Static string helpers. The is...Ok validators show a short ToastHelper toast for the first rule
 * that fails and return false, or return true without a toast. Other helpers mask phone numbers,
 * split comma lists, build URL queries with UTF-8 encoding, compute MD5 hex, read manifest
 * meta-data and resolve MediaStore image paths. getLogText and setLogText share the default
 * SharedPreferences key "log_text". None of the methods keep instance state.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {
    public static final String TAG = "PushDemoActivity";

    public static String logStringCache = "";

    /**
     * 手机号的正则表达式
     */
    private static final Pattern phoneNumber = Pattern
            .compile("^((13[0-9])|(15[^4,\\D])|(17[678])|(18[0,0-9]))\\d{8}$");

    // 检查EditText输入的长度，如果超过16，则删除
    public static void checkEditLength(EditText editText, Editable s) {
        // The caret is read before the length check. Once the text is longer than 16 chars, the
        // range from one before the selection start to the selection end is removed; for example,
        // typing a 17th char at the end gives start = end = 17 and delete(16, 17) removes that
        // char.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();

        if (s.length() > 16) {
            s.delete(selectionStart - 1, selectionEnd);
            // setTextKeepState writes the trimmed text back while keeping the view's current
            // state, such as the cursor.
            editText.setTextKeepState(s);
        }
    }

    /**
     * 获取SharedPreferences中记录保存的log text
     */
    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns the value last stored by setLogText, or "" if nothing was stored.
        return sp.getString("log_text", "");
    }

    /**
     * 得到AAndroidManifest清单文件中可能存储的 appkey、api_Key、channelid 等字段
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed for ai.metaData to be filled in; without it the bundle is
            // null and the method returns null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                // Bundle.getString returns null when the key is missing or its value is not a
                // String, such as a numeric meta-data entry.
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, apiKey stays null and null is returned.
            new StringBuilder()
                    .append("error ")
                    .append(e.getMessage());
        }
        return apiKey;
    }

    // 获取真实的图片路径
    public static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String imagePath = null;
        // Only the first row's DATA column is read; an empty result gives null.
        if (cursor.moveToFirst()) {
            int imageColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imagePath = cursor.getString(imageColumnIndex);
        }
        // The cursor is closed before returning so that it is not leaked.
        cursor.close();
        return imagePath;
    }

    /**
     * 把字符串标签转为List
     */
    public static List<String> getTagsList(String input) {
        // Null or empty input returns null rather than an empty list.
        List<String> ret = null;
        if (!TextUtils.isEmpty(input)) {
            ret = new ArrayList<>();
            int index = input.indexOf(',');
            // Each comma ends one item, and empty items are kept: "a,,b," gives ["a", "", "b",
            // ""].
            while (index != -1) {
                ret.add(input.substring(0, index));
                input = input.substring(index + 1);
                index = input.indexOf(',');
            }
            ret.add(input);
        }

        return ret;
    }

    /**
     * 将手机号抽出时间****部分，隐藏显示
     *
     * @param phoneNum 手机号
     * @return 隐藏手机号中间4为
     */
    public static String hidePhoneNumber(String phoneNum) {
        // phoneNum must be non-null; any length other than 11 is returned unchanged.
        if (phoneNum.length() != 11) {
            return phoneNum;
        }
        if (TextUtils.isDigitsOnly(phoneNum) && phoneNumber.matcher(phoneNum).matches()) {
            // Keeps the first 3 and last 4 digits: "13812345678" becomes "138****5678".
            return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
        }
        return phoneNum;
    }

    /**
     * 判断真，邮箱是否合法
     *
     * @param email 邮箱
     * @return true or false
     */
    public static boolean isEmailOk(String email) {
        boolean ret = false;
        // The only format check is that an '@' is present.
        if (TextUtils.isEmpty(email)) {
            ToastHelper.showToastShort("\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (!email.contains("@")) {
            ToastHelper.showToastShort("\u90ae\u7bb1\u4e0d\u7b26\u5408\u89c4\u5219");
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断真，字符串是否为null或者为空
     *
     * @param str 需要判断的字符串
     * @return true or false
     */
    public static boolean isEmpty(String str) {
        // The literal text "null" also counts as empty, as produced by String.valueOf on a null
        // object.
        return str == null || "".equals(str) || "null".equals(str);
    }

    /**
     * 判断真，昵称是否合法
     *
     * @param nickname 昵称
     * @return true or false
     */
    public static boolean isNicknameOk(String nickname) {
        boolean ret = false;
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showToastShort("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (nickname.length() < 2) {
            ToastHelper.showToastShort("\u6635\u79f0\u4e0d\u7b26\u5408\u89c4\u5219");
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断真，密码是否合法
     *
     * @param password 密码
     * @return true or false
     */
    public static boolean isPaswordOk(String password) {
        boolean ret = false;
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToastShort("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (password.length() < 6) {
            ToastHelper.showToastShort("\u5bc6\u7801\u957f\u5ea6\u81f3\u5c116\u4f4d");
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断真，电话号码是否合法性
     *
     * @param phoneNumber 电话号码
     * @return true or false
     */
    public static boolean isPhoneOk(String phoneNumber) {
        boolean ret = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.showToastShort("\u7535\u8bdd\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (phoneNumber.length() != 11) {
            ToastHelper.showToastShort("\u7535\u8bdd\u53f7\u7801\u5fc5\u987b\u4e3a11\u4f4d\u6570\u5b57");
        } else if (phoneNumber.matches("[0-9]+")) {
            ret = true;
        } else {
            ToastHelper.showToastShort("\u7535\u8bdd\u53f7\u7801\u5fc5\u987b\u4e3a11\u4f4d\u6570\u5b57");
        }
        return ret;
    }

    /**
     * 判断真，用户名是否合法
     *
     * @param username 用户名
     * @return true or false
     */
    public static boolean isUsernameOk(String username) {
        boolean ret = false;
        if (null == username || "".equals(username)) {
            ToastHelper.showToastShort("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        } else if (username.length() < 2 | username.length() > 33) {
            ToastHelper.showToastShort("\u7528\u6237\u540d\u957f\u5ea63-32\u4f4d");
        } else if (Pattern.compile("^[A-Za-z0-9]+$").matcher(username).matches()) {
            ret = true;
        } else {
            ToastHelper.showToastShort("\u7528\u6237\u540d\u53ea\u80fd\u4f7f\u7528\u5b57\u6bcd\u548c\u6570\u5b57");
        }
        return ret;
    }

    /**
     * 将Url与参数进行拼接，并返回结果
     *
     * @param url 接口地址
     * @param param 参数
     * @return 拼接后的url字符串
     */
    public static String makeURL(String url, Map<String, Object> param) {
        StringBuilder urlBuilder = new StringBuilder(url);
        // Example: url "/api" with {a=1, b="x y"} builds "/api?&a=1&b=x+y", and the final replace
        // gives "/api?a=1&b=x+y"; a url that already has "?x=1" gets "&a=1..." appended. Parameter
        // order follows the map's key iteration order.
        if (urlBuilder.indexOf("?") < 0) {
            urlBuilder.append('?');
        }
        for (String key : param.keySet()) {
            urlBuilder.append('&');
            urlBuilder.append(encodeParam(key));
            urlBuilder.append('=');
            // Keys and values are URL encoded as UTF-8, and a null value becomes the text
            // "null".
            urlBuilder.append(encodeParam(String.valueOf(param.get(key))));
        }
        return urlBuilder.toString().replace("?&", "?");
    }

    private static String encodeParam(String s) {
        try {
            // UTF-8 is always supported by the Java platform, so this catch only satisfies the
            // checked exception signature.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * 计算md5编码
     *
     * @param string 需要编码的string
     * @return md5编码
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // string must be non-null; the digest is taken over its UTF-8 bytes.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF maps the signed byte into the range 0 to 255. Values below 16 get a leading
            // zero so that each byte becomes two hex digits, e.g. 0x0A gives "0a" and -1 gives
            // "ff". The result is 32 lowercase hex chars.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 在SharedPreferences中记录保存当前收取到的log text
     */
    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        // commit() writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

}
