/*
 * Asks for prices by origin code, destination code and departure date, together with a version
 * number. It has the same shape as CheckRouteRequest plus the date, and nothing is validated on
 * set.
 */
package com.product.futa.futa.api.model.seat;

public class GetPricesRequest {
    /**
     * Boxed Integer, so leaving the version unset keeps it null instead of 0.
     */
    private Integer Version;
    private String OriginCode;
    private String DestCode;
    private String DepartureDate;

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getDestCode() {
        return DestCode;
    }

    public String getOriginCode() {
        return OriginCode;
    }

    public Integer getVersion() {
        return Version;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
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
