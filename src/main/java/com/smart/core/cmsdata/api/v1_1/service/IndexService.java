/*
 * Declares the home-page endpoints: index content, navigation columns, the follow-up news page,
 * column counts and the multi-item service list.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
import com.smart.core.cmsdata.model.v1_1.Indexcolnum;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 检索服务集合
 */
public interface IndexService {
    @GET("index/getindexinfo")
    Observable<IndexInfo> getinexList(@QueryMap HashMap<String, Object> fieldMap);

    @GET("index/getindexnavlist")
    Observable<ColInfoList> getcolList(@QueryMap HashMap<String, Object> fieldMap);

    /**
     * Index content and its follow-up page use different models: IndexInfo first, then
     * NewsInfoList.
     */
    @GET("index/getindexinfomore")
    Observable<NewsInfoList> getindexinfomore(@QueryMap HashMap<String, Object> fieldMap);

    /**
     * These two live under subsys/moduler on the same base URL, so a host given to
     * getIndexAPI(String) applies to them too.
     */
    @GET("subsys/moduler/getindexcolnum")
    Observable<Indexcolnum> getindexcolnum(@QueryMap HashMap<String, Object> fieldMap);

    //便民接口
    @GET("subsys/moduler/getmultilist")
    Observable<BianMingData> getmultilist(@QueryMap HashMap<String, Object> map);
}
