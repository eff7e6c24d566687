package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.AppUpdateReslut;
import com.smart.core.cmsdata.model.v1_1.ScanPic;
import com.smart.core.cmsdata.model.v1_1.StartImgList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit 请求接口
 */
@SuppressWarnings("all")
public interface StartImgService {
    /**
     * 启动图列表
     * @param map
     * @return
     */
    @GET("app/getstartimgs")
    Observable<StartImgList> getImgList(@QueryMap HashMap<String, Object> map);
    /**
     * 版本更新
     * @param map
     * @return
     */
    @GET("app/getappversion")
    Observable<AppUpdateReslut> getReslut(@QueryMap HashMap<String, Object> map);

    /**
     * 扫描图片详情广告
     * @param map
     * @return
     */
    @GET("news/getphotodetail")
    Observable<ScanPic> getphotodetail(@QueryMap HashMap<String, Object> map);
}
