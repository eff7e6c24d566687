/*
 * Declares the Retrofit endpoints for uploading an avatar, audio, images and 爆料 posts, plus a
 * query listing the user's own 爆料. Each upload takes a caller-built MultipartBody as the entire
 * request body, so the caller chooses its parts. Results arrive through an Observable that fires
 * the request on subscription.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.cmsdata.model.v1_1.UploadRecord;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The paths use three prefixes, ApiUps, Api and FmpApi, all resolved against one base URL.
 * getbaoliao sends each map entry as a query parameter.
 */
public interface UploadService {
    /**
     * 上传头像
     * @param requestBody
     * @return
     */
    @POST("ApiUps/userface")
    Observable<UploadImg> uploaduserface(@Body MultipartBody requestBody);
    /**
     * 上传录音
     * @param requestBody
     * @return
     */
    @POST("ApiUps/eracaudio")
    Observable<UploadRecord> upLoaderacaudio(@Body MultipartBody requestBody);
    /**
     * 上传图片
     * @param requestBody
     * @return
     */
    @POST("ApiUps/zone")
    Observable<UploadImgs> upLoadzone(@Body MultipartBody requestBody);
    /**
     * 上传爆料
     * @param requestBody
     * @return
     */
    @POST("Api/Ugc/manuscript_add_ugc")
    Observable<UploadImgs> upLoadbaoliao(@Body MultipartBody requestBody);
    /**
     * 爆料列表
     * @param map
     * @return
     */
   @GET("FmpApi/Ugc/my_ugc")
    Observable<MyBaoliao>getbaoliao(@QueryMap HashMap<String, Object> map);
}
