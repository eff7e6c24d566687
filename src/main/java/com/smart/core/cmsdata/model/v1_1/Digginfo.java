/*
 * Response model extending BaseInfo whose data is one Digg holding two int fields, digg and fav.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Digginfo extends BaseInfo {
    private Digg data;

    public Digg getData() {
        return data;
    }

    public void setData(Digg data) {
        this.data = data;
    }

    /**
     * Static nested class; digg and fav stay 0 when never set.
     */
    public static class Digg {
        private int digg;
        private int fav;

        public int getDigg() {
            return digg;
        }

        public int getFav() {
            return fav;
        }

        public void setDigg(int digg) {
            this.digg = digg;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }
    }
}
