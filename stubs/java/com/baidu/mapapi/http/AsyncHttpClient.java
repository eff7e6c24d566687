/*
 * Stand-in for the Baidu map SDK's AsyncHttpClient (com.baidu.mapapi.http), written from the calls of
 * the in-tree ProtoRequestTask (HttpTask, maxTimeOut, readTimeOut): get(url, callback) runs a
 * ProtoRequestTask on a background thread, and the callback hears the outcome on that thread.
 */
package com.baidu.mapapi.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncHttpClient
{
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory()
  {
    @Override
    public Thread newThread(Runnable runnable)
    {
      Thread thread = new Thread(runnable, "BaiduMapHttp");
      thread.setDaemon(true);
      return thread;
    }
  });

  /** Connect timeout in milliseconds. */
  int maxTimeOut = 10000;
  /** Read timeout in milliseconds. */
  int readTimeOut = 10000;

  /** A request run on the client's threads. */
  static abstract class HttpTask implements Runnable
  {
    public abstract void execute();

    @Override
    public final void run()
    {
      execute();
    }
  }

  public void get(String url, HttpClient.ProtoResultCallback callback)
  {
    if (callback == null)
      throw new IllegalArgumentException("callback can not be null");
    EXECUTOR.execute(new ProtoRequestTask(this, callback, url));
  }
}
