/*
 * Holds a list of Liveinfor entries in data. Liveinfor is a plain value holder that implements
 * Serializable, so its entries can be written with Java serialization. It is an inner class, so
 * each entry keeps a hidden reference to its LiveList and must be built through one, as in
 * liveList.new Liveinfor().
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

public class LiveList extends BaseInfo {
    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<LiveList.Liveinfor> data;

    public List<LiveList.Liveinfor> getData() {
        return this.data;
    }

    public void setData(List<LiveList.Liveinfor> data) {
        this.data = data;
    }

    /**
     * Serializing an instance also writes its hidden reference to the enclosing LiveList, so that
     * outer object must itself be serializable for writeObject to succeed. No serialVersionUID is
     * declared, so the runtime derives one from the class shape, and adding or removing a field
     * changes it.
     */
    public class Liveinfor implements Serializable {
        private int cancomment;
        private int comment;
        private int ctype;
        private String des;
        private int diggs;
        private int fav;
        private int hasrecord;
        private int hits;
        private int id;
        private String img;
        /**
         * The only field with an explicit initializer. It is read through isplaying() and written
         * through setIsplaying(boolean), and a new entry starts as false.
         */
        private boolean isplaying = false;
        private String live;
        private int share;
        private int status;
        /**
         * A long, unlike the int counters, so values beyond Integer.MAX_VALUE (2147483647) fit,
         * such as 1500000000000. This class fixes no unit for it.
         */
        private long time;
        private String title;
        private String turnurl;

        public Liveinfor() {
        }

        public int getCancomment() {
            return this.cancomment;
        }

        public int getComment() {
            return this.comment;
        }

        public int getCtype() {
            return this.ctype;
        }

        public String getDes() {
            return this.des;
        }

        public int getDiggs() {
            return this.diggs;
        }

        public int getFav() {
            return this.fav;
        }

        public int getHasrecord() {
            return this.hasrecord;
        }

        public int getHits() {
            return this.hits;
        }

        public int getId() {
            return this.id;
        }

        public String getImg() {
            return this.img;
        }

        public String getLive() {
            return this.live;
        }

        public int getShare() {
            return this.share;
        }

        public int getStatus() {
            return this.status;
        }

        public long getTime() {
            return this.time;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTurnurl() {
            return this.turnurl;
        }

        /**
         * Returns the value last passed to setIsplaying, or false if that setter never ran.
         */
        public boolean isplaying() {
            return this.isplaying;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }

        public void setHasrecord(int hasrecord) {
            this.hasrecord = hasrecord;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsplaying(boolean isplaying) {
            this.isplaying = isplaying;
        }

        public void setLive(String live) {
            this.live = live;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }
}
