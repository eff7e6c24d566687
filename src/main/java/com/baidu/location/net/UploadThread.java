/*
 * Runs one POST request on its own thread and stores the reply on the shared uploader. The
 * uploader is first prepared, then given this thread's URL. Its params map is form-encoded into
 * the body, and the reply body, unzipped when the server marks it gzip, is decoded as UTF-8 into
 * responseText before onRequestComplete(true) is called. A non-200 status, an exception or an
 * error inside the request sets responseText to null before onRequestComplete(false) is called.
 */
package com.baidu.location.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

class UploadThread extends Thread
{
  final Uploader uploader;
  final String url;

  UploadThread(Uploader uploader, String url)
  {
    this.uploader = uploader;
    this.url = url;
  }

  @Override
  public void run() {
    this.uploader.prepareRequest();

    Uploader.access$2100(this.uploader);

    // The constructor's URL is assigned after both preparation calls, so it wins over any
    // requestUrl already on the uploader.
    this.uploader.requestUrl = this.url;

    HttpsURLConnection conn = null;
    InputStream in = null;
    OutputStream out = null;
    ByteArrayOutputStream os = null;
    try {
      StringBuffer sb = new StringBuffer();

      URL endpoint = new URL(this.uploader.requestUrl);

      conn = (HttpsURLConnection)endpoint.openConnection();
      // Redirects are not followed, so a 3xx reply counts as non-200 and is reported as a failure.
      conn.setInstanceFollowRedirects(false);
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setConnectTimeout(NetConfig.connectTimeout);
      conn.setReadTimeout(NetConfig.readTimeout);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

      conn.setRequestProperty("Accept-Encoding", "gzip");

      // Builds the body in map iteration order, e.g. {a=1, b=2} gives a=1&b=2& before trimming.
      for (Map.Entry entry : this.uploader.params.entrySet()) {
        sb.append((String)entry.getKey());
        sb.append("=");
        sb.append(entry.getValue());
        sb.append("&");
      }

      // Drops the trailing ampersand; an empty map leaves an empty body.
      if (sb.length() > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }

      out = conn.getOutputStream();
      out.write(sb.toString().getBytes());
      out.flush();

      if (conn.getResponseCode() == 200) {
        in = conn.getInputStream();

        String encoding = conn.getContentEncoding();

        // Accept-Encoding only asks for gzip, so the stream is wrapped only when the reply
        // actually says gzip.
        if ((encoding != null) && (encoding.contains("gzip")))
        {
          in = new GZIPInputStream(new BufferedInputStream(in));
        }

        os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies the whole body into memory in 1024-byte chunks until read returns -1.
        while ((len = in.read(buffer)) != -1) {
          os.write(buffer, 0, len);
        }

        this.uploader.responseText = new String(os.toByteArray(), "utf-8");

        this.uploader.onRequestComplete(true);
      }
      else
      {
        this.uploader.responseText = null;
        this.uploader.onRequestComplete(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.uploader.responseText = null;
      this.uploader.onRequestComplete(false);
    } catch (Error e) {
      e.printStackTrace();
      this.uploader.responseText = null;
      this.uploader.onRequestComplete(false);
    } finally {
      // Failures while closing are swallowed, so cleanup never throws out of run.
      if (conn != null) conn.disconnect();
      try
      {
        if (out != null) out.close();
      } catch (Exception e) {
      }
      try {
        if (in != null) in.close();
      } catch (Exception e) {
      }
      try {
        if (os != null) os.close();
      } catch (Exception e) {
      }
    }
  }
}
