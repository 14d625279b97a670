/*
 * Carries the six values of a WeChat pay order, all as strings, the timestamp included.
 */
package com.zalrador.app.entity;

/**
 * The WeChat pay order as the server signs it; every field is handed on to PayReq as a string.
 */
public class WeiXinPayBean extends BaseBean {

    /**
     * The class has no setters and no constructor that takes values, so these fields can only be
     * filled by code that writes fields directly, such as the Gson parse in JavaBeanRequest.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
