/*
 * Hands out Retrofit service proxies for the CMS, upload and external login endpoints, all backed
 * by one OkHttpClient built in the static initializer. Each getter calls CreateApi with a service
 * interface and a base URL. CreateApi builds a fresh Retrofit that parses JSON with Gson and
 * returns RxJava 2 Observables. The shared client carries logging, User-Agent, cache-header and
 * Stetho interceptors plus fixed timeouts. Every proxy uses the same dispatcher, so Cancel stops
 * in-flight calls across all services at once.
 */
package com.smart.core.cmsdata.api.v1_1;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.smart.core.cmsdata.api.v1_1.service.ApitokenService;
import com.smart.core.cmsdata.api.v1_1.service.CircleServive;
import com.smart.core.cmsdata.api.v1_1.service.CommmonService;
import com.smart.core.cmsdata.api.v1_1.service.CreditAPI;
import com.smart.core.cmsdata.api.v1_1.service.IndexService;
import com.smart.core.cmsdata.api.v1_1.service.LiveServive;
import com.smart.core.cmsdata.api.v1_1.service.LminfolistService;
import com.smart.core.cmsdata.api.v1_1.service.MemberInfoService;
import com.smart.core.cmsdata.api.v1_1.service.MyHelpService;
import com.smart.core.cmsdata.api.v1_1.service.SignServive;
import com.smart.core.cmsdata.api.v1_1.service.StartImgService;
import com.smart.core.cmsdata.api.v1_1.service.UploadService;
import com.smart.core.cmsdata.api.v1_1.service.UserService;
import com.smart.core.cmsdata.api.v1_1.service.WeiBoUserService;
import com.smart.core.cmsdata.api.v1_1.service.WeiXinService;
import com.smart.core.cmsdata.api.v1_1.service.WeiXinUserService;
import com.smart.core.cmsdata.api.v1_1.service.XWMServive;
import com.smart.core.tools.CommonUtil;
import com.smart.jixian.app.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 检索服务集合
 */
@SuppressWarnings("unchecked")
public class RetrofitHelper {
    public static StartImgService getImgAPI() {
        return CreateApi(StartImgService.class, BaseUrls.CMS_BASE_URL);
    }

    public static IndexService getIndexAPI() {
        return CreateApi(IndexService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * Same service as getIndexAPI(), but against a host the caller gives. The string must end in a
     * slash, or Retrofit throws while building.
     */
    public static IndexService getIndexAPI(String URL) {
        return CreateApi(IndexService.class, URL);
    }

    public static MyHelpService getMyHelpAPI() {
        return CreateApi(MyHelpService.class, BaseUrls.CMS_BASE_URL);
    }

    /**
     * These external endpoints skip BaseUrls but still go through the shared client, so they also
     * get the app User-Agent and the cache-header rewriting.
     */
    public static WeiXinService getWeiXinTokenAPI() {//微信的微信token
        return CreateApi(WeiXinService.class, "https://api.weixin.qq.com/sns/oauth2/");
    }

    public static WeiXinUserService getWeiXinUserAPI() {//微信用户接口
        return CreateApi(WeiXinUserService.class, "https://api.weixin.qq.com/sns/");
    }

    public static WeiBoUserService getWeiBoUserAPI() {//微博用户接口
        return CreateApi(WeiBoUserService.class, "https://api.weibo.com/2/");
    }

    public static SignServive getSignAPI() { //签到
        return CreateApi(SignServive.class, BaseUrls.CMS_BASE_URL);
    }
    public static SignServive getSignAPI(String URL) { //签到
        return CreateApi(SignServive.class, URL);
    }
    public static CommmonService getCommonAPI() { //评论回复
        return CreateApi(CommmonService.class, BaseUrls.CMS_BASE_URL);
    }

    public static LminfolistService getLminfolistAPI() { //消息
        return CreateApi(LminfolistService.class, BaseUrls.CMS_BASE_URL);
    }

    public static LiveServive getLiveAPI() { //直播
        return CreateApi(LiveServive.class, BaseUrls.CMS_BASE_URL);
    }

    public static CreditAPI getCreditAPI() { //积分
        return CreateApi(CreditAPI.class, BaseUrls.CMS_BASE_URL);
    }

    public static CircleServive getCircleAPI() {
        return CreateApi(CircleServive.class, BaseUrls.CMS_BASE_URL);
    }
    //信息接口
    public static MemberInfoService UpdateuserAPI() {
        return CreateApi(MemberInfoService.class, BaseUrls.CMS_BASE_URL);
    }
    //登录接口
    public static UserService LoginAPI() {
        return CreateApi(UserService.class, BaseUrls.CMS_BASE_URL);
    }
    //新文明接口
    public static XWMServive getXWMAPI() {
        return CreateApi(XWMServive.class, BaseUrls.CMS_BASE_URL);
    }
    //token接口
    public static ApitokenService GetTokenAPI() {
        return CreateApi(ApitokenService.class, BaseUrls.CMS_BASE_URL);
    }
    //图片上传
    public static UploadService getUploadAPI() {
        return CreateApi(UploadService.class, BaseUrls.CMS_UPLOAD_URL);
    }

    /**
     * Upload client with a base URL the caller supplies, unlike getUploadAPI, which always targets
     * CMS_UPLOAD_URL.
     */
    public static UploadService MMPUploadAPI(String URL) {
        return CreateApi(UploadService.class, URL);
    }
    // 生成okhttpclient
    private static OkHttpClient mOkHttpClient;

    static {
        // Runs once when the class loads, so mOkHttpClient is set before any getter reaches
        // CreateApi.
        InitOkHttpClient();
    }

    /**
     * OkHttpClient单例模式
     */
    private static void InitOkHttpClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                    }
                });
        // At BODY level the interceptor reads full request and response bodies and passes each
        // line to the logger above.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Double-checked null test. The static initializer is the only caller of this private
        // method, so the client is built once per class load.
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    // Application interceptors run in the order they are added, so logging sees
                    // the request before UserAgentInterceptor replaces its User-Agent. Network
                    // interceptors run CacheInterceptor before Stetho, so Stetho records the
                    // rewritten cache headers. Timeouts are 20 s to connect and 10 s per read or
                    // write.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(logInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new UserAgentInterceptor()) // add common user-agent
                            .build();
                }
            }
        }
    }

    /**
     * Rewrites Cache-Control on both the request and the response, based on whether the device
     * reports a network at each check.
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!CommonUtil.isNetworkAvailable(MyApplication.getInstance())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            } else {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();

            }

            okhttp3.Response response = chain.proceed(request);
            // Network state is checked again after proceed, so a connectivity change during the
            // call can pick a different branch here than the request branch did.
            if (CommonUtil.isNetworkAvailable(MyApplication.getInstance())) {
                int maxAge = 60 * 60;
                // 有网络时 设置缓存超时时间1个小时
                return response.newBuilder()
                        .removeHeader("Pragma")//清除头信息
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 无网络时，设置超时为1天
                int maxStale = 60 * 60 * 24;
                // 60 * 60 * 24 = 86400 seconds, one day of allowed staleness written into the
                // response header.
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

    /**
     * 统一设置 User-Agent 请求头
     */
    private static class UserAgentInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Removing the header before adding it leaves exactly one User-Agent value; addHeader
            // alone would append a second value next to the existing one.
            request = request.newBuilder().removeHeader("User-Agent")
                    .addHeader("User-Agent", BaseUrls.COMMON_UA_STR).build();
            return chain.proceed(request);
        }

    }

    /**
     * Builds a new Retrofit and proxy on every getter call and caches nothing, but all of them
     * share mOkHttpClient and its connection pool. RxJava2CallAdapterFactory lets service methods
     * return Observable.
     */
    private static <T> T CreateApi(Class<T> t, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(t);
    }

    /**
     * Omits .client(...), so Retrofit uses its own default OkHttpClient. None of the interceptors
     * or timeouts above apply, and Cancel does not reach these calls.
     */
    private static <T> T CreateDefaultApi(Class<T> t, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(t);
    }

    public static void Cancel() {
        // cancelAll cancels every queued and running call on the shared dispatcher, so pending
        // calls from every service built by CreateApi fail with an IOException.
        mOkHttpClient.dispatcher().cancelAll();
    }

}
