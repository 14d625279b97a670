/*
 * BaseBean response holding a list of red-package items. Items can be built empty or with only an
 * id and a name, and the remaining fields are filled through setters. No method computes or
 * validates anything.
 */
package com.zalrador.app.entity;

import java.util.ArrayList;

public class RedPackageBean extends BaseBean {


    /**
     * Declared as the concrete ArrayList, so any list handed to setMemberRedList must be an
     * ArrayList; it stays null until set.
     */
    private ArrayList<RedPackageItemBean> memberRedList;

    public ArrayList<RedPackageItemBean> getMemberRedList() {
        return memberRedList;
    }

    public void setMemberRedList(ArrayList<RedPackageItemBean> memberRedList) {
        this.memberRedList = memberRedList;
    }

    public static class RedPackageItemBean {

        /**
         * redmode is a String, unlike the int amount fields.
         */
        private String redmode;
        private int id;
        private String rname;
        /**
         * redMoney and limitMoney are ints, so this item cannot hold fractional amounts.
         */
        private int redMoney;
        private int limitMoney;
        private String instruction;

        /**
         * Leaves every field at its default of 0 or null, for callers that fill the item through
         * setters.
         */
        public RedPackageItemBean(){

        }

        /**
         * Sets only id and rname; redmode and instruction stay null and both amounts stay 0 until
         * set.
         */
        public RedPackageItemBean(int id,String rname){
            this.id =id;
            this.rname = rname;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public int getLimitMoney() {
            return limitMoney;
        }

        public void setLimitMoney(int limitMoney) {
            this.limitMoney = limitMoney;
        }

        public int getRedMoney() {
            return redMoney;
        }

        public void setRedMoney(int redMoney) {
            this.redMoney = redMoney;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getRedmode() {
            return redmode;
        }

        public void setRedmode(String redmode) {
            this.redmode = redmode;
        }
    }
}
