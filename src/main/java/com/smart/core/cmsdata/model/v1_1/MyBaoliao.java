/*
 * Holds a list of Baoliao records in data, and each record carries its own list of Attachlist
 * entries, giving the shape MyBaoliao, then Baoliao, then Attachlist. All three classes store and
 * return values with no checks. Baoliao and Attachlist are inner classes of MyBaoliao, so each
 * needs an enclosing MyBaoliao instance to be created, as in myBaoliao.new Attachlist(). An
 * Attachlist placed in a Baoliao still points at the MyBaoliao that created it, not at the
 * Baoliao.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class MyBaoliao extends BaseInfo {
    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<MyBaoliao.Baoliao> data;

    public List<MyBaoliao.Baoliao> getData() {
        return this.data;
    }

    public void setData(List<MyBaoliao.Baoliao> data) {
        this.data = data;
    }

    /**
     * The numeric fields are ints except addtime, which is a long. All of them start at 0, while
     * the strings and attachlist start null.
     */
    public class Baoliao {
        /**
         * A long here but a String in Attachlist.addtime. Comparing a record's time with an
         * attachment's time needs a parse first, for example Long.parseLong("1500000000") before
         * the two can be compared numerically.
         */
        private long addtime;
        private int cid;
        private int colid;
        private String content;
        private String defaultphoto;
        /**
         * An int here, while Attachlist.filetype is a String. The two are never checked against
         * each other.
         */
        private int filetype;
        private int id;
        private int publishs;
        private String remark;
        private String title;
        private String topic;
        private int topics;
        private String ugcuface;
        /**
         * A String, unlike the int ids cid, colid and id, so it must be compared with equals
         * rather than ==.
         */
        private String ugcuid;
        private String ugcuname;
        /**
         * Null until setAttachlist runs, so callers must tell a missing attachment list apart from
         * an empty one.
         */
        private List<MyBaoliao.Attachlist> attachlist;

        public Baoliao() {
        }

        public long getAddtime() {
            return this.addtime;
        }

        /**
         * Returns the stored list, so adding an Attachlist to it changes this Baoliao.
         */
        public List<MyBaoliao.Attachlist> getAttachlist() {
            return this.attachlist;
        }

        public int getCid() {
            return this.cid;
        }

        public int getColid() {
            return this.colid;
        }

        public String getContent() {
            return this.content;
        }

        public String getDefaultphoto() {
            return this.defaultphoto;
        }

        public int getFiletype() {
            return this.filetype;
        }

        public int getId() {
            return this.id;
        }

        public int getPublishs() {
            return this.publishs;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTopic() {
            return this.topic;
        }

        public int getTopics() {
            return this.topics;
        }

        public String getUgcuface() {
            return this.ugcuface;
        }

        public String getUgcuid() {
            return this.ugcuid;
        }

        public String getUgcuname() {
            return this.ugcuname;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setAttachlist(List<MyBaoliao.Attachlist> attachlist) {
            this.attachlist = attachlist;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setColid(int colid) {
            this.colid = colid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDefaultphoto(String defaultphoto) {
            this.defaultphoto = defaultphoto;
        }

        public void setFiletype(int filetype) {
            this.filetype = filetype;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPublishs(int publishs) {
            this.publishs = publishs;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setTopics(int topics) {
            this.topics = topics;
        }

        public void setUgcuface(String ugcuface) {
            this.ugcuface = ugcuface;
        }

        public void setUgcuid(String ugcuid) {
            this.ugcuid = ugcuid;
        }

        public void setUgcuname(String ugcuname) {
            this.ugcuname = ugcuname;
        }
    }

    /**
     * Every field is a String, including ones that look numeric such as filesize, duration and id.
     * Arithmetic on them needs parsing first: Long.parseLong("2048") gives 2048, and a null or
     * non-digit string throws NumberFormatException.
     */
    public class Attachlist {
        private String aid;
        private String userid;
        private String contentid;
        private String filetype;
        private String name;
        /**
         * uuid, originaluuid and fromuuid are three separate strings; nothing here links or
         * validates them.
         */
        private String uuid;
        private String originaluuid;
        private String filesize;
        private String addtime;
        private String status;
        private String thumbnail;
        private String filepath;
        private String duration;
        private String fromuuid;
        private String playviewpath;
        /**
         * id and aid are two separate identifier strings that the class stores independently and
         * never compares.
         */
        private String id;
        private String programid;
        private String description;

        public Attachlist() {
        }

        public String getAddtime() {
            return this.addtime;
        }

        public String getAid() {
            return this.aid;
        }

        public String getContentid() {
            return this.contentid;
        }

        public String getDescription() {
            return this.description;
        }

        public String getDuration() {
            return this.duration;
        }

        public String getFilepath() {
            return this.filepath;
        }

        public String getFilesize() {
            return this.filesize;
        }

        public String getFiletype() {
            return this.filetype;
        }

        public String getFromuuid() {
            return this.fromuuid;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getOriginaluuid() {
            return this.originaluuid;
        }

        public String getPlayviewpath() {
            return this.playviewpath;
        }

        public String getProgramid() {
            return this.programid;
        }

        public String getStatus() {
            return this.status;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getUserid() {
            return this.userid;
        }

        public String getUuid() {
            return this.uuid;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public void setFilesize(String filesize) {
            this.filesize = filesize;
        }

        public void setFiletype(String filetype) {
            this.filetype = filetype;
        }

        public void setFromuuid(String fromuuid) {
            this.fromuuid = fromuuid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginaluuid(String originaluuid) {
            this.originaluuid = originaluuid;
        }

        public void setPlayviewpath(String playviewpath) {
            this.playviewpath = playviewpath;
        }

        public void setProgramid(String programid) {
            this.programid = programid;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
