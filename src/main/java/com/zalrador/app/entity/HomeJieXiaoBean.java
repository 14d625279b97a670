/*
 * Holds the draw list of one answer. Each entry carries goods data, period and state, both time
 * strings, and two winner lists of the same WinerBean type.
 */
package com.zalrador.app.entity;

import java.util.List;

/**
 * Draws (揭晓). state 1: counting down to publishTime, measured against the server's now
 * (both "yyyy-MM-dd HH:mm:ss", see TimeUtils); state 2: published, with the winner.
 */
public class HomeJieXiaoBean {

    /**
     * This field is public as well as behind a getter, so it can be set directly.
     */
    public List<PublishArrayBean> publish_array;

    public List<PublishArrayBean> getPublish_array() {
        return publish_array;
    }

    public static class PublishArrayBean {

        /**
         * goods_img and goods_title are public; setGoods_img lets a caller replace the image path
         * after parsing.
         */
        public String goods_img;
        public String goods_title;
        private int id;
        private int gid;
        private int period;
        private int state;
        private int lotteryType;
        private int priceArea;
        /**
         * For example, on the same day, publishTime 10:05:00 and now 10:04:30 leave 30 seconds of
         * countdown.
         */
        private String now;
        private String publishTime;
        private List<WinerBean> winner;
        /**
         * winner and winnerinfo are separate lists that stay null unless filled, so check them
         * before reading an element.
         */
        private List<WinerBean> winnerinfo;

        public int getId() {
            return id;
        }

        public int getGid() {
            return gid;
        }

        public int getPeriod() {
            return period;
        }

        public int getState() {
            return state;
        }

        public int getLotteryType() {
            return lotteryType;
        }

        public int getPriceArea() {
            return priceArea;
        }

        public String getNow() {
            return now;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        /**
         * Callers try getPublishTime first, then getpublishTime; both read the one field.
         */
        public String getPublishTime() {
            return publishTime;
        }

        public String getpublishTime() {
            return publishTime;
        }

        public List<WinerBean> getWinner() {
            return winner;
        }

        public List<WinerBean> getWinnerinfo() {
            return winnerinfo;
        }
    }

    public static class WinerBean {

        private String username;
        private int userYgCount;
        /**
         * winCodes is a single string, not a list; any splitting is up to the caller.
         */
        private String winCodes;
        private long mid;

        public String getUsername() {
            return username;
        }

        public int getUserYgCount() {
            return userYgCount;
        }

        public String getWinCodes() {
            return winCodes;
        }

        public long getMid() {
            return mid;
        }
    }
}
