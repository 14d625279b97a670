/*
 * Adds the account balance to BaseBean's shared status fields.
 */
package com.zalrador.app.entity;

public class BlanceBean extends BaseBean {

    /**
     * Whole coins, compared with int sums of the cart.
     */
    private int accountBalance;

    public int getAccountBalance() {
        return accountBalance;
    }
}
