/*
 * Holds the fixed base, upload, share and app-download addresses, and the User-Agent string used
 * when building API clients and share links.
 */
package com.smart.core.cmsdata.api.v1_1;

/**
 * 服务地址
 */
public class BaseUrls {
    /**
     * Base URLs given to Retrofit keep their trailing slash, because Retrofit rejects a base URL
     * that does not end in one. CMS and XWM currently share the same value.
     */
    public static final String CMS_BASE_URL = "http://api.media-center.example:8201/v1_1/";
    public static final String XWM_BASE_URL = "http://api.media-center.example:8201/v1_1/";
    public static final String CMS_UPLOAD_URL = "http://upload.media-center.example:8205/";
    public static final String MMP_UPLOAD_URL = "http://mmp-upload.media-center.example:9091/";
    public static final String MMP_BAOLIAOLIST_URL = "http://mmp-api.media-center.example:9090/";
    public static final String CMS_APP_URL = "http://www.media-center.example/Show/downloadapp";
    /**
     * Share prefixes end in a query key, so a caller appends the id: prefix plus "42" gives the
     * link for item 42.
     */
    public static final String CMS_SHARE_URL = "http://www.media-center.example/Show/news?infoid=";// 分享
    public static final String CMS_LIVE_SHARE_URL = "http://www.media-center.example/Show/live?id=";//分享
    public static final String XWM_SHARE_URL = "http://www.media-center.example/EraShow/news?infoid=";
    public static final String XWM_WAPSHARE_URL = "http://www.media-center.example/EraShow/get_link?infoid=";
    public static final String OTHERSYSTEM_WAP_URL = "https://www.local-portal.example/";


    public static final String COMMON_UA_STR = "SMT Android Client/1.0";
}
