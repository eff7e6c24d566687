/*
 * Models the user's exchange history one page at a time. Each Record holds what was exchanged, the
 * quantity, the points, the collection state and its times, and, for virtual goods, the codes.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.io.Serializable;
import java.util.List;

/**
 * Response of myexchangelist and myexchangelistmore: one page of the user's exchanges.
 */
public class ExchangeRecord extends BaseInfo {
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    public void setData(List<Record> data) {
        this.data = data;
    }

    /**
     * One exchange. Serializable because the list screen passes it to RecordInfoActivity under
     * "send_object". Times are seconds since the epoch.
     */
    public static class Record implements Serializable {
        /**
         * Seconds since the epoch like the other two times, so multiply by 1000 for millisecond
         * APIs.
         */
        private long addtime;
        /**
         * The last day to collect the good.
         */
        private long endtime;
        /**
         * When the good was collected.
         */
        private long gettime;
        /**
         * Text, as the next page is asked for with it in a String map; Gson also reads a number
         * into it.
         */
        private String id;
        /**
         * Travels with the record when it is serialized, so any list stored here must be
         * serializable too.
         */
        private List<String> imgs;
        private String name;
        private int num;
        /**
         * 1 collected, 0 not yet.
         */
        private int status;
        /**
         * "entity" for a good to collect, "virtual" for codes listed in virtuals.
         */
        private String type;
        /**
         * Points used in total.
         */
        private int value;
        /**
         * Serialized with the record as well, under the same rule as imgs.
         */
        private List<String> virtuals;

        public long getAddtime() {
            return addtime;
        }

        public long getEndtime() {
            return endtime;
        }

        public long getGettime() {
            return gettime;
        }

        /**
         * Pass this string on as it is when asking for the next page; a number from the response
         * already arrives here as text.
         */
        public String getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        /**
         * This status belongs to the record and is separate from the envelope status that
         * ExchangeRecord inherits from BaseInfo. Reading the wrong one mixes up "collected" with
         * "request succeeded".
         */
        public int getStatus() {
            return status;
        }

        /**
         * Compare with equals against "entity" or "virtual"; null when the key is absent.
         */
        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public List<String> getVirtuals() {
            return virtuals;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setGettime(long gettime) {
            this.gettime = gettime;
        }

        /**
         * Stored as text, so a caller with a number converts it first, for example
         * String.valueOf(42).
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * Takes 1 or 0 as described on the field; gettime is not changed here.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
