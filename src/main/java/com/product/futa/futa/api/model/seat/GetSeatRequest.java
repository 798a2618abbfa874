/*
 * Identifies the trip whose seats are wanted by route id, kind, departure date and departure time,
 * plus a carBookingId. Every value is a string kept exactly as set, and any unset value reads as
 * null.
 */
package com.product.futa.futa.api.model.seat;

public class GetSeatRequest {
    private String RouteId;
    private String Kind;
    private String DepartureDate;
    private String DepartureTime;
    /**
     * Its lower-case name differs from the capitalized fields beside it, so code that reads fields
     * by name must use carBookingId.
     */
    private String carBookingId;

    public String getCarBookingId() {
        return carBookingId;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getKind() {
        return Kind;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setCarBookingId(String carBookingId) {
        this.carBookingId = carBookingId;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }
}
