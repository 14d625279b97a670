/*
 * Response type extending BaseBean that adds a list of goods entries. Each GoodsListBean entry is
 * a flat record of ints and Strings that is filled and read through plain getters and setters. No
 * method computes or checks anything, so any rule between fields, such as count against maxBuy,
 * must be enforced elsewhere.
 */
package com.zalrador.app.entity;

import java.util.List;

public class CarFragmentBean extends BaseBean {

    /**
     * Stays null until setGoods_list is called, because no empty list is created here; code that
     * iterates it must handle null.
     */
    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * One goods entry; every field starts at 0 or null and keeps whatever value is last set, with
     * no validation.
     */
    public static class GoodsListBean {

        private int gosid;
        private int gid;
        private String title;
        private String subTitle;
        /**
         * All three price fields are plain ints, so this entry cannot hold a fractional amount.
         */
        private int priceTotal;
        private int priceArea;
        private int priceSell;
        private int maxBuy;
        /**
         * periodCurrent is an int here, while CartBean and both YgGoodsArrayBean types in this
         * package hold it as a long.
         */
        private int periodCurrent;
        private int periodMax;
        /**
         * showImages is stored as one String exactly as given; nothing here splits or parses it.
         */
        private String showImages;
        private int cattype;
        private int isreal;
        private int mode;
        /**
         * count has no constructor or default other than 0, and setCount accepts any int,
         * including negatives or values above maxBuy.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getGosid() {
            return gosid;
        }

        public void setGosid(int gosid) {
            this.gosid = gosid;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getMaxBuy() {
            return maxBuy;
        }

        public void setMaxBuy(int maxBuy) {
            this.maxBuy = maxBuy;
        }

        public int getPeriodCurrent() {
            return periodCurrent;
        }

        public void setPeriodCurrent(int periodCurrent) {
            this.periodCurrent = periodCurrent;
        }

        public int getPeriodMax() {
            return periodMax;
        }

        public void setPeriodMax(int periodMax) {
            this.periodMax = periodMax;
        }

        public int getPriceArea() {
            return priceArea;
        }

        public void setPriceArea(int priceArea) {
            this.priceArea = priceArea;
        }

        public int getPriceSell() {
            return priceSell;
        }

        public void setPriceSell(int priceSell) {
            this.priceSell = priceSell;
        }

        public int getPriceTotal() {
            return priceTotal;
        }

        public void setPriceTotal(int priceTotal) {
            this.priceTotal = priceTotal;
        }

        public String getShowImages() {
            return showImages;
        }

        public void setShowImages(String showImages) {
            this.showImages = showImages;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getCattype() {
            return cattype;
        }

        public void setCattype(int cattype) {
            this.cattype = cattype;
        }

        public int getIsreal() {
            return isreal;
        }

        public void setIsreal(int isreal) {
            this.isreal = isreal;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
