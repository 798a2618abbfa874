/*
 * Request holder for a code together with a departure date and a route id. All three are plain
 * strings passed through getters and setters without validation or parsing.
 */
package com.product.futa.futa.api.model.ticket;

public class PromoteRequest {

    private String code;
    private String DepartureDate;
    private String RouteId;

    public String getCode() {
        return code;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }
}
