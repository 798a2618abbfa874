/*
 * Carries only the departure date, as an unparsed String, for a schedule lookup.
 */
package com.product.futa.futa.api.model.ticket;

public class GetScheduleTicketRequest {

    private String DepartureDate;

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }
}
