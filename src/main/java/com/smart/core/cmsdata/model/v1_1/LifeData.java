/*
 * Holds one Life payload with three lists: items, banner entries and side-list entries. The outer
 * LifeData keeps that Life in data next to whatever it inherits from BaseInfo, and Life owns the
 * lists. Every class here only stores and returns values, with no checks. Life, LifeBanner and
 * LifeSidelist are inner (non-static) classes, so each instance carries a reference to an
 * enclosing LifeData and must be created through one, as in lifeData.new Life().
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LifeData extends BaseInfo {
    /**
     * Null until setData runs; nothing here builds a default Life.
     */
    private Life data;

    public LifeData.Life getData() {
        return this.data;
    }

    public void setData(LifeData.Life data) {
        this.data = data;
    }

    /**
     * Every field starts null and stays null until its setter runs. The getters hand back the
     * stored list itself, so a caller adding to getItems() changes this Life.
     */
    public class Life {
        /**
         * Uses the item type declared in LifeItems, so an entry here and an entry in a LifeItems
         * list are the same class.
         */
        private List<LifeItems.LifeItem> items;
        private List<LifeData.LifeBanner> banner;
        private List<LifeData.LifeSidelist> sidelist;

        public Life() {
        }

        public List<LifeData.LifeBanner> getBanner() {
            return this.banner;
        }

        public List<LifeItems.LifeItem> getItems() {
            return this.items;
        }

        public List<LifeData.LifeSidelist> getSidelist() {
            return this.sidelist;
        }

        public void setBanner(List<LifeData.LifeBanner> banner) {
            this.banner = banner;
        }

        public void setItems(List<LifeItems.LifeItem> items) {
            this.items = items;
        }

        public void setSidelist(List<LifeData.LifeSidelist> sidelist) {
            this.sidelist = sidelist;
        }
    }

    public class LifeBanner {
        /**
         * Primitive, so an unset id reads as 0 rather than null.
         */
        private int id;
        private List<String> imgs;
        private String title;

        public LifeBanner() {
        }

        public int getId() {
            return this.id;
        }

        public List<String> getImgs() {
            return this.imgs;
        }

        public String getTitle() {
            return this.title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class LifeSidelist {
        /**
         * Stored as an int exactly as given, with no range check; it reads 0 if never set.
         */
        private int cancomment;
        private int id;
        private String img;
        private String name;

        public LifeSidelist() {
        }

        public int getCancomment() {
            return this.cancomment;
        }

        public int getId() {
            return this.id;
        }

        public String getImg() {
            return this.img;
        }

        public String getName() {
            return this.name;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
