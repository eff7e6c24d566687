/*
 * Holds a BaseInfo subclass with one nested Data payload, which has six file slots, each typed by
 * its own inner class. All six slot classes carry the same five fields: an int type and the
 * Strings img, showimg, furl and exts. Each field is reached only through a plain getter and
 * setter, so values pass through exactly as set, with no checks or computation. Data and the slot
 * classes are non-static inner classes, so every instance is bound to an enclosing UploadImgs
 * object and must be created through one.
 */
package com.smart.core.cmsdata.model.v1_1;

public class UploadImgs extends BaseInfo {
    /**
     * Stays null until setData runs, so callers reading getData() must handle null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being non-static, it is created from outside as outer.new Data() with an existing UploadImgs
     * as outer, and it keeps a hidden reference to that object.
     */
    public class Data {
        /**
         * Each slot is null until its own setter runs, and nothing requires the slots to be filled
         * in order or at all.
         */
        private Onefile onefile;

        /**
         * The slots have distinct types even though their fields match, so the compiler rejects
         * storing, say, an Onefile1 in the onefile slot.
         */
        private Onefile1 onefile1;

        private Onefile2 onefile2;

        private Onefile3 onefile3;

        private Onefile4 onefile4;

        private Onefile5 onefile5;

        /**
         * Returns the stored reference itself, so changes made through it show up in this Data.
         */
        public Onefile getOnefile() {
            return onefile;
        }

        public Onefile1 getOnefile1() {
            return onefile1;
        }

        public Onefile2 getOnefile2() {
            return onefile2;
        }

        public Onefile3 getOnefile3() {
            return onefile3;
        }

        public Onefile4 getOnefile4() {
            return onefile4;
        }

        public Onefile5 getOnefile5() {
            return onefile5;
        }

        /**
         * Assigns without any check, so passing null empties the slot.
         */
        public void setOnefile(Onefile onefile) {
            this.onefile = onefile;
        }

        public void setOnefile1(Onefile1 onefile1) {
            this.onefile1 = onefile1;
        }

        public void setOnefile2(Onefile2 onefile2) {
            this.onefile2 = onefile2;
        }

        public void setOnefile3(Onefile3 onefile3) {
            this.onefile3 = onefile3;
        }

        public void setOnefile4(Onefile4 onefile4) {
            this.onefile4 = onefile4;
        }

        public void setOnefile5(Onefile5 onefile5) {
            this.onefile5 = onefile5;
        }

    }

    /**
     * Like Data, it needs an enclosing UploadImgs instance to be constructed, but it needs no Data
     * instance.
     */
    public class Onefile {
        /**
         * An int reads 0 when never set, so an explicit 0 cannot be told apart from an unset
         * value.
         */
        private int type;

        /**
         * The four String fields default to null, and their setters store null or empty strings
         * unchanged.
         */
        private String img;

        private String showimg;

        private String furl;

        private String exts;

        public String getExts() {
            return exts;
        }

        public String getFurl() {
            return furl;
        }

        public String getImg() {
            return img;
        }

        public String getShowimg() {
            return showimg;
        }

        public int getType() {
            return type;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Has the same fields and accessors as Onefile, so any change to the slot shape must be
     * repeated in all six classes.
     */
    public class Onefile1 {
        private int type;

        private String img;

        private String showimg;

        private String furl;

        private String exts;

        public String getExts() {
            return exts;
        }

        public String getFurl() {
            return furl;
        }

        public String getImg() {
            return img;
        }

        public String getShowimg() {
            return showimg;
        }

        public int getType() {
            return type;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Copy of the Onefile shape, held by Data.onefile2.
     */
    public class Onefile2 {
        private int type;

        private String img;

        private String showimg;

        private String furl;

        private String exts;

        public String getExts() {
            return exts;
        }

        public String getFurl() {
            return furl;
        }

        public String getImg() {
            return img;
        }

        public String getShowimg() {
            return showimg;
        }

        public int getType() {
            return type;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Copy of the Onefile shape, held by Data.onefile3.
     */
    public class Onefile3 {

        private int type;

        private String img;

        private String showimg;

        private String furl;

        private String exts;

        public String getExts() {
            return exts;
        }

        public String getFurl() {
            return furl;
        }

        public String getImg() {
            return img;
        }

        public String getShowimg() {
            return showimg;
        }

        public int getType() {
            return type;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Copy of the Onefile shape, held by Data.onefile4.
     */
    public class Onefile4 {
        private int type;

        private String img;

        private String showimg;

        private String furl;

        private String exts;

        public String getExts() {
            return exts;
        }

        public String getFurl() {
            return furl;
        }

        public String getImg() {
            return img;
        }

        public String getShowimg() {
            return showimg;
        }

        public int getType() {
            return type;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Last of the six slot types, held by Data.onefile5.
     */
    public class Onefile5 {
        private int type;

        private String img;

        private String showimg;

        private String furl;

        private String exts;

        public String getExts() {
            return exts;
        }

        public String getFurl() {
            return furl;
        }

        public String getImg() {
            return img;
        }

        public String getShowimg() {
            return showimg;
        }

        public int getType() {
            return type;
        }

        public void setExts(String exts) {
            this.exts = exts;
        }

        public void setFurl(String furl) {
            this.furl = furl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        /**
         * No range is enforced, so negative values are stored as given.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
