package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.cmsdata.model.v1_1.Problemdetail;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MyHelpService {
    /**
     * 我的求助
     * 发布求助信息
     * @param map
     * @return
     */
    @POST("subsys/help/publishhelp")
    @FormUrlEncoded
    Observable<BaseInfo> publishhelp(@FieldMap Map<String, String> map);
    /**
     * 我的求助
     * 关注求助
     * @param map
     * @return
     */
    @GET("subsys/help/followhelp")
    Observable<BaseInfo> followhelp(@QueryMap HashMap<String, Object> map);
    /**
     * 我的求助
     * 获取求助信息
     * @param map
     * @return
     */
    @GET("subsys/help/gethelpinfolist")
    Observable<ProblemList> gethelpinfolist(@QueryMap HashMap<String, Object> map);
    /**
     * 我的求助
     * 获取求助信息 :更多
     * @param map
     * @return
     */
    @GET("subsys/help/gethelpinfomore")
    Observable<ProblemList> gethelpinfomore(@QueryMap HashMap<String, Object> map);
    /**
     * 我的求助
     * 获取求助信息 :详情
     * @param map
     * @return
     */
    @GET("subsys/help/getdetail")
    Observable<Problemdetail> getdetail(@QueryMap HashMap<String, Object> map);
    /**
     * 我的求助
     * 获取求助信息关注信息
     * @param map
     * @return
     */
    @GET("subsys/help/gethelpfollows")
    Observable<ProblemList> gethelpfollows(@QueryMap HashMap<String, Object> map);
    /**
     * 我的求助
     * 获取求助信息关注信息更多
     * @param map
     * @return
     */
    @GET("subsys/help/gethelpfollowsmore")
    Observable<ProblemList> gethelpfollowsmore(@QueryMap HashMap<String, Object> map);
    /**
     * 我的求助
     * 获取我发布的求助信息
     * @param map
     * @return
     */
    @GET("subsys/help/getuserhelplist")
    Observable<ProblemList> getuserhelplist(@QueryMap HashMap<String, Object> map);
}
