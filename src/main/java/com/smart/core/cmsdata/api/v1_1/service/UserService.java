package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.Agreement;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.cmsdata.model.v1_1.UserUid;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit 请求接口
 */

@SuppressWarnings("all")
public interface UserService {
    /**
     * 用户使用协议
     * @param map
     * @return
     */
    @GET("user/getuseragreement")
    Observable<Agreement> getuseragreement(@QueryMap HashMap<String, Object> map);
    /**
     * 用户信息
     * @param map
     * @return
     */
    @GET("user/userinfo")
    Observable<User> getInfo(@QueryMap HashMap<String, Object> map);
    /**
     * 用户登录
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Register> login(@FieldMap Map<String, String> map);
    /**
     * 用户注册
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<Register> register(@FieldMap Map<String, String> map);
    /**
     * 手机号注册
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/phoneregister")
    Observable<Register> phoneregister(@FieldMap Map<String, String> map);
    /**
     * QQ登陆
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/qqlogin")
    Observable<Register> qqlogin(@FieldMap Map<String, String> map);
    /**
     * 微信登陆
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/wxlogin")
    Observable<Register> wxlogin(@FieldMap Map<String, String> map);
    /**
     * 新浪登陆
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/sinalogin")
    Observable<Register> sinalogin(@FieldMap Map<String, String> map);
    /**
     * 获取验证码
     * @param map
     * @return
     */
    @GET("user/getphonechecknum")
    Observable<BaseInfo> getphonechecknum(@QueryMap HashMap<String, Object> map);
    /**
     * 认证/修改手机
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("user/validphone")
    Observable<BaseInfo> validphone(@FieldMap Map<String, String> map);
    /**
     * 申请代理
     * @param map
     * @return
     */
    @GET("subsys/agent/useragent")
    Observable<BaseInfo>useragent(@QueryMap HashMap<String, Object>map);
    /**
     * 微信openid关联
     * @param map
     * @return
     */
    @GET("User/get_userid")
    Observable<UserUid>get_userid(@QueryMap HashMap<String, Object>map);
}
