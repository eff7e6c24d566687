/*
 * Holds one list response. On top of BaseInfo it carries a data object whose NewsInfor groups
 * banner entries, XWMLmData entries under classs, and item entries; banner and items reuse
 * NewsInfoList.NewsInfo. All types are plain fields with getters and setters and no logic of their
 * own.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;

import java.util.List;

public class XWMNewsInforList extends BaseInfo {

    private NewsInfor data;

    public NewsInfor getData() {
        return data;
    }

    public void setData(NewsInfor data) {
        this.data = data;
    }

    /**
     * Plain entry with an icon string, a title and three int fields; if never set, the ints read 0
     * and the strings read null.
     */
    public static class XWMLmData {
        private String icon;
        private int id;
        private int lmid;
        private String title;
        private int type;

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getLmid() {
            return lmid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLmid(int lmid) {
            this.lmid = lmid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Any of the three lists stays null if it is never set, so readers must check before
     * iterating.
     */
    public static class NewsInfor {
        private List<NewsInfoList.NewsInfo> banner;
        private List<XWMLmData> classs;
        private List<NewsInfoList.NewsInfo> items;

        public List<NewsInfoList.NewsInfo> getBanner() {
            return banner;
        }

        public List<XWMLmData> getClasss() {
            return classs;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public void setBanner(List<NewsInfoList.NewsInfo> banner) {
            this.banner = banner;
        }

        public void setClasss(List<XWMLmData> classs) {
            this.classs = classs;
        }

        public void setItems(List<NewsInfoList.NewsInfo> items) {
            this.items = items;
        }


    }
}
