/*
 * Wraps one DetailInfo record in data. DetailInfo is a static nested class implementing
 * Serializable, so it can be created and serialized without an enclosing NewsDetailInfo. Its
 * fields are ints such as id, hits and share, a long time, a StringBuilder content and strings.
 * The accessors only store and return values.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;

/**
 * 新闻详情
 */

public class NewsDetailInfo extends BaseInfo {
    /**
     * Null until setData runs; nothing builds a default DetailInfo.
     */
    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    public void setData(DetailInfo data) {
        this.data = data;
    }

    /**
     * Java serialization writes every non-transient field, content included. StringBuilder is
     * itself Serializable, so the whole record serializes without custom code.
     */
    public static class DetailInfo implements Serializable {
        private int id;
        private int cancomment;
        private int comment;
        private int diggs;
        private int fav;
        private int hits;
        private int share;
        /**
         * head, hot and tj are plain ints with no limits here, and each reads 0 when unset.
         */
        private int head;
        private int hot;
        private int tj;

        private String author;
        /**
         * A mutable StringBuilder, not a String. getContent returns the same builder, so
         * getContent().append("x") changes the stored content for every later reader, and
         * setContent(sb) followed by sb.setLength(0) empties it.
         */
        private StringBuilder content;
        private String copyfrom;
        private String des;
        private String img;
        private String mediaurl;
        /**
         * mtype is an int stored next to mediaurl; nothing here ties the two together or checks
         * either.
         */
        private int mtype;
        private String subtitle;
        private String tags;
        /**
         * A long, so values above 2147483647 fit; this class fixes no unit for it.
         */
        private long time;
        private String title;

        public String getSubtitle() {
            return subtitle;
        }

        public long getTime() {
            return time;
        }

        public int getHead() {
            return head;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public int getCancomment() {
            return cancomment;
        }

        public int getComment() {
            return comment;
        }

        public int getDiggs() {
            return diggs;
        }

        public int getFav() {
            return fav;
        }

        public int getHits() {
            return hits;
        }

        public int getShare() {
            return share;
        }

        public String getAuthor() {
            return author;
        }

        /**
         * Callers that need a String call toString(), which copies the current characters. The
         * result is null if setContent never ran.
         */
        public StringBuilder getContent() {
            return content;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public String getDes() {
            return des;
        }

        public String getImg() {
            return img;
        }

        public int getHot() {
            return hot;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public int getMtype() {
            return mtype;
        }

        public int getTj() {
            return tj;
        }

        public String getTags() {
            return tags;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setHead(int head) {
            this.head = head;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCancomment(int cancomment) {
            this.cancomment = cancomment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setContent(StringBuilder content) {
            this.content = content;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setMediaurl(String mediaurl) {
            this.mediaurl = mediaurl;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
