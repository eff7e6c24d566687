/*
 * Models the profile returned for the signed-in user. UserInfo mixes server fields with two that
 * the app fills in itself, and the same object is kept as the current user, so calling its setters
 * changes the profile that every holder of it sees.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of user/userinfo: the signed-in user's profile. Its data becomes MyApplication's current
 * user.
 */
public class User extends BaseInfo {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * The profile. pwd and sid are not sent by user/userinfo: the app sets them after login so that
     * later requests can be signed with sid and the password can be checked locally.
     */
    public static class UserInfo {
        /**
         * The referrer (推荐人). Empty when none is set, and the profile screen then offers to set one.
         */
        private String agent;
        /**
         * 2 marks a user who already is a volunteer.
         */
        private int groupid;
        /**
         * May be null or empty when no address is set.
         */
        private String mail;
        /**
         * No setter, so the number changes only when a new profile is parsed.
         */
        private String mobile;
        /**
         * The login name. Shown where nick is empty.
         */
        private String name;
        private String nick;
        /**
         * Null in a freshly parsed profile until the app sets it.
         */
        private String pwd;
        /**
         * "男", "女", or null for not stated (保密).
         */
        private String sex;
        /**
         * Null in a freshly parsed profile until the app sets it after login.
         */
        private String sid;
        /**
         * The id in the vote system, filled from User/get_userid.
         */
        private String uid;
        /**
         * URL of the avatar.
         */
        private String userface;

        /**
         * No setter exists for the referrer, so this value changes only when a new profile is
         * parsed.
         */
        public String getAgent() {
            return agent;
        }

        /**
         * Reads 0 when the key is absent, which is not the volunteer value 2.
         */
        public int getGroupid() {
            return groupid;
        }

        public String getMail() {
            return mail;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public String getPwd() {
            return pwd;
        }

        /**
         * Check for null before comparing with equals against "男" or "女".
         */
        public String getSex() {
            return sex;
        }

        public String getSid() {
            return sid;
        }

        public String getUid() {
            return uid;
        }

        public String getUserface() {
            return userface;
        }

        public void setGroupid(int groupid) {
            this.groupid = groupid;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        /**
         * Filled in by a second request, so uid can be null in a profile that has just been
         * parsed.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }
    }
}
