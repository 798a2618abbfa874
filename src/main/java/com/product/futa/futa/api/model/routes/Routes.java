/*
 * Names a route by its origin and destination, each as a code and a display name. It carries the
 * same four fields as GetSettingResponse.RouteCode but is a separate top-level type, so values
 * must be copied field by field to move between the two.
 */
package com.product.futa.futa.api.model.routes;

public class Routes {
    private String OriginCode;
    private String OriginName;
    private String DestCode;
    private String DestName;
    public String getDestCode() {
        return DestCode;
    }

    public String getDestName() {
        return DestName;
    }

    public String getOriginCode() {
        return OriginCode;
    }

    public String getOriginName() {
        return OriginName;
    }

    public void setDestCode(String destCode) {
        DestCode = destCode;
    }

    public void setDestName(String destName) {
        DestName = destName;
    }

    public void setOriginCode(String originCode) {
        OriginCode = originCode;
    }

    public void setOriginName(String originName) {
        OriginName = originName;
    }

}
