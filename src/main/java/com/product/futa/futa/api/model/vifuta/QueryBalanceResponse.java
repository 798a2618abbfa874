/*
 * Holds four money amounts from a balance query, each a plain int with a getter and a setter. The
 * class computes nothing and keeps no relation between the amounts. Each one is stored exactly as
 * set.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryBalanceResponse {
    private int BalanceMoney;
    private int CloseMoney;
    private int LastChargeMoney;
    private int TotalMoney;

    public int getBalanceMoney() {
        return BalanceMoney;
    }

    public int getCloseMoney() {
        return CloseMoney;
    }

    public int getLastChargeMoney() {
        return LastChargeMoney;
    }

    public int getTotalMoney() {
        return TotalMoney;
    }

    public void setBalanceMoney(int balanceMoney) {
        BalanceMoney = balanceMoney;
    }

    public void setCloseMoney(int closeMoney) {
        CloseMoney = closeMoney;
    }

    public void setLastChargeMoney(int lastChargeMoney) {
        LastChargeMoney = lastChargeMoney;
    }

    public void setTotalMoney(int totalMoney) {
        TotalMoney = totalMoney;
    }
}
