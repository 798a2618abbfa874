/*
 * Asks for the departures on one date between an origin code and a destination code, plus an
 * optional Version.
 */
package com.product.futa.futa.api.model.ticket;

public class GetScheduleDetailRequest {

    private String DepartureDate;

    private String DestCode;

    private String OriginCode;

    /**
     * Version is an Integer rather than an int, so leaving it unset keeps it null instead of 0,
     * and a caller can tell "not given" apart from zero.
     */
    private Integer Version;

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
