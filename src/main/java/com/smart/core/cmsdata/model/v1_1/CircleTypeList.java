/*
 * Describes the circle categories: data lists them, and each CircleType gives a tab's name,
 * picture and description plus the int flags ctype and cancomment.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Response of getzoneclasslist and getzonesubtypelist: the circle categories shown as tabs.
 */
public class CircleTypeList extends BaseInfo {
    private List<CircleType> data;

    public List<CircleType> getData() {
        return data;
    }

    public void setData(List<CircleType> data) {
        this.data = data;
    }

    /**
     * One category. ctype 1 shows it as a video list, anything else as a post list.
     */
    public static class CircleType {
        private int cancomment;
        private int ctype;
        private String des;
        private int id;
        private String img;
        private String name;

        /**
         * Reads 0 when the key is absent; only the server's values give it meaning.
         */
        public int getCancomment() {
            return cancomment;
        }

        /**
         * Reads 0 when absent, which selects the post list.
         */
        public int getCtype() {
            return ctype;
        }

        public String getDes() {
            return des;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        /**
         * The setters store values as given with no range check, so a category built in code with
         * ctype 0 or 2 still shows as a post list.
         */
        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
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

        public void setName(String name) {
            this.name = name;
        }
    }
}
