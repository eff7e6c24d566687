/*
 * Data holder for a response that carries one XWMWapDetail under data, on top of whatever BaseInfo
 * defines. The detail keeps an item's identifier, text fields and integer counters. Its setters
 * store values unchecked, so unset ints read 0 and unset strings read null.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class XWMWapInfo extends BaseInfo {

    public XWMWapDetail getData() {
        return data;
    }

    public void setData(XWMWapDetail data) {
        this.data = data;
    }

    /**
     * Stays null until setData is called, so callers of getData must handle null.
     */
    private XWMWapDetail data;

    /**
     * This is a non-static inner class. Code outside XWMWapInfo must create it through an
     * instance, e.g. info.new XWMWapDetail(), and each detail keeps a reference to that enclosing
     * info.
     */
    public class XWMWapDetail {
        private int id;

        /**
         * Returns the raw int as stored. No range or set of allowed values is enforced here or in
         * the setter.
         */
        public int getCancomment() {
            return cancomment;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        /**
         * 是否可以评论
         */
        private int cancomment;
        private String title;
        private int comment;
        private String des;
        private int hits;
        private int diggs;
        private int fav;
        private int share;
        private int tj;
        private String turnurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getDiggs() {
            return diggs;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public int getFav() {
            return fav;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getTj() {
            return tj;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }
}
