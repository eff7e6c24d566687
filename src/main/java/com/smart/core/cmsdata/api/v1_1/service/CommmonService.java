/*
 * Declares the two comment-reply paging calls on the CMS host.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.ReplyList;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CommmonService {
    //评论回复分页接口
    @GET("reply/getcommentreplys")
    Observable<ReplyList> getcommentreplys(@QueryMap HashMap<String, Object> param);

    /**
     * The follow-up page parses as CommentList, not the ReplyList of the first page, so callers
     * handle two models.
     */
    @GET("reply/getcommentreplymore")
    Observable<CommentList> getcommentreplymore(@QueryMap HashMap<String, Object> param);

}
