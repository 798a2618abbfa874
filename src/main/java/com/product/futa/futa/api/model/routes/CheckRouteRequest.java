/*
 * Holds an origin code, a destination code and a version as a plain mutable bean with no checks,
 * so any field not set reads back as null.
 */
package com.product.futa.futa.api.model.routes;

public class CheckRouteRequest {
    private String OriginCode;
    private String DestCode;
    /**
     * Boxed, so an unset version stays null rather than becoming 0.
     */
    private Integer Version;

    public String getDestCode() {
        return DestCode;
    }

    public String getOriginCode() {
        return OriginCode;
    }

    public Integer getVersion() {
        return Version;
    }

    public void setDestCode(String destCode) {
        DestCode = destCode;
    }

    public void setOriginCode(String originCode) {
        OriginCode = originCode;
    }

    public void setVersion(Integer version) {
        Version = version;
    }
}
