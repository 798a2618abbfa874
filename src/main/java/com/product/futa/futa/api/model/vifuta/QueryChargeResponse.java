/*
 * Carries the single Code string of a charge response, unchanged.
 */
package com.product.futa.futa.api.model.vifuta;

public class QueryChargeResponse {

    private String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
