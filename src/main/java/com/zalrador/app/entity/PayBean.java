/*
 * BaseBean response with payment-related settings: a user id, a client string, three int fields
 * named wx, jd and ali, two Alipay text fields and a token. Each accessor only reads or writes its
 * field, with no checks.
 */
package com.zalrador.app.entity;

public class PayBean extends BaseBean {


    /**
     * uid is an int here, while MeUserInfoBean keeps mid as a long.
     */
    private int uid;
    private String client;
    /**
     * wx, jd and ali start at 0; nothing here gives meaning to their values beyond storing them.
     */
    private int wx;
    private int jd;
    private int ali;
    private String alipaydetail;
    private String alipayOffline;
    /**
     * token is stored as given and stays null until set.
     */
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public int getWx() {
        return wx;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    public int getJd() {
        return jd;
    }

    public void setJd(int jd) {
        this.jd = jd;
    }

    public int getAli() {
        return ali;
    }

    public void setAli(int ali) {
        this.ali = ali;
    }

    public String getAlipaydetail() {
        return alipaydetail;
    }

    public void setAlipaydetail(String alipaydetail) {
        this.alipaydetail = alipaydetail;
    }

    public String getAlipayOffline() {
        return alipayOffline;
    }

    public void setAlipayOffline(String alipayOffline) {
        this.alipayOffline = alipayOffline;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
