/*
 * Exchanges a WeChat login code for an access_token and openid through one GET, sending appid,
 * secret, code and grant_type as separate query values.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiXinToken;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiXinService {
    /**
     * 根据微信登录code获取access_token与openid
     */
     @GET("access_token")
     Observable<WeiXinToken> gettoken(@Query("appid") String appid, @Query("secret") String secret,@Query("code") String code, @Query("grant_type") String grant_type);
}
