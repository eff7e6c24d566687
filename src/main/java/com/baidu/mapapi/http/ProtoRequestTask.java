/*
 * Performs one GET request for an async HTTP client and reports the outcome through a
 * ProtoResultCallback. execute builds an HttpClient from the client's timeouts and URL. It then
 * checks in turn that the network is up, that a connection opened and that the URL is not empty,
 * and each failed check reports its own HttpStateError. On a 200 reply the body is read as UTF-8
 * text into httpClient.result and passed to HttpClient.processResponse before onSuccess receives
 * it. Other status codes and exceptions call onFailed and return early.
 */
package com.baidu.mapapi.http;

import android.text.TextUtils;

import com.baidu.mapapi.common.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class ProtoRequestTask
  extends AsyncHttpClient.HttpTask
{
  final AsyncHttpClient asyncClient;
  final HttpClient.ProtoResultCallback callback;
  final String url;

  ProtoRequestTask(AsyncHttpClient asyncClient, HttpClient.ProtoResultCallback callback, String url)
  {
    this.asyncClient = asyncClient;
    this.callback = callback;
    this.url = url;
  }

  @Override
  public void execute()
  {
    // The callback travels inside the HttpClient, and every outcome below is reported through
    // httpClient.callback.
    HttpClient httpClient = new HttpClient("GET", this.callback);
    httpClient.setMaxTimeOut(this.asyncClient.maxTimeOut);
    httpClient.setReadTimeOut(this.asyncClient.readTimeOut);
    httpClient.url = this.url;

    if (!HttpClient.isNetworkAvailable()) {
      httpClient.callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
    }
    else {
      httpClient.connection = httpClient.openConnection();
      if (httpClient.connection == null) {
        httpClient.callback.onFailed(HttpClient.HttpStateError.INNER_ERROR);
      }
      else if (TextUtils.isEmpty(httpClient.url)) {
        httpClient.callback.onFailed(HttpClient.HttpStateError.REQUEST_ERROR);
      }
      else {
        // the outer catch also covers failures while closing the streams
        try {
          httpClient.connection.connect();
          InputStream inputStream = null;
          BufferedReader bufferedReader = null;
          try {
            int responseCode = httpClient.connection.getResponseCode();
            if (200 == responseCode) {
              inputStream = httpClient.connection.getInputStream();
            }
            else {
              HttpClient.HttpStateError error;
              // A 5xx code gives SERVER_ERROR and a 4xx code gives REQUEST_ERROR. Any other
              // non-200 code, e.g. 204 or 302, gives INNER_ERROR.
              if (responseCode >= 500) {
                error = HttpClient.HttpStateError.SERVER_ERROR;
              }
              else if (responseCode >= 400) {
                error = HttpClient.HttpStateError.REQUEST_ERROR;
              } else {
                error = HttpClient.HttpStateError.INNER_ERROR;
              }
              if (!Logger.debugEnable()) {
                Logger.logW("HttpClient", "Get response from server failed, http response code="+responseCode+", error="+error);
                inputStream = null;
              }
              else
              {
                inputStream = httpClient.connection.getErrorStream();
                Logger.logW("HttpClient", inputStream.toString());
              }

              httpClient.callback.onFailed(error);
              // This return still runs the finally block, which only disconnects here because
              // bufferedReader is still null.
              return;
            }

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            StringBuffer buffer = new StringBuffer();
            int ch;
            // Reads one char at a time until -1, so the whole body is held in memory.
            while ((ch = bufferedReader.read()) != -1) {
              buffer.append((char)ch);
            }
            httpClient.result = buffer.toString();
            // processResponse sees the text before the callback does.
            HttpClient.processResponse(httpClient.result);
          } catch (Exception e) {
            if (Logger.debugEnable()) e.printStackTrace(); else
              Logger.logW("HttpClient", e.getMessage());
            httpClient.callback.onFailed(HttpClient.HttpStateError.INNER_ERROR);
            return;
          }
          finally {
            // Both streams exist only after a 200 reply reached the reader, so they are closed
            // only on that path. A failure while closing them goes to the outer catch.
            if ((inputStream != null) && (bufferedReader != null)) {
              bufferedReader.close();
              inputStream.close();
            }

            if (httpClient.connection != null) {
              httpClient.connection.disconnect();
            }
          }
        } catch (Exception e) {
          if (Logger.debugEnable()) e.printStackTrace(); else
            Logger.logW("HttpClient", e.getMessage());
          httpClient.callback.onFailed(HttpClient.HttpStateError.INNER_ERROR);
          return;
        }

        // Reached only when the inner try ended without returning, with result holding the body
        // read above.
        httpClient.callback.onSuccess(httpClient.result);
      }
    }
  }
}
