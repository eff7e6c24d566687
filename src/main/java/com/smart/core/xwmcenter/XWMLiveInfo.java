/*
 * Response model for a single live item: the BaseInfo envelope, whose getStatus the fragment
 * checks, wraps a LiveInfo payload held in data. LiveInfo is a plain holder of sixteen fields,
 * each with one getter and one setter and no other logic, so values are stored and returned
 * exactly as given.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

public class XWMLiveInfo extends BaseInfo {

    /**
     * Payload object; it stays null until setData is called.
     */
    private LiveInfo data;

    public LiveInfo getData() {
        return data;
    }

    public void setData(LiveInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each LiveInfo instance is tied to an enclosing XWMLiveInfo
     * instance.
     */
    public class LiveInfo{

        private int cancomment;
        private int comment;
        private String des;
        private int diggs;
        /**
         * endtime, starttime and time are held as long, while the other numeric fields are int.
         */
        private long endtime;
        private int fav;
        private int hits;
        private int id;
        private String img;
        private String mediatype;
        private String mediaurl;
        private int share;
        private long starttime;
        /**
         * This status belongs to the payload and is separate from the envelope status that
         * BaseInfo provides.
         */
        private int status;
        private long time;
        private String title;

        public int getCancomment() {
            return cancomment;
        }

        public int getComment() {
            return comment;
        }

        public String getDes() {
            return des;
        }

        public int getDiggs() {
            return diggs;
        }

        public long getEndtime() {
            return endtime;
        }

        public int getFav() {
            return fav;
        }

        public int getHits() {
            return hits;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getMediatype() {
            return mediatype;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public int getShare() {
            return share;
        }

        public long getStarttime() {
            return starttime;
        }

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setFav(int fav) {
            this.fav = fav;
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

        public void setMediatype(String mediatype) {
            this.mediatype = mediatype;
        }

        public void setMediaurl(String mediaurl) {
            this.mediaurl = mediaurl;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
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
    }
}
