/*
 * Declares the Retrofit endpoints for daily sign-in and app-user registration. Each call returns
 * an RxJava Observable that sends its request only when subscribed. The sign-in calls put every
 * map entry into the query string, while registration sends its map as form-encoded POST fields.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.OtherSystemBaseInfo;
import com.smart.core.cmsdata.model.v1_1.UserSignList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that builds
 * this interface.
 */
public interface SignServive {
    /**
     * 签到列表
     * @param map
     * @return
     */
    @GET("subsys/sign/usersignlist")
   Observable<UserSignList> usersignlist(@QueryMap HashMap<String, Object> map);
    /**
     * 签到
     * @param map
     * @return
     */
    @GET("subsys/sign/usersign")
    Observable<BaseInfo> usersign(@QueryMap HashMap<String, Object> map);
    /**
     * 注册
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("User/RegisterAppUser")
    Observable<OtherSystemBaseInfo> RegisterAppUser(@FieldMap Map<String, String> map);
}
