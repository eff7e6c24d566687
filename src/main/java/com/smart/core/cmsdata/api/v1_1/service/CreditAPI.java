/*
 * Declares the points-module endpoints: user balance, points history, goods list and detail,
 * exchanging goods, and exchange history. Most come as a first-page call paired with a follow-up
 * call.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.CreditGoods;
import com.smart.core.cmsdata.model.v1_1.CreditRecord;
import com.smart.core.cmsdata.model.v1_1.ExchangeCost;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.cmsdata.model.v1_1.GoodInfo;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 积分模块
 */
public interface CreditAPI {
    /**
     * The parameter named memberid is the whole query map, so every key the server needs goes in
     * it, not just a member id.
     */
    @GET("subsys/integral/getuserintegral")
    Observable<MyCreditRecord> getuserintegral(@QueryMap HashMap<String, Object> memberid);

    @GET("subsys/integral/getintegralrecord")
    Observable<CreditRecord> getintegralrecord(@QueryMap HashMap<String, Object> memberid);

    /**
     * Follow-up pages reuse the first page's model: CreditRecord here, and CreditGoods and
     * ExchangeRecord below.
     */
    @GET("subsys/integral/getintegralrecordmore")
    Observable<CreditRecord> getintegralrecordmore(@QueryMap HashMap<String, Object> memberid);

    @GET("subsys/integral/getgoodlist")
    Observable<CreditGoods> getgoodlist(@QueryMap HashMap<String, Object> memberid);

    @GET("subsys/integral/getgoodlistmore")
    Observable<CreditGoods> getgoodlistmore(@QueryMap HashMap<String, Object> memberid);

    @GET("subsys/integral/getgoodinfo")
    Observable<GoodInfo> getgoodinfo(@QueryMap HashMap<String, Object> memberid);

    /**
     * The only POST in this interface: the form body comes from a String map and the reply parses
     * as ExchangeCost. Retrofit ignores the order of these two annotations.
     */
    @FormUrlEncoded
    @POST("subsys/integral/exchange")
    Observable<ExchangeCost> exchange(@FieldMap Map<String, String> map);

    @GET("subsys/integral/myexchangelist")
    Observable<ExchangeRecord> myexchangelist(@QueryMap HashMap<String, Object> memberid);

    @GET("subsys/integral/myexchangelistmore")
    Observable<ExchangeRecord> myexchangelistmore(@QueryMap HashMap<String, Object> memberid);
}
