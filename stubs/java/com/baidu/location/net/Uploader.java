/*
 * Stand-in for the Baidu location SDK's Uploader (com.baidu.location.net), written from the calls of
 * the in-tree UploadThread, which does the HTTPS POST: a subclass fills params in prepareRequest and
 * hears the outcome in onRequestComplete, with the reply in responseText. upload(url) hands the
 * request to an UploadThread.
 */
package com.baidu.location.net;

import java.util.HashMap;
import java.util.Map;

public abstract class Uploader
{
  /** The address of the request being sent, or of the last one sent. */
  protected String requestUrl = null;
  /** Form fields of the request; filled by prepareRequest. */
  protected Map<String, Object> params = null;
  /** The reply of the last request; null until one succeeds, and after a failure. */
  protected String responseText = null;

  /** Fills params for the request about to be sent. */
  public abstract void prepareRequest();

  /** Called once per upload, on the upload thread; true only for a 200 reply. */
  public abstract void onRequestComplete(boolean success);

  /** Sends params to url on a new thread. */
  public void upload(String url)
  {
    new UploadThread(this, url).start();
  }

  /**
   * Called by UploadThread after prepareRequest, before the request goes out: forgets the last
   * reply, and gives the request an empty form when prepareRequest set no params.
   */
  static void access$2100(Uploader uploader)
  {
    uploader.responseText = null;
    if (uploader.params == null)
      uploader.params = new HashMap<String, Object>();
  }
}
