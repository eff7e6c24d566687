package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiboUser;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit 请求接口
 */

@SuppressWarnings("all")
public interface WeiBoUserService {
    /**
     * 获取个人信息
     * 文档https://open.weibo.com/wiki/2/users/show
     * https://api.weibo.com/2/users/show.json
     * @param map
     * @return
     */
    @GET("users/show.json")
    Observable<WeiboUser> getweiboinfor(@QueryMap HashMap<String, Object> map);
    /**
     * 获取用户uid
     * @param map
     * @return
     */
    @GET("account/get_uid.json")
    Observable<WeiboUser.Uid> getweiboUid(@QueryMap HashMap<String, Object> map);
}
