/*
 * BaseBean response holding a public list of categories, where each entry is a name and an int
 * type set through its constructor.
 */
package com.zalrador.app.entity;

import java.util.List;

public class CategoryInfo extends BaseBean {
    public List<CategoryListBean> categoryList;

    public static class CategoryListBean {
        public String cateName;
        public int cateType;

        public CategoryListBean(int cateType,String cateName) {
            this.cateType = cateType;
            this.cateName = cateName;
        }
    }
}
