/*
 * Lists one page of point transactions. Each Credit has a description, a time, a direction in type
 * and an amount in value.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Response of getintegralrecord and getintegralrecordmore: one page of point records.
 */
public class CreditRecord extends BaseInfo {
    private List<Credit> data;

    public List<Credit> getData() {
        return data;
    }

    public void setData(List<Credit> data) {
        this.data = data;
    }

    public static class Credit {
        private String description;
        private int id;
        /**
         * Seconds since the epoch.
         */
        private long time;
        /**
         * "get" for points earned, "use" for points spent.
         */
        private String type;
        /**
         * Read together with type: type "use" with value 20 reads as 20 points spent, and type
         * "get" with value 20 as 20 earned.
         */
        private int value;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        /**
         * Seconds, so multiply by 1000 for millisecond APIs; the long type keeps the product in
         * range.
         */
        public long getTime() {
            return time;
        }

        /**
         * Compare with equals, not ==, because the string is built by parsing. It is null when the
         * key is absent.
         */
        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
