/*
 * Bundles two boolean flags, three Strings, a title and an int id, all fixed by one constructor
 * and changeable afterwards through setters. Every field is a primitive or a String, so Java
 * serialization of an instance needs no extra handling.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

public class WapOpinion implements Serializable{
    /**
     * The false initializers never survive, because the only constructor assigns both flags.
     */
    private boolean isshare = false;
    private boolean islogin = false;
    private String wapUrl;
    private String shareUrl;
    private String imgUrl;
    private String title;
    private int id;

    /**
     * With no no-argument constructor, every instance needs all seven values up front, and null
     * Strings are stored as given.
     */
    public WapOpinion(boolean isshare, boolean islogin, String wapUrl, String shareUrl, String imgUrl, String title, int id) {
        this.isshare = isshare;
        this.islogin = islogin;
        this.wapUrl = wapUrl;
        this.shareUrl = shareUrl;
        this.imgUrl = imgUrl;
        this.title = title;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public boolean islogin() {
        return islogin;
    }

    public boolean isshare() {
        return isshare;
    }

    /**
     * Setters overwrite whatever the constructor stored, with no validation.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public void setIsshare(boolean isshare) {
        this.isshare = isshare;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
}
