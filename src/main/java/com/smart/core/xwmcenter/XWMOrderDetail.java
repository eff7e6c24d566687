/*
 * Holds one help request in a single-item wrapper whose data is an OrderDetail. The same
 * OrderDetail type also serves as each item of the user's own request list. Its fields cover the
 * whole life of a request: who asked and when, the volunteer once it is taken, and the rating
 * afterwards. finishtime, resultcontent, voicefile and volunteer have getters but no setters, so
 * only direct field access fills them.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/**
 * Response of era/volunteer/getservicedetail: one service request (求助). Its OrderDetail is also the
 * item type of XWMmyOrderList.
 */
public class XWMOrderDetail extends BaseInfo {
    /**
     * Null when the response carries no data; callers must check it before reading any detail.
     */
    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }

    public void setData(OrderDetail data) {
        this.data = data;
    }

    /**
     * Times are seconds since the epoch. status 0 waits for a volunteer, 1 is taken, 2 is done;
     * volunteer, linkphone and gettime describe the volunteer who took it. result is the rating
     * (0 = not rated yet), with its text and time.
     */
    public static class OrderDetail {
        private String address;
        /**
         * Seconds since the epoch, as for gettime, finishtime and resulttime, so multiply by 1000
         * for Java's millisecond dates.
         */
        private long addtime;
        private long finishtime;
        /**
         * Only meaningful once status has left 0; before that it carries whatever the response
         * sends, possibly 0.
         */
        private long gettime;
        private int id;
        private String latitude;
        private String linkphone;
        private String longitude;
        private String name;
        private String phone;
        /**
         * What is asked for.
         */
        private String remark;
        private int result;
        private String resultcontent;
        private long resulttime;
        /**
         * Only 0, 1 and 2 are given a meaning. Code that branches on it must decide for itself
         * what to do with any other value.
         */
        private int status;
        /**
         * The service type, as text.
         */
        private String type;
        /**
         * URL of a recorded request; empty when none.
         */
        private String voicefile;
        private String volunteer;

        public String getAddress() {
            return address;
        }

        public long getAddtime() {
            return addtime;
        }

        public long getFinishtime() {
            return finishtime;
        }

        public long getGettime() {
            return gettime;
        }

        public int getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public int getResult() {
            return result;
        }

        public String getResultcontent() {
            return resultcontent;
        }

        public long getResulttime() {
            return resulttime;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getVoicefile() {
            return voicefile;
        }

        public String getVolunteer() {
            return volunteer;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setGettime(long gettime) {
            this.gettime = gettime;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setResulttime(long resulttime) {
            this.resulttime = resulttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
