/*
 * Read-only holder with no setters, so a field the answer lacks keeps its default: 0 for res_code
 * and null for the strings.
 */
package com.zalrador.app.entity;

/**
 * Fields every API answer shares; orderInfo is filled only by the Alipay order answer.
 */
public class BaseBean {

    private int res_code;
    private String res_msg;
    private String orderInfo;

    public int getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
