/*
 * Models one page of circle posts: data is the list, and each Circle carries its text, counts,
 * author and media. A post outlives the response that brought it, because it is sent whole between
 * screens and its like state is edited in place, so the copy a screen holds can drift from the
 * server's.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the circle lists (getzoneinfolist, getzoneinfolistmore): one page of posts.
 */
public class CircleItem extends BaseInfo {
    private List<Circle> data;

    public List<Circle> getData() {
        return data;
    }

    public void setData(List<Circle> data) {
        this.data = data;
    }

    /**
     * One circle post. Serializable because it is passed whole to CircleReplyActivity and Smallvideo
     * under "send_object". diggs and isdigg are also changed locally when the user likes a post.
     */
    public static class Circle implements Serializable {
        private String content;
        private int diggs;
        /**
         * No semantics are set here. Like the other int counters it reads 0 when the key is
         * absent.
         */
        private int hits;
        private int id;
        /**
         * Goes along when the post is serialized, so any list stored here must itself be
         * serializable, or sending the post fails with NotSerializableException.
         */
        private List<String> imgs;
        /**
         * 1 when the current user has liked the post.
         */
        private int isdigg;
        /**
         * 1 for a post pinned to the top.
         */
        private int istop;
        /**
         * The video of a video post; empty for picture posts.
         */
        private String mediaurl;
        /**
         * Reply count, stored as sent; nothing in this class keeps it in step with the actual
         * replies.
         */
        private int replys;
        /**
         * Seconds since the epoch.
         */
        private long time;
        private String userface;
        private String username;

        public String getContent() {
            return content;
        }

        public int getDiggs() {
            return diggs;
        }

        public int getHits() {
            return hits;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the live list, so editing it changes this post and what any holder of the same
         * object sees.
         */
        public List<String> getImgs() {
            return imgs;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public int getIstop() {
            return istop;
        }

        public String getMediaurl() {
            return mediaurl;
        }

        public int getReplys() {
            return replys;
        }

        /**
         * Because the field is long, getTime() * 1000 stays in range when a millisecond API needs
         * it.
         */
        public long getTime() {
            return time;
        }

        public String getUserface() {
            return userface;
        }

        public String getUsername() {
            return username;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Stores the value as given. A local like toggle sets this and isdigg separately, because
         * neither setter touches the other field.
         */
        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        /**
         * Takes 1 or 0 as described on the field; diggs is not adjusted here.
         */
        public void setIsdigg(int isdigg) {
            this.isdigg = isdigg;
        }

        /**
         * An empty value marks a picture post; a caller that turns a post into a picture post in
         * code sets this to empty rather than leaving an old URL.
         */
        public void setMediaurl(String mediaurl) {
            this.mediaurl = mediaurl;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * Replaces only the avatar address held in this object; other copies of the post are not
         * affected.
         */
        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
