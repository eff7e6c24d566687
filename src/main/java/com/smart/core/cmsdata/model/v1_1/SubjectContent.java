/*
 * Lists the special topics of one column, each with an id, a cover image, a title and a time.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Response of special/getspeciallist: the special topics (专题) of a column.
 */
public class SubjectContent extends BaseInfo {
    private List<Subject> data;

    /**
     * The list as parsed, in the response's order, or null when data is absent.
     */
    public List<Subject> getData() {
        return data;
    }

    public void setData(List<Subject> data) {
        this.data = data;
    }

    public static class Subject {
        private int id;
        private String img;
        /**
         * Seconds since the epoch.
         */
        private long time;
        private String title;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        /**
         * For Date and other millisecond APIs pass getTime() * 1000; the long return keeps the
         * product from overflowing.
         */
        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Stores the address as given. It may be null when the response has no cover.
         */
        public void setImg(String img) {
            this.img = img;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
