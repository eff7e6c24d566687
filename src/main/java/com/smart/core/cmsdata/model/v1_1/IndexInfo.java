/*
 * Response model extending BaseInfo whose data is one Index with four lists: banners, modules,
 * partitions and scroll entries. Each Partitions wraps one Partition, which carries its own list
 * of NewsInfoList.NewsInfo items. News under a partition is therefore reached as
 * getPartitions().get(i).getPartition().getItems(). No class here computes or checks anything.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class IndexInfo extends BaseInfo {
    private Index data;

    public Index getData() {
        return data;
    }

    public void setData(Index data) {
        this.data = data;
    }


   /**
    * Static nested class, so it can be created without an IndexInfo instance. Each of its four
    * lists stays null when never set.
    */
   public static class Index{
        private List<BannerInfoList.BannerInfo> banner;
        private List<ColInfoList.ColInfo> moduler;
        private List<Partitions> partitions;
        private List<Scroll> scroll;

        public List<BannerInfoList.BannerInfo> getBanner() {
            return banner;
        }

        public List<ColInfoList.ColInfo> getModuler() {
            return moduler;
        }

        public List<Partitions> getPartitions() {
            return partitions;
        }

        public List<Scroll> getScroll() {
            return scroll;
        }

        public void setBanner(List<BannerInfoList.BannerInfo> banner) {
            this.banner = banner;
        }

        public void setModuler(List<ColInfoList.ColInfo> moduler) {
            this.moduler = moduler;
        }

        public void setPartitions(List<Partitions> partitions) {
            this.partitions = partitions;
        }

        public void setScroll(List<Scroll> scroll) {
            this.scroll = scroll;
        }
    }

    /**
     * Partitions, Partition and Scroll are inner, non-static classes, so creating one with new
     * needs an enclosing IndexInfo, as in info.new Scroll().
     */
    public class Partitions{
        /**
         * One Partition per wrapper. If it is null, getPartition() returns null and the chain
         * through getItems() throws NullPointerException.
         */
        private Partition partition;

        public Partition getPartition() {
            return partition;
        }

        public void setPartition(Partition partition) {
            this.partition = partition;
        }
    }

    public class Partition{
        private String des;
        private String icon;
        private int id;
        /**
         * Stays null when never set, while an unset id or ptype stays 0.
         */
        private List<NewsInfoList.NewsInfo> items;
        private String name;
        private int ptype;

        public String getDes() {
            return des;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public List<NewsInfoList.NewsInfo> getItems() {
            return items;
        }

        public String getName() {
            return name;
        }

        public int getPtype() {
            return ptype;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setItems(List<NewsInfoList.NewsInfo> items) {
            this.items = items;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPtype(int ptype) {
            this.ptype = ptype;
        }
    }

    public class Scroll{
        /**
         * ctype and mtype are plain ints and are not checked against any range.
         */
        private int ctype;
        private int id;
        private int mtype;
        private String title;
        /**
         * Returned exactly as stored, with no check that it is a URL.
         */
        private String turnurl;

        public int getCtype() {
            return ctype;
        }

        public int getId() {
            return id;
        }

        public int getMtype() {
            return mtype;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnurl() {
            return turnurl;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTurnurl(String turnurl) {
            this.turnurl = turnurl;
        }
    }


}
