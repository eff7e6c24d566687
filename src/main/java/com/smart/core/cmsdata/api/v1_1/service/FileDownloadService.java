/*
 * Because of @Url, callers pass a full file address instead of a relative path, and they get back
 * the raw response body.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FileDownloadService {
    @GET
    Call<ResponseBody> retrofitDownload(@Url String url);
}
