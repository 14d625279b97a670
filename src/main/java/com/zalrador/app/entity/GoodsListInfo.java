/*
 * BaseBean response holding a list of goods entries as YgGoodsArrayBean. Each entry's fields are
 * public and also have getters and setters, so direct field writes and setter calls change the
 * same state. Only showEmpty has an explicit initial value, and nothing here derives one field
 * from another.
 */
package com.zalrador.app.entity;

import java.util.List;

public class GoodsListInfo extends BaseBean {
    /**
     * Public and left null until assigned, so callers must handle a missing list as well as an
     * empty one.
     */
    public List<YgGoodsArrayBean> yg_goods_array;

    public List<YgGoodsArrayBean> getYg_goods_array() {
        return yg_goods_array;
    }

    public void setYg_goods_array(List<YgGoodsArrayBean> yg_goods_array) {
        this.yg_goods_array = yg_goods_array;
    }

    /**
     * Has the same field set as HomeContentBean.YgGoodsArrayBean but is a separate type, so a list
     * of one cannot be assigned to a field of the other.
     */
    public static class YgGoodsArrayBean {

        /**
         * Every numeric id and price here is an int that starts at 0, so an unset id cannot be
         * told apart from an id of 0.
         */
        public int gosid;
        public int bid;
        public int cid;
        public int gid;
        public int priceSell;
        public int maxBuy;
        /**
         * periodCurrent is a long, while periodMax is an int; comparing them widens periodMax to
         * long.
         */
        public long periodCurrent;
        public int periodMax;
        public String title;
        public int priceTotal;
        public int priceArea;
        /**
         * showImages is kept as one String, with no splitting or validation.
         */
        public String showImages;
        public int lotterytype;
        /**
         * The only field with an explicit initializer; it starts false for every new entry, and
         * setShowEmpty is the only code here that changes it.
         */
        public boolean showEmpty = false;
        /**
         * Follows the "is" prefix for a boolean property, unlike the "get" prefix used by the
         * other accessors.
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
