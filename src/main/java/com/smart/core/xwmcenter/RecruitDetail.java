/*
 * Holds one recruitment activity for a plain data mapping: the outer object only wraps a Recruit
 * under data, next to whatever BaseInfo carries. Every Recruit value is a private field with a
 * getter. Field names must keep matching the response keys if the object is filled by name.
 * linker, orgname, recruittime, servicetype and signups have getters but no setters, so they
 * change only through direct field access.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/**
 * Response of era/erac/getzmacdetail: a volunteer recruitment (招募) activity.
 */
public class RecruitDetail extends BaseInfo {
    /**
     * Null until set; getData returns it as is, so callers must handle a response without data.
     */
    private Recruit data;

    public Recruit getData() {
        return data;
    }

    public void setData(Recruit data) {
        this.data = data;
    }

    /**
     * Times are seconds since the epoch. longitude and latitude are text, as the map screens read them.
     */
    public static class Recruit {
        private String address;
        private String des;
        /**
         * Seconds, like starttime and recruittime, so multiply by 1000 before handing it to a
         * millisecond date API such as java.util.Date.
         */
        private long endtime;
        /**
         * Volunteers taken on so far.
         */
        private int gets;
        private int id;
        private String img;
        /**
         * Kept as text, like longitude. BDNaviGuideActivity takes coordinates as string extras and
         * parses them itself, turning unparsable text into 0.
         */
        private String latitude;
        private String linker;
        private String linkphone;
        private String longitude;
        /**
         * Volunteers wanted.
         */
        private int needs;
        private String orgname;
        /**
         * The end of sign-up.
         */
        private long recruittime;
        private String servicetype;
        private int signups;
        private long starttime;
        private String title;

        public String getAddress() {
            return address;
        }

        public String getDes() {
            return des;
        }

        public long getEndtime() {
            return endtime;
        }

        public int getGets() {
            return gets;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLinker() {
            return linker;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * Places still open follow from needs minus gets. For example, with needs 20 and gets 15,
         * 5 places remain. Nothing here keeps gets at or below needs.
         */
        public int getNeeds() {
            return needs;
        }

        public String getOrgname() {
            return orgname;
        }

        public long getRecruittime() {
            return recruittime;
        }

        public String getServicetype() {
            return servicetype;
        }

        public int getSignups() {
            return signups;
        }

        public long getStarttime() {
            return starttime;
        }

        public String getTitle() {
            return title;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setGets(int gets) {
            this.gets = gets;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLinkphone(String linkphone) {
            this.linkphone = linkphone;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setNeeds(int needs) {
            this.needs = needs;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
