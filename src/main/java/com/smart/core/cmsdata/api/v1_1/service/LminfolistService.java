package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.KeywordList;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;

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
public interface LminfolistService {
    /**
     * 栏目列表
     * @param map
     * @return
     */
    @GET("news/getlminfolist")
    Observable<LmInforList> getcolinfoList(@QueryMap HashMap<String, Object> map);
    /**
     * 入选栏目列表
     * @param map
     * @return
     */
    @GET("news/getsublmlist")
    Observable<LmInforList> getsublmlist(@QueryMap HashMap<String, Object> map);
    /**
     * 更多列表
     * @param map
     * @return
     */
    @GET("news/getlminfomore")
    Observable<NewsInfoList> getNewsMoreList(@QueryMap HashMap<String, Object> map);
    /**
     * 相关新闻
     * @param map
     * @return
     */
    @GET("news/getrelatelist")
    Observable<NewsInfoList> getrelatelist(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻正文
     * @param map
     * @return
     */
    @GET("news/getnewsdetail")
    Observable<NewsDetailInfo> getnewsdetail(@QueryMap HashMap<String,Object> map);
    /**
     * 新闻搜索框菜单栏数据
     * @param map
     * @return
     */
    @GET("news/gethotsearchlist")
    Observable<KeywordList> gethotsearchlist(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻搜索栏模块数据
     * @param map
     * @return
     */
    @GET("news/searchinfolist")
    Observable<NewsInfoList> searchinfolist(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻搜索栏模块数据更多
     * @param map
     * @return
     */
    @GET("news/searchinfomore")
    Observable<NewsInfoList> searchinfomore(@QueryMap HashMap<String, Object> map);
    /**
     * 专题列表
     * @param map
     * @return
     */
    @GET("special/getallspecialinfolist")
    Observable<SubjectInfo> getallspecialinfolist(@QueryMap HashMap<String, Object> map);
    /**
     * 专题文章模块，序列
     * @param map
     * @return
     */
    @GET("special/getspeciallist")
    Observable<SubjectContent> getspeciallist(@QueryMap HashMap<String, Object> map);
    /**
     * 专题文章,列表更多
     * @param map
     * @return
     */
    @GET("special/getallspecialinfomore")
    Observable<NewsInfoList> getallspecialinfomore(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地频道列表
     * @param map
     * @return
     */
    @GET("subsys/side/getsidelist")
    Observable<LifeData> getsidelist(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地频道频道内容
     * @param map
     * @return
     */
    @GET("subsys/side/getinfolistbycid")
    Observable<LifeData> getinfolistbycid(@QueryMap HashMap<String, Object> map);
    /**
     * 生活号模块，更多列表
     * @param map
     * @return
     */
    @GET("subsys/side/getinfolistmore")
    Observable<LifeItems> getinfolistmore(@QueryMap HashMap<String, Object> map);
    /**
     * 生活号 搜索栏数据
     * @param map
     * @return
     */
    @GET("subsys/side/searchinfolist")
    Observable<LifeItems> lifesearchinfolist(@QueryMap HashMap<String, Object> map);
    /**
     * 生活号 搜索栏数据 更多列表
     * @param map
     * @return
     */
    @GET("subsys/side/searchinfomore")
    Observable<LifeItems> lifesearchinfomore(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地详情页
     * @param map
     * @return
     */
    @GET("subsys/side/getdetail")
    Observable<LifeDetail> getdetail(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻点赞
     * @param map
     * @return
     */
    @GET("news_user/diggnews")
    Observable<BaseInfo> diggnews(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻阅读
     * @param map
     * @return
     */
    @GET("news_user/viewnews")
    Observable<BaseInfo> viewnews(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻评论
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("news_user/commentnews")
    Observable<BaseInfo> commentnews(@FieldMap Map<String, String> map);
    /**
     * 新闻分享
     * @param map
     * @return
     */
    @GET("news_user/sharenews")
    Observable<BaseInfo> sharenews(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻收藏
     * @param map
     * @return
     */
    @GET("news_user/favoritenews")
    Observable<BaseInfo> favoritenews(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻详情页获取评论或者用户信息
     * @param map
     * @return
     */
    @GET("news_user/getnewsuserinfo")
    Observable<Digginfo> getnewsuserinfo(@QueryMap HashMap<String,Object> map);
    /**
     * 新闻详情页获取评论列表
     * @param map
     * @return
     */
    @GET("news_user/getnewscomment")
    Observable<CommentList> getnewscomment(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻详情页获取评论列表更多接口
     * @param map
     * @return
     */
    @GET("news_user/getnewscommentmore")
    Observable<CommentList> getnewscommentmore(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地详情页点赞
     * @param map
     * @return
     */
    @GET("subsys/side/diggside")
    Observable<BaseInfo> diggside(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地详情页评论
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("subsys/side/commentside")
    Observable<BaseInfo> commentside(@FieldMap Map<String, String> map);
    /**
     *生活本地详情页阅读
     * @param map
     * @return
     */
    @GET("subsys/side/viewside")
    Observable<BaseInfo> viewside(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地详情页获取用户信息
     * @param map
     * @return
     */
    @GET("subsys/side/getsideuserinfo")
    Observable<Digginfo> getsideuserinfo(@QueryMap HashMap<String,Object> map);
    /**
     * 生活本地详情页 收藏
     * @param map
     * @return
     */
    @GET("subsys/side/favoriteside")
    Observable<BaseInfo> favoriteside(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地详情页 获取评论列表
     * @param map
     * @return
     */
    @GET("subsys/side/getsidecomment")
    Observable<CommentList> getsidecomment(@QueryMap HashMap<String, Object> map);
    /**
     * 生活本地详情页 获取评论列表 更多
     * @param map
     * @return
     */
    @GET("subsys/side/getsidecommentmore")
    Observable<CommentList> getsidecommentmore(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻评论点赞
     * @param map
     * @return
     */
    @GET("comment/diggcomment")
    Observable<BaseInfo> diggcomment(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻评论回复点赞
     * @param map
     * @return
     */
    @GET("reply/diggcommentreply")
    Observable<BaseInfo> diggcommentreply(@QueryMap HashMap<String, Object> map);
    /**
     * 新闻评论回复
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("reply/replycomment")
    Observable<BaseInfo> replycomment(@FieldMap Map<String, String> map);
}
