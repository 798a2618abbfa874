/*
 * Carries one int amount for a charge request, set and read unchanged.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryChargeRequest {

    private int ChargeMoney;

    public int getChargeMoney() {
        return ChargeMoney;
    }

    public void setChargeMoney(int chargeMoney) {
        ChargeMoney = chargeMoney;
    }
}
