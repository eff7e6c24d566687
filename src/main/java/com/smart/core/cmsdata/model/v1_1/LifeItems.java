/*
 * Holds a list of LifeItem records in data; LifeData.Life uses this same item type for its items
 * list. LifeItem carries the address, category, title, counter and image fields that
 * LifeDetail.Lifeinfo also has, and adds style. It lacks Lifeinfo's description, times,
 * coordinates, other and phones fields. The accessors do no checks.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LifeItems extends BaseInfo {
    /**
     * Null until setData runs, so callers must tell a missing list apart from an empty one.
     */
    private List<LifeItems.LifeItem> data;

    public List<LifeItems.LifeItem> getData() {
        return this.data;
    }

    public void setData(List<LifeItems.LifeItem> data) {
        this.data = data;
    }

    /**
     * An inner class, so creating one needs an enclosing LifeItems, as in lifeItems.new
     * LifeItem(). That holds even when the item ends up in a LifeData.Life list.
     */
    public class LifeItem {
        private String address;
        private int cid;
        private String cname;
        private int diggs;
        private int favs;
        private int hits;
        private int id;
        private int replys;
        private int shares;
        /**
         * An int with no limits here; whatever value is set is returned as-is, and it reads 0 by
         * default.
         */
        private int style;
        private String title;
        private int tj;
        /**
         * Held by reference and null until set; changes to the list passed in show through
         * getImgs().
         */
        private List<String> imgs;

        public LifeItem() {
        }

        public String getAddress() {
            return this.address;
        }

        public int getCid() {
            return this.cid;
        }

        public String getCname() {
            return this.cname;
        }

        public int getDiggs() {
            return this.diggs;
        }

        public int getFavs() {
            return this.favs;
        }

        public int getHits() {
            return this.hits;
        }

        public int getId() {
            return this.id;
        }

        public List<String> getImgs() {
            return this.imgs;
        }

        public int getReplys() {
            return this.replys;
        }

        public int getShares() {
            return this.shares;
        }

        public int getStyle() {
            return this.style;
        }

        public String getTitle() {
            return this.title;
        }

        public int getTj() {
            return this.tj;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setFavs(int favs) {
            this.favs = favs;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public void setShares(int shares) {
            this.shares = shares;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }
    }
}
