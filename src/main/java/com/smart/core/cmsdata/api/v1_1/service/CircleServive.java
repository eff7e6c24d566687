/*
 * Declares the zone endpoints: category and subtype lists, paged item lists, detail, publish,
 * like, view and comment calls. Each one returns an RxJava Observable of a model class.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.cmsdata.model.v1_1.CommentList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * GET methods turn their HashMap into query parameters from each value's string form, and Retrofit
 * throws if the map or any key or value is null. POST methods are form-encoded from a String map.
 */
public interface CircleServive {

    //获取圈子分类信息列表
    @GET("subsys/zone/getzoneclasslist")
    Observable<CircleTypeList> getzoneclasslist(@QueryMap HashMap<String, Object> param);
    //获取圈子子分类列表
    @GET("subsys/zone/getzonesubtypelist")
    Observable<CircleTypeList> getzonesubtypelist(@QueryMap HashMap<String, Object> param);
    //获取圈子信息列表
    @GET("subsys/zone/getzoneinfolist")
    Observable<CircleItem> getzoneinfolist(@QueryMap HashMap<String, Object> param);
    //获取圈子信息列表下拉
    @GET("subsys/zone/getzoneinfolistmore")
    Observable<CircleItem> getzoneinfolistmore(@QueryMap HashMap<String, Object> param);
    //获取圈子内容详情
    @GET("subsys/zone/getdetail")
    Observable<CircleDetail> getdetail(@QueryMap HashMap<String, Object> param);
    //圈子发布内容
    @POST("subsys/zone/publishzone")
    @FormUrlEncoded
    Observable<BaseInfo> publishzone(@FieldMap Map<String, String> param);
    //圈子点赞接口
    @GET("subsys/zone/diggzone")
    Observable<BaseInfo> diggzone(@QueryMap HashMap<String, Object> param);
    //圈子查看接口
    @GET("subsys/zone/viewzone")
    Observable<BaseInfo> viewzone(@QueryMap HashMap<String, Object> param);
    //评论接口
    @POST("subsys/zone/commentzone")
    @FormUrlEncoded
    Observable<BaseInfo> commentzone(@FieldMap Map<String, String> param);



    /**
     * Comment list for a zone item and its follow-up page, both parsed as CommentList.
     */
    @GET("subsys/zone/getzonecomment")
    Observable<CommentList> getzonecomment(@QueryMap HashMap<String, Object> param);
    @GET("subsys/zone/getzonecommentmore")
    Observable<CommentList> getzonecommentmore(@QueryMap HashMap<String, Object> param);

}
