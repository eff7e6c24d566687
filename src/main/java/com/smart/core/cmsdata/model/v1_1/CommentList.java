/*
 * Response model extending BaseInfo whose data is a list of Comment entries. Comment only stores
 * values through getters and setters and validates nothing, so any field left unset stays 0, 0L or
 * null.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class CommentList extends BaseInfo {
    /**
     * Null until set, so callers iterating it need a null check.
     */
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a CommentList instance, unlike
     * CollectList.Collect.
     */
    public static class Comment {
        private String content;
        private int diggs;
        /**
         * fromadin, isdigg and isself are int flags rather than booleans, and this class does not
         * limit them to 0 or 1.
         */
        private int fromadin;
        private int id;
        /**
         * Stays null, not empty, when never set.
         */
        private List<String> imgs;
        private int isdigg;
        private int isself;
        /**
         * replycontent, replyuserid and replyusername are stored apart from content and userid,
         * and this class never links or checks them together.
         */
        private String replycontent;
        private int replys;
        private int replyuserid;
        private String replyusername;
        /**
         * A long, so it holds values past the int range without overflow.
         */
        private long time;
        /**
         * Returned exactly as stored, with no check of its format.
         */
        private String userface;
        private int userid;
        private String username;

        public String getContent() {
            return content;
        }

        public int getDiggs() {
            return diggs;
        }

        public int getFromadin() {
            return fromadin;
        }

        public int getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public int getIsdigg() {
            return isdigg;
        }

        public int getIsself() {
            return isself;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public int getReplys() {
            return replys;
        }

        public int getReplyuserid() {
            return replyuserid;
        }

        public String getReplyusername() {
            return replyusername;
        }

        public long getTime() {
            return time;
        }

        public String getUserface() {
            return userface;
        }

        public int getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setFromadin(int fromadin) {
            this.fromadin = fromadin;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setIsdigg(int isdigg) {
            this.isdigg = isdigg;
        }

        public void setIsself(int isself) {
            this.isself = isself;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public void setReplyuserid(int replyuserid) {
            this.replyuserid = replyuserid;
        }

        public void setReplyusername(String replyusername) {
            this.replyusername = replyusername;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
