/*
 * Response model extending BaseInfo with a list of Collect entries. Collect only stores values
 * through getters and setters and checks nothing, so any unset field stays 0, false, 0L or null.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CollectList extends BaseInfo{
    /**
     * Null until set, so iterating it without a check throws NullPointerException.
     */
    private List<Collect> data;

    public List<Collect> getData() {
        return data;
    }

    public void setData(List<Collect> data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so creating one with new needs an enclosing CollectList instance,
     * as in list.new Collect().
     */
    public class Collect{
        private String content;
        private int ctype;
        private int diggs;
        private int id;
        private int isdigg;
        private int replys;
        /**
         * selected uses isSelected rather than getSelected, following the JavaBeans form for
         * booleans, and it starts false.
         */
        private boolean selected;
        private int targetid;
        /**
         * Stays null, not an empty list, when never set.
         */
        private List<String> targetimgs;
        /**
         * A long, so it holds values past the int range without overflow.
         */
        private long time;
        private String title;
        /**
         * type is a String while ctype and typeid are ints, and this class never checks them
         * against each other.
         */
        private String type;
        private int typeid;
        private int verify;

        public String getContent() {
            return content;
        }

        public int getCtype() {
            return ctype;
        }

        public int getDiggs() {
            return diggs;
        }

        public int getId() {
            return id;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public int getReplys() {
            return replys;
        }

        public int getTargetid() {
            return targetid;
        }

        public List<String> getTargetimgs() {
            return targetimgs;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getTypeid() {
            return typeid;
        }

        public int getVerify() {
            return verify;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsdigg(int isdigg) {
            this.isdigg = isdigg;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTargetid(int targetid) {
            this.targetid = targetid;
        }

        public void setTargetimgs(List<String> targetimgs) {
            this.targetimgs = targetimgs;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }
    }
}
