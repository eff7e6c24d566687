/*
 * Describes one credit-shop good in full. Beside the listing fields it carries a description and
 * an end time, and its stock is edited in place after an exchange.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Response of getgoodinfo: one good of the credit shop.
 */
public class GoodInfo extends BaseInfo {
    private Goods data;

    public Goods getData() {
        return data;
    }

    public void setData(Goods data) {
        this.data = data;
    }

    public static class Goods {
        /**
         * Points for one piece.
         */
        private int cost;
        private String description;
        /**
         * Seconds since the epoch.
         */
        private long endtime;
        private int id;
        private List<String> imgs;
        private String name;
        /**
         * Pieces left; lowered locally after an exchange.
         */
        private int num;

        public int getCost() {
            return cost;
        }

        public String getDescription() {
            return description;
        }

        public long getEndtime() {
            return endtime;
        }

        public int getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getName() {
            return name;
        }

        /**
         * 0 means none left; a wanted amount above this value cannot be met from the stock.
         */
        public int getNum() {
            return num;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The stock left after an exchange is also what ExchangeCost carries in its count, and
         * either value can be stored here.
         */
        public void setNum(int num) {
            this.num = num;
        }
    }
}
