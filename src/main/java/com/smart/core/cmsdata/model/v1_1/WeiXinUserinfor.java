/*
 * Holds three keys of the WeChat profile answer; keys without a matching field are left out when
 * parsing.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Answer of WeChat's sns/userinfo (see WeiXinUserService for all its keys); the app passes nickname,
 * headimgurl and openid on to its own WeChat login.
 */
public class WeiXinUserinfor {
    private String headimgurl;
    private String nickname;
    private String openid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Only nickname and openid have setters; headimgurl changes only when a new answer is parsed.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
