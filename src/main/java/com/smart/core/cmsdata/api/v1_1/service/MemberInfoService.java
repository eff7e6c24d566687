package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MemberInfoService {
    /**
     * 个人中心
     * 个人信息更新
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateuinfo")
    Observable<BaseInfo> UpdateInfo(@FieldMap Map<String, String> map);
    /**
     * 个人中心
     * 修改密码
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/updatepwd")
    Observable<BaseInfo> Update(@FieldMap Map<String, String> map);
    /**
     * 个人中心
     * 我的评论
     * @param map
     * @return
     */
    @GET("user/getmycomment")
    Observable<CollectList> getmycomment(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 我的评论更多
     * @param map
     * @return
     */
    @GET("user/getmycommentmore")
    Observable<CollectList> getmycommentmore(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 我点赞过的
     * @param map
     * @return
     */
    @GET("user/getmydigg")
    Observable<CollectList> getmydigg(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 我点赞过的更多
     * @param map
     * @return
     */
    @GET("user/getmydiggmore")
    Observable<CollectList> getmydiggmore(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 我的收藏
     * @param map
     * @return
     */
    @GET("user/getmyfavorite")
    Observable<CollectList> getmyfavorite(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 我的收藏更多
     * @param map
     * @return
     */
    @GET("user/getmyfavoritemore")
    Observable<CollectList> getmyfavoritemore(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 浏览记录
     * @param map
     * @return
     */
    @GET("user/getmyview")
    Observable<CollectList> getmyview(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 浏览记录更多
     * @param map
     * @return
     */
    @GET("user/getmyviewmore")
    Observable<CollectList> getmyviewmore(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 清除评论
     * @param map
     * @return
     */
    @GET("user/clearcomment")
    Observable<BaseInfo> clearcomment(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 清除点赞
     * @param map
     * @return
     */
    @GET("user/cleardigg")
    Observable<BaseInfo> cleardigg(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 清除收藏
     * @param map
     * @return
     */
    @GET("user/clearfav")
    Observable<BaseInfo> clearfav(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 清除阅读
     * @param map
     * @return
     */
    @GET("user/clearview")
    Observable<BaseInfo> clearview(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 批量删除评论
     * @param map
     * @return
     */
    @GET("user/deletecomment")
    Observable<BaseInfo> deletecomment(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 批量删除点赞
     * @param map
     * @return
     */
    @GET("user/deletedigg")
    Observable<BaseInfo> deletedigg(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 批量删除收藏
     * @param map
     * @return
     */
    @GET("user/deletefav")
    Observable<BaseInfo> deletefav(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 批量删除阅读
     * @param map
     * @return
     */
    @GET("user/deleteview")
    Observable<BaseInfo> deleteview(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 单个删除评论
     * @param map
     * @return
     */
    @GET("user/deletecommentreply")
    Observable<BaseInfo> deletecommentreply(@QueryMap HashMap<String, Object> map);
    /**
     * 个人中心
     * 注销账户
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/cancellation")
    Observable<BaseInfo> cancellation(@FieldMap Map<String, String> map);
}
