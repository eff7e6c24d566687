package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.WeiXinUserinfor;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiXinUserService {
    /**
     * Retrofit 请求接口
     * ACCESS_TOKEN	接口调用凭证
OPENID	普通用户的标识，对当前公众号唯一
NICKNAME	普通用户昵称
SEX	普通用户性别，1为男性，2为女性
PROVINCE	普通用户个人资料填写的省份
CITY	普通用户个人资料填写的城市
COUNTRY	国家，如中国为CN
HEADIMGURL	用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空。若用户更换头像，原有头像URL将失效。
PRIVILEGE	用户特权信息，json数组，如微信沃卡用户为（chinaunicom）
UNIONID	用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
     *  正确的Json返回结果：{
     "openid": "OPENID",
     "nickname": "NICKNAME",
     "sex": 1,
     "province": "PROVINCE",
     "city": "CITY",
     "country": "COUNTRY",
     "headimgurl": "HEADIMGURL",
     "privilege": [
     "PRIVILEGE1",
     "PRIVILEGE2"
     ],
     "unionid":  "UNIONID"
     }
     个人用户详情
     * @param access_token
     * @param openid
     * @return
     */
    @GET("userinfo")
    Observable<WeiXinUserinfor> getuserinfor(@Query("access_token") String access_token,@Query("openid") String openid);
}
