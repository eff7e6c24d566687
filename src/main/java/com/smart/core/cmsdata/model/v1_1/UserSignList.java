/*
 * Wraps a list of UserSign records in a BaseInfo subclass, and each record pairs an int id, a
 * String from and a Long signtime.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class UserSignList extends BaseInfo {
    private List<UserSign> data;

    public List<UserSign> getData() {
        return data;
    }

    public void setData(List<UserSign> data) {
        this.data = data;
    }

    /**
     * Because it is static, it can be created without an enclosing UserSignList.
     */
    public static class UserSign {
        private int id;
        private String from;
        private Long signtime;

        public String getFrom() {
            return from;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns null when unset, and unboxing that null into a long throws NullPointerException.
         */
        public Long getSigntime() {
            return signtime;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSigntime(Long signtime) {
            this.signtime = signtime;
        }
    }
}
