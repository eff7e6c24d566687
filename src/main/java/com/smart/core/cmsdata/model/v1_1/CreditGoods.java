/*
 * Lists the goods of one credit-shop page, each with its price in points, its stock, its name and
 * its images. Every page, the first or a later one, arrives as its own CreditGoods object.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Response of getgoodlist and getgoodlistmore: one page of the credit shop.
 */
public class CreditGoods extends BaseInfo {
    private List<CreditGood> data;

    public List<CreditGood> getData() {
        return data;
    }

    public void setData(List<CreditGood> data) {
        this.data = data;
    }

    /**
     * One good as listed. The detailed record with description and end time is GoodInfo.Goods.
     */
    public static class CreditGood {
        /**
         * Points for one piece.
         */
        private int cost;
        private int id;
        private List<String> imgs;
        private String name;
        /**
         * Pieces left.
         */
        private int num;

        /**
         * Points for n pieces are cost * n. For example, 150 per piece for 2 pieces is 300.
         */
        public int getCost() {
            return cost;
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
         * 0 means none left, and is also the value when the key is absent.
         */
        public int getNum() {
            return num;
        }

        public void setCost(int cost) {
            this.cost = cost;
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

        public void setNum(int num) {
            this.num = num;
        }
    }
}
