/*
 * Wraps a list of joined-item records on top of whatever BaseInfo carries. Each MyJoin is a plain
 * bean of ids, timestamps, text and integer status codes, read and written only through its
 * getters and setters.
 */
package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class XWMMyJoinList extends BaseInfo {

    /**
     * Stays null until setData is called; setData stores the list reference it is given.
     */
    private List<MyJoin> data;

    public List<MyJoin> getData() {
        return data;
    }

    public void setData(List<MyJoin> data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so each MyJoin instance is tied to an enclosing XWMMyJoinList
     * instance and cannot be created without one.
     */
    public class MyJoin {
        private int id;

        private long addtime;

        private int infoid;

        private String img;

        private String remark;

        private int result;

        /**
         * Exposed through getResulttime and setResulttime, not through accessors carrying this
         * field's own name.
         */
        private long recruittime;

        private int status;

        private String title;

        private long verifytime;

        public long getAddtime() {
            return addtime;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getInfoid() {
            return infoid;
        }

        public String getRemark() {
            return remark;
        }

        public int getResult() {
            return result;
        }

        /**
         * Reads the recruittime field; the accessor name and the field name differ.
         */
        public long getResulttime() {
            return recruittime;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public long getVerifytime() {
            return verifytime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setInfoid(int infoid) {
            this.infoid = infoid;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResult(int result) {
            this.result = result;
        }

        /**
         * Writes the recruittime field, pairing with getResulttime.
         */
        public void setResulttime(long recruittime) {
            this.recruittime = recruittime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVerifytime(long verifytime) {
            this.verifytime = verifytime;
        }
    }
}
