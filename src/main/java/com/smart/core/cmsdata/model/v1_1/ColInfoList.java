/*
 * Each ColInfo describes one column. Screens switch on the type and style pair to choose a layout
 * and read content according to type. data keeps the order the parsed response gave.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Response of the column lists (index/getindexnavlist, era/erac/getindexnavlist): the columns that the home
 * tabs and the grid views are built from.
 */
public class ColInfoList extends BaseInfo {
    private List<ColInfo> data;

    public List<ColInfo> getData() {
        return data;
    }

    public void setData(List<ColInfo> data) {
        this.data = data;
    }

    /**
     * One column. type picks the kind of screen (0 home page, 1 wap page, 2 and 3 list families, 5, 6
     * and 10 special ones) and style the variant within it; content holds what the screen needs, a
     * column id as text for most types and a URL for wap pages.
     */
    public static class ColInfo {
        /**
         * Always text, whatever the type. A column id has to be parsed before use, so "12" becomes
         * 12, while a wap URL is used as it stands.
         */
        private String content;
        /**
         * 1 when the column shows a banner on top.
         */
        private int hasbanner;
        private String icon;
        private int id;
        private String name;
        /**
         * Only meaningful together with type: the same style number can pick different variants
         * under different types.
         */
        private int style;
        /**
         * An int left at 0 when the key is absent, which reads as the home-page type rather than
         * as an error.
         */
        private int type;

        public String getContent() {
            return content;
        }

        /**
         * Compared with 1; 0 and any other value mean no banner.
         */
        public int getHasbanner() {
            return hasbanner;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHasbanner(int hasbanner) {
            this.hasbanner = hasbanner;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * Stored with no check, so a column built in code with an unlisted type gets no special
         * screen from this class.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
