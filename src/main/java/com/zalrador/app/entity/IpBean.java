/*
 * Holds one IP address with the province and city it belongs to; the values are set once in the
 * constructor and afterwards only read through the getters.
 */
package com.zalrador.app.entity;

public class IpBean extends BaseBean {

    private String IP;
    private String province;
    private String city;

    public IpBean(String ip, String province, String city) {
        this.IP = ip;
        this.province = province;
        this.city = city;
    }

    public String getIP() {
        return IP;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
