/*
 * Stand-in for the Baidu location SDK's NetConfig (com.baidu.location.net), written from the calls of
 * the in-tree UploadThread: the connect and read timeouts, in milliseconds, of its uploads.
 */
package com.baidu.location.net;

public class NetConfig
{
  public static int connectTimeout = 12000;
  public static int readTimeout = 12000;
}
