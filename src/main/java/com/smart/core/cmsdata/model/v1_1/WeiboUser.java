package com.smart.core.cmsdata.model.v1_1;

/**
 * Answers of the Weibo API (users/show.json and account/get_uid.json). Nothing in the app reads their
 * content yet.
 */
public class WeiboUser {

    public static class Uid {
    }
}
