/*
 * Holds the signed-in user's volunteer registration as text fields under data. Neither the wrapper
 * nor Info has any setter, so values only arrive through direct field access and read as null
 * until then. The same field names are the values the registration request takes, so a form can be
 * pre-filled from them.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/**
 * Response of era/volunteer/getvolunteerinfo: the volunteer registration of the signed-in user, with
 * the fields that era/volunteer/register takes (zzmm 政治面貌, xl 学历, cyzk 从业状况).
 */
public class XWMVolunterInfoBean extends BaseInfo {
    /**
     * Null when the user has no registration data in the response; check it before calling any
     * Info getter.
     */
    private Info data;

    public Info getData() {
        return data;
    }

    public static class Info {
        private String name;
        private String sex;
        private String phone;
        private String address;
        private String zzmm;
        private String xl;
        private String cyzk;
        private String orgname;
        /**
         * A single string even when several service types apply; it is read as given, with no
         * parsing here.
         */
        private String servicetypes;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getZzmm() {
            return zzmm;
        }

        public String getXl() {
            return xl;
        }

        public String getCyzk() {
            return cyzk;
        }

        public String getOrgname() {
            return orgname;
        }

        public String getServicetypes() {
            return servicetypes;
        }
    }
}
