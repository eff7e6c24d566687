/*
 * Holds either the token pair or the error of one WeChat exchange. Check errcode first, because
 * access_token and openid are not sent on failure.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Answer of WeChat's sns/oauth2/access_token. It does not extend BaseInfo: on failure WeChat sends
 * errcode and errmsg instead of the token, so errcode is null on success.
 */
public class WeiXinToken {
    private String access_token;
    /**
     * Integer rather than int, so that an absent key stays null and cannot be mistaken for a code
     * of 0.
     */
    private Integer errcode;
    private String errmsg;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
