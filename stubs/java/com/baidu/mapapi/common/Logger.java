/*
 * Stand-in for the Baidu map SDK's Logger (com.baidu.mapapi.common), written from the calls of the
 * in-tree ProtoRequestTask: debugEnable() and logW(tag, message). Debug output is on when the
 * "BaiduMapSDK" log tag is loggable at DEBUG (adb shell setprop log.tag.BaiduMapSDK DEBUG).
 */
package com.baidu.mapapi.common;

import android.util.Log;

public class Logger
{
  private static final String TAG = "BaiduMapSDK";

  public static boolean debugEnable()
  {
    return Log.isLoggable(TAG, Log.DEBUG);
  }

  public static void logW(String tag, String message)
  {
    Log.w(tag, message == null ? "null" : message);
  }
}
