/*
 * Mutable holder for one user's profile and balances. It does not extend BaseBean and declares its
 * own res_code and res_msg. Every field is public and also has a getter and setter, so both routes
 * read and write the same state with no checks.
 */
package com.zalrador.app.entity;

public class MeUserInfoBean {

    /**
     * res_code and res_msg sit beside the profile fields, so one object carries both the result
     * status and the user data.
     */
    public int res_code;
    public String res_msg;
    /**
     * mid is a long; unset, it reads as 0.
     */
    public long mid;
    public String nickname;
    public String icons;
    public String mobile;
    /**
     * The seven balance fields are longs that start at 0, so an unset balance reads the same as a
     * zero balance.
     */
    public long accountUsable;
    public long rechargeUsable;
    public long rebateUsable;
    public long stoneUsable;
    public long scoreUsable;
    public long commissionUsable;
    public long lotteryUsable;
    /**
     * level and clientType are Strings, not numbers, so they are compared by text and stay null
     * until set.
     */
    public String level;
    public String clientType;
    /**
     * password is public, so it can be read directly as well as through getPassword.
     */
    public String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRes_code() {
        return res_code;
    }

    public void setRes_code(int res_code) {
        this.res_code = res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getAccountUsable() {
        return accountUsable;
    }

    public void setAccountUsable(long accountUsable) {
        this.accountUsable = accountUsable;
    }

    public long getRechargeUsable() {
        return rechargeUsable;
    }

    public void setRechargeUsable(long rechargeUsable) {
        this.rechargeUsable = rechargeUsable;
    }

    public long getRebateUsable() {
        return rebateUsable;
    }

    public void setRebateUsable(long rebateUsable) {
        this.rebateUsable = rebateUsable;
    }

    public long getStoneUsable() {
        return stoneUsable;
    }

    public void setStoneUsable(long stoneUsable) {
        this.stoneUsable = stoneUsable;
    }

    public long getScoreUsable() {
        return scoreUsable;
    }

    public void setScoreUsable(long scoreUsable) {
        this.scoreUsable = scoreUsable;
    }

    public long getCommissionUsable() {
        return commissionUsable;
    }

    public void setCommissionUsable(long commissionUsable) {
        this.commissionUsable = commissionUsable;
    }

    public long getLotteryUsable() {
        return lotteryUsable;
    }

    public void setLotteryUsable(long lotteryUsable) {
        this.lotteryUsable = lotteryUsable;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
