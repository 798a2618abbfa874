/*
 * Pairs a route id with a departure date, both plain strings that are set and returned as is; a
 * missing value reads back as null.
 */
package com.product.futa.futa.api.model.routes;

public class GetTimeRequest {
    private String DepartureDate;
    private String RouteId;

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }
}
