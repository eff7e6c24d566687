/*
 * Wraps a single Lifeinfo record in data, and the record only stores and returns values. Lifeinfo
 * is an inner class, so it needs an enclosing LifeDetail instance to exist, as in lifeDetail.new
 * Lifeinfo(). Counters and ids are ints that read 0 when unset. Text, coordinates, times and the
 * two lists read null when unset.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class LifeDetail extends BaseInfo {
    /**
     * Null until setData runs; nothing here creates a default record.
     */
    private LifeDetail.Lifeinfo data;

    public LifeDetail.Lifeinfo getData() {
        return this.data;
    }

    public void setData(LifeDetail.Lifeinfo data) {
        this.data = data;
    }

    public class Lifeinfo {
        private String address;
        private int cid;
        private String cname;
        private String description;
        /**
         * diggs, favs, hits, replys and shares are plain ints with no increment methods. Changing
         * one means calling its setter with the new total, for example setHits(getHits() + 1).
         */
        private int diggs;
        /**
         * endtime and starttime are kept as strings with no format check, so any comparison or
         * arithmetic needs the caller to parse them first.
         */
        private String endtime;
        private int favs;
        private int hits;
        private int id;
        /**
         * An int rather than a boolean, and no range is enforced, so any int value set here is
         * returned unchanged.
         */
        private int is24hours;
        /**
         * latitude and longitude are strings. For example, "30.5" must go through
         * Double.parseDouble to become 30.5 before it can be used as a number, and a null or
         * malformed value throws at that step.
         */
        private String latitude;
        private String longitude;
        private String other;
        private int replys;
        private int shares;
        private String starttime;
        private String title;
        private int tj;
        /**
         * Both lists are stored by reference. Calling setImgs(list) and then list.clear() empties
         * what getImgs() returns.
         */
        private List<String> imgs;
        private List<String> phones;

        public Lifeinfo() {
        }

        public String getAddress() {
            return this.address;
        }

        public int getCid() {
            return this.cid;
        }

        public String getCname() {
            return this.cname;
        }

        public String getDescription() {
            return this.description;
        }

        public int getDiggs() {
            return this.diggs;
        }

        public String getEndtime() {
            return this.endtime;
        }

        public int getFavs() {
            return this.favs;
        }

        public int getHits() {
            return this.hits;
        }

        public int getId() {
            return this.id;
        }

        public List<String> getImgs() {
            return this.imgs;
        }

        public int getIs24hours() {
            return this.is24hours;
        }

        public String getLatitude() {
            return this.latitude;
        }

        public String getLongitude() {
            return this.longitude;
        }

        public String getOther() {
            return this.other;
        }

        public List<String> getPhones() {
            return this.phones;
        }

        public int getReplys() {
            return this.replys;
        }

        public int getShares() {
            return this.shares;
        }

        public String getStarttime() {
            return this.starttime;
        }

        public String getTitle() {
            return this.title;
        }

        public int getTj() {
            return this.tj;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDiggs(int diggs) {
            this.diggs = diggs;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setFavs(int favs) {
            this.favs = favs;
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

        public void setIs24hours(int is24hours) {
            this.is24hours = is24hours;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public void setShares(int shares) {
            this.shares = shares;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTj(int tj) {
            this.tj = tj;
        }
    }
}
