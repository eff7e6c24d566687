/*
 * Declares the live-stream endpoints: stream list, view recording, paged comments, posting a
 * comment and the program schedule.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 检索服务集合
 */
public interface LiveServive {
    @GET("live/getlivelist")
    Observable<LiveList> getList(@QueryMap HashMap<String, Object> fieldMap);

    /**
     * viewlive is a GET whose reply is only a BaseInfo status.
     */
    @GET("live/viewlive")
    Observable<BaseInfo> viewlive(@QueryMap HashMap<String, Object> fieldMap);

    /**
     * Comment paging pairs a first call with a "more" call, and both parse as CommentList.
     */
    @GET("live/getlivecomment")
    Observable<CommentList> getlivecomment(@QueryMap HashMap<String, Object> fieldMap);

    @GET("live/getlivecommentmore")
    Observable<CommentList> getlivecommentmore(@QueryMap HashMap<String, Object> fieldMap);

    /**
     * Posting a comment is form-encoded from a String map, while the read calls send a query map.
     */
    @POST("live/commentlive")
    @FormUrlEncoded
    Observable<BaseInfo> commentlive(@FieldMap Map<String, String> map);

    @GET("live/getplaybill")
    Observable<ProgramInfoList> getplaybill(@QueryMap HashMap<String, Object> fieldMap);
}
