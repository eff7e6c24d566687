/*
 * Response model that extends BaseInfo with a list of groups, each pairing one Module header with
 * its BianMing items. Every member is a plain field with a getter and setter. Values come only
 * from whoever sets them, and nothing is computed or checked.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class BianMingData extends BaseInfo {
    /**
     * Null until set, so iterating it without a check throws NullPointerException.
     */
    private List<BianMingInfo> data;

    public List<BianMingInfo> getData() {
        return data;
    }

    public void setData(List<BianMingInfo> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a BianMingData instance. items and module
     * may each be null if never set.
     */
    public static class BianMingInfo {
        private List<BianMing> items;
        private Module module;

        public List<BianMing> getItems() {
            return items;
        }

        public Module getModule() {
            return module;
        }

        public void setItems(List<BianMing> items) {
            this.items = items;
        }

        public void setModule(Module module) {
            this.module = module;
        }
    }

    /**
     * One entry in a group. The int fields hasbanner, needreg, style and type are stored as given
     * with no range check, and an unset one stays 0.
     */
    public static class BianMing {
        private String content;
        private int hasbanner;
        private String icon;
        private int id;
        private String name;
        private int needreg;
        private int style;
        private int type;

        public String getContent() {
            return content;
        }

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

        public int getNeedreg() {
            return needreg;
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

        public void setNeedreg(int needreg) {
            this.needreg = needreg;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Module keeps id as a String while BianMing uses an int id, so comparing the two needs a
     * conversion.
     */
    public static class Module {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
