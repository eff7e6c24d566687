/*
 * Holds the list of open help requests, each reduced to a summary of who asked, what for, where
 * and when. An XWMOrder has none of the status, coordinate, volunteer or rating fields of
 * XWMOrderDetail.OrderDetail. Anything beyond the summary has to come from that detail type.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import java.util.List;

/**
 * Response of era/volunteer/getneedservicelist: the open service requests.
 */
public class XWMOrderList extends BaseInfo {
    /**
     * Null when the response has no data. getData returns it unchanged, with no empty-list
     * default, so callers must check before iterating.
     */
    private List<XWMOrder> data;

    public List<XWMOrder> getData() {
        return data;
    }

    public void setData(List<XWMOrder> data) {
        this.data = data;
    }

    /**
     * Times are seconds since the epoch.
     */
    public static class XWMOrder {
        private String address;
        private long addtime;
        /**
         * The request's id, the one value here that identifies a request apart from its text
         * fields.
         */
        private int id;
        private String name;
        private String phone;
        private String remark;
        private String type;

        public String getAddress() {
            return address;
        }

        public long getAddtime() {
            return addtime;
        }

        public int getId() {
            return id;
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

        public String getType() {
            return type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setType(String type) {
            this.type = type;
        }
    }
}
