/*
 * Plain mutable holder for a response that carries a result code and message, an int and
 * description pair named idbanben and descbanben, and a state code with its description. Each
 * accessor only reads or writes its own field, with no checks or derived values.
 */
package com.zalrador.app.entity;

public class AppShenHe {

    /**
     * Unset int fields read as 0 and unset String fields as null, so a caller cannot tell a real 0
     * from a missing value.
     */
    private int res_code;
    private String res_msg;
    private int idbanben;
    private String descbanben;
    private int state;
    private String descstate;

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

    public int getIdbanben() {
        return idbanben;
    }

    public void setIdbanben(int idbanben) {
        this.idbanben = idbanben;
    }

    public String getDescbanben() {
        return descbanben;
    }

    public void setDescbanben(String descbanben) {
        this.descbanben = descbanben;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescstate() {
        return descstate;
    }

    public void setDescstate(String descstate) {
        this.descstate = descstate;
    }
}
