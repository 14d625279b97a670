/*
 * BaseBean response holding a list of goods entries as YgGoodsArrayBean. All fields except
 * showEmpty are private, so callers must use the getters and setters, which neither check nor
 * transform values. The entry type matches GoodsListInfo.YgGoodsArrayBean field for field, but the
 * two are separate types.
 */
package com.zalrador.app.entity;

import java.util.List;

public class HomeContentBean extends BaseBean {


    /**
     * Stays null until setYg_goods_array is called; no empty list is created, so callers iterating
     * it must handle null.
     */
    private List<YgGoodsArrayBean> yg_goods_array;

    public List<YgGoodsArrayBean> getYg_goods_array() {
        return yg_goods_array;
    }

    public void setYg_goods_array(List<YgGoodsArrayBean> yg_goods_array) {
        this.yg_goods_array = yg_goods_array;
    }

    /**
     * Separate from GoodsListInfo.YgGoodsArrayBean despite the identical fields, so converting
     * between them means copying each field.
     */
    public static class YgGoodsArrayBean {

        /**
         * The ids and prices are ints that start at 0; setters store any value, including
         * negatives.
         */
        private int gosid;
        private int bid;
        private int cid;
        private int gid;
        private int priceSell;
        private int maxBuy;
        /**
         * periodCurrent is a long while periodMax is an int, so comparisons between them are done
         * in long arithmetic.
         */
        private long periodCurrent;
        private int periodMax;
        private String title;
        private int priceTotal;
        private int priceArea;
        /**
         * showImages is kept as one String, exactly as set.
         */
        private String showImages;
        private int lotterytype;
        /**
         * Unlike the other fields here, showEmpty is public, so it can be changed without going
         * through setShowEmpty.
         */
        public boolean showEmpty = false;
        /**
         * Uses the "is" prefix for a boolean property instead of the "get" prefix used elsewhere.
         */
        public boolean isShowEmpty() {
            return showEmpty;
        }

        public void setShowEmpty(boolean showEmpty) {
            this.showEmpty = showEmpty;
        }


        public int getGosid() {
            return gosid;
        }

        public void setGosid(int gosid) {
            this.gosid = gosid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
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

        public long getPeriodCurrent() {
            return periodCurrent;
        }

        public void setPeriodCurrent(long periodCurrent) {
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

        public int getLotterytype() {
            return lotterytype;
        }

        public void setLotterytype(int lotterytype) {
            this.lotterytype = lotterytype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
