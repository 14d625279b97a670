/*
 * Holds two lists from the home answer, banner slides and nav entries, each a small static nested
 * bean with only getters.
 */
package com.zalrador.app.entity;

import java.util.List;

/**
 * Home banner slides and nav entries; the urls are paths relative to Url_Web_Host.
 */
public class HomeBannerBean {

    /**
     * Both lists stay null unless filled, so check them before iterating.
     */
    private List<SlideDatasBean> slideDatas;
    private List<NavDatasBean> navDatas;

    public List<SlideDatasBean> getSlideDatas() {
        return slideDatas;
    }

    public List<NavDatasBean> getNavDatas() {
        return navDatas;
    }

    /**
     * These are static nested classes, so instances need no outer HomeBannerBean.
     */
    public static class SlideDatasBean {

        private String slide_img;
        private String slide_url;

        public String getSlide_img() {
            return slide_img;
        }

        public String getSlide_url() {
            return slide_url;
        }
    }

    public static class NavDatasBean {

        private String nav_img;
        private String nav_name;
        private String nav_url;

        public String getNav_img() {
            return nav_img;
        }

        public String getNav_name() {
            return nav_name;
        }

        public String getNav_url() {
            return nav_url;
        }
    }
}
