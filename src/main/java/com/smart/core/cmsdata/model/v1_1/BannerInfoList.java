/*
 * Holds banner records under data, each with a title, images and the values a tap is routed by.
 * The list is null when the response carries no data, and the same record type is reused inside
 * other payloads and for banners made in code.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * A list of banner entries. The entries also come inside other payloads (IndexInfo, LmInforList), and
 * some screens build them locally to show a picture banner.
 */
public class BannerInfoList extends BaseInfo {
    private List<BannerInfo> data;

    public List<BannerInfo> getData() {
        return data;
    }

    public void setData(List<BannerInfo> data) {
        this.data = data;
    }

    /**
     * One banner. A tap is routed like a news item: ctype, mtype and turnurl go to NewsUtil. Only the
     * first image is shown; mtype 1 marks a media item.
     */
    public static class BannerInfo {
        private int ctype;
        private int id;
        private List<String> imgs;
        private int mtype;
        private String title;
        /**
         * Target address of the tap, read together with ctype and mtype.
         */
        private String turnurl;

        public int getCtype() {
            return ctype;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show up in
         * this banner.
         */
        public List<String> getImgs() {
            return imgs;
        }

        public int getMtype() {
            return mtype;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Keeps the caller's list as given. A banner built in code puts its picture first, because
         * only the first entry is shown.
         */
        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }
}
