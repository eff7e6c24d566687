/*
 * Declares the HTTP endpoints of a content service and a volunteer service as a Retrofit
 * interface, where each method returns an RxJava 2 Observable of the decoded response type. The
 * GET methods put every map entry into the query string through @QueryMap. The POST methods send
 * form-encoded bodies through @FieldMap, which Retrofit accepts only together with
 * @FormUrlEncoded. Paths are relative, so Retrofit resolves them against the base URL of the
 * Retrofit instance that creates the interface.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.xwmcenter.RecruitDetail;
import com.smart.core.xwmcenter.XWMGettownlist;
import com.smart.core.xwmcenter.XWMHelptype;
import com.smart.core.xwmcenter.XWMIndexList;
import com.smart.core.xwmcenter.XWMLiveInfo;
import com.smart.core.xwmcenter.XWMLmInforList;
import com.smart.core.xwmcenter.XWMMyJoinList;
import com.smart.core.xwmcenter.XWMNewsInforList;
import com.smart.core.xwmcenter.XWMOrderDetail;
import com.smart.core.xwmcenter.XWMOrderList;
import com.smart.core.xwmcenter.XWMServicetype;
import com.smart.core.xwmcenter.XWMVolunterInfoBean;
import com.smart.core.xwmcenter.XWMWapInfo;
import com.smart.core.xwmcenter.XWMmyOrderList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime. With the RxJava 2 call adapter, a request is sent
 * when the returned Observable is subscribed, not when the method is called, and each new
 * subscription sends it again.
 */
public interface XWMServive {
  /**
   * Map values are typed Object and become query text through Retrofit's string conversion. A null
   * key or value makes Retrofit throw while building the request.
   */
  @GET("era/erac/getindexnavlist")
  Observable<ColInfoList> getindexnavlist(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getindexinfo")
  Observable<XWMIndexList> getindexinfo(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getindexinfomore")
  Observable<NewsInfoList> getindexinfomore(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getlinkdetail")
  Observable<XWMWapInfo> getlinkdetail(@QueryMap HashMap<String, Object> params);

  @FormUrlEncoded
    @POST("era/erac/commentnews")
  Observable<BaseInfo> commentnews(@FieldMap Map<String, String> params);

  @GET("era/erac/getrelatelist")
  Observable<NewsInfoList> getrelatelist(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getnewscomment")
  Observable<CommentList> getnewscomment(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getnewscommentmore")
  Observable<CommentList> getnewscommentmore(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getnewsuserinfo")
  Observable<Digginfo> getnewsuserinfo(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getnewsdetail")
  Observable<NewsDetailInfo> getnewsdetail(@QueryMap HashMap<String, Object> params);

  /**
   * Like diggnews, viewnews and sharenews below, this call sends its parameters in the query
   * string of a GET and decodes only the BaseInfo type.
   */
  @GET("era/erac/favoritenews")
  Observable<BaseInfo> favoritenews(@QueryMap HashMap<String, Object> params);


  @GET("era/erac/diggnews")
  Observable<BaseInfo> diggnews(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/viewnews")
  Observable<BaseInfo> viewnews(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/sharenews")
  Observable<BaseInfo> sharenews(@QueryMap HashMap<String, Object> params);


  /**
   * Decodes into the same NewsInfoList type as getindexinfomore and getrelatelist, so all three
   * are read through the same fields.
   */
  @GET("era/erac/getlminfomore")
  Observable<NewsInfoList> getlminfomore(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getsublmlist")
  Observable<XWMLmInforList> getsublmlist(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getlminfolist")
  Observable<XWMNewsInforList>getlminfolist(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getzmacdetail")
  Observable<RecruitDetail> getzmacdetail(@QueryMap HashMap<String, Object> params);

  @GET("era/erac/getzbacdetail")
  Observable<XWMLiveInfo> getzbacdetail(@QueryMap HashMap<String, Object> params);


  //---------------------------------志愿者请求---------------------------------------
  @GET("era/volunteer/gethelptypes")
  Observable<XWMHelptype> gethelptypes(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/getservicetypes")
  Observable<XWMServicetype> getservicetypes(@QueryMap HashMap<String, Object> params);

  /**
   * Shares the XWMServicetype response type with getservicetypes, so the body from this path must
   * fit that model's fields.
   */
  @GET("era/volunteer/getorglist")
  Observable<XWMServicetype> getorglist(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/gettownlist")
  Observable<XWMGettownlist> gettownlist(@QueryMap HashMap<String, Object> params);

  /**
   * Every volunteer POST call in this interface sends form fields and decodes only into BaseInfo.
   */
  @FormUrlEncoded
  @POST("era/volunteer/register")
  Observable<BaseInfo> register(@FieldMap Map<String, String> params);

  @FormUrlEncoded
  @POST("era/volunteer/updatevolunteer")
  Observable<BaseInfo> updatevolunteer(@FieldMap Map<String, String> params);

  @GET("era/volunteer/getvolunteerinfo")
  Observable<XWMVolunterInfoBean> getvolunteerinfo(@QueryMap HashMap<String, Object> params);

  @FormUrlEncoded
  @POST("era/volunteer/needservice")
  Observable<BaseInfo> needservice(@FieldMap Map<String, String> params);

  @FormUrlEncoded
  @POST("era/volunteer/signup")
  Observable<BaseInfo> signup(@FieldMap Map<String, String> params);

  @FormUrlEncoded
  @POST("era/volunteer/provideservice")
  Observable<BaseInfo> provideservice(@FieldMap Map<String, String> params);

  @GET("era/volunteer/getneedservicelist")
  Observable<XWMOrderList> getneedservicelist(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/getservicedetail")
  Observable<XWMOrderDetail> getservicedetail(@QueryMap HashMap<String, Object> params);

  /**
   * getmyservice, getmyservicemore, getvolservice and getvolservicemore all decode into
   * XWMmyOrderList.
   */
  @GET("era/volunteer/getmyservice")
  Observable<XWMmyOrderList> getmyservice(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/getmyservicemore")
  Observable<XWMmyOrderList> getmyservicemore(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/getvolservice")
  Observable<XWMmyOrderList> getvolservice(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/getvolservicemore")
  Observable<XWMmyOrderList> getvolservicemore(@QueryMap HashMap<String, Object> params);


  @GET("era/volunteer/getmysignup")
  Observable<XWMMyJoinList> getmysignup(@QueryMap HashMap<String, Object> params);

  @GET("era/volunteer/getmysignupmore")
  Observable<XWMMyJoinList> getmysignupmore(@QueryMap HashMap<String, Object> params);

  /**
   * The method name is camel case while the path is all lower case. Retrofit uses only the
   * annotation path, so renaming the method leaves the request unchanged.
   */
  @FormUrlEncoded
  @POST("era/volunteer/finishservice")
  Observable<BaseInfo> finishService(@FieldMap Map<String, String> params);

  @FormUrlEncoded
  @POST("era/volunteer/evaluate")
  Observable<BaseInfo> evaluate(@FieldMap Map<String, String> params);
}
