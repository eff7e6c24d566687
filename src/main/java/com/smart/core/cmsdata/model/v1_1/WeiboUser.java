/*
 * Maps three keys of a Weibo user answer by their exact JSON names, which is why the fields keep
 * underscores. There are no setters, so the values come only from parsing.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Answers of the Weibo API (users/show.json and account/get_uid.json): the login screen signs in
 * with the user's id, screen name and picture.
 */
public class WeiboUser {
    private String idstr;
    private String screen_name;
    private String profile_image_url;

    public String getIdstr() {
        return idstr;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public static class Uid {
    }
}
