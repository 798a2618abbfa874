/*
 * Bundles a route id with a departure date and a departure time, all kept as strings exactly as
 * set.
 */
package com.product.futa.futa.api.model.routes;

public class GetOfficesRequest {
    private String RouteId;
    /**
     * No date or time format is parsed or enforced here, so whatever text is set is returned
     * unchanged, and an unset value reads as null.
     */
    private String DepartureDate;
    private String DepartureTime;

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }
}
