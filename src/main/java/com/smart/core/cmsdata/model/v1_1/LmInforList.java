/*
 * Holds a single LmInfor payload in data. LmInfor groups three lists: lmlist of LmData entries,
 * plus banner and items lists whose element types come from BannerInfoList and NewsInfoList. Both
 * nested classes are static, so they can be created with new LmInforList.LmInfor() without an
 * enclosing instance. The accessors only store and return values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LmInforList extends BaseInfo {
    /**
     * Declared with the qualified name LmInforList.LmInfor while the accessors use the short name
     * LmInfor; both refer to the same nested type.
     */
    private LmInforList.LmInfor data;
    public LmInfor getData() {
        return this.data;
    }
    public void setData(LmInfor data) {
        this.data = data;
    }
    /**
     * No field has an initializer, so the ints start at 0 and the strings at null until their
     * setters run.
     */
    public static class LmData{
        private String des;
        private int id;
        private String img;
        private int modeltype;
        private String name;
        private int style;
        private String turnurl;
        private int type;

        public String getDes() {
            return des;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getModeltype() {
            return modeltype;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public int getType() {
            return type;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setModeltype(int modeltype) {
            this.modeltype = modeltype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
    /**
     * The getters return the stored lists themselves, so a change made through getLmlist() is seen
     * by every later reader. All three lists are null until set.
     */
    public static class LmInfor{
        private List<LmData> lmlist;
        private List<BannerInfoList.BannerInfo> banner;
        private List<NewsInfoList.NewsInfo> items;

        public List<BannerInfoList.BannerInfo> getBanner() {
            return banner;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public List<LmData> getLmlist() {
            return lmlist;
        }

        public void setBanner(List<BannerInfoList.BannerInfo> banner) {
            this.banner = banner;
        }

        public void setItems(List<NewsInfoList.NewsInfo> items) {
            this.items = items;
        }

        public void setLmlist(List<LmData> lmlist) {
            this.lmlist = lmlist;
        }
    }
}
