/*
 * LitePal record for one cart line, stored through DataSupport. The constructor fills gosid, gid,
 * periodCurrent and priceArea, while count stays 0 until setCount is called. The accessors only
 * read or write fields and do no checking.
 */
package com.zalrador.app.entity;

import org.litepal.crud.DataSupport;

public class CartBean extends DataSupport {
    /**
     * The fields are package-private, so classes in this package can change them without going
     * through the setters.
     */
    int count;
    long gid;
    long gosid;
    long periodCurrent;
    long priceArea;

    /**
     * Arguments come in the order gosid, gid, periodCurrent, priceArea, which differs from the
     * field order; for example new CartBean(5, 9, 3, 1) sets gosid 5, gid 9, periodCurrent 3 and
     * priceArea 1.
     */
    public CartBean(long gosid, long gid, long periodCurrent, long priceArea) {
        this.gosid = gosid;
        this.gid = gid;
        this.periodCurrent = periodCurrent;
        this.priceArea = priceArea;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGosid() {
        return gosid;
    }

    public void setGosid(long gosid) {
        this.gosid = gosid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getPeriodCurrent() {
        return periodCurrent;
    }

    public void setPeriodCurrent(long periodCurrent) {
        this.periodCurrent = periodCurrent;
    }

    public long getPriceArea() {
        return priceArea;
    }

    public void setPriceArea(long priceArea) {
        this.priceArea = priceArea;
    }
}
