/*
 * Names one booking by its BookingNo string, the only lookup value it carries.
 */
package com.product.futa.futa.api.model.ticket;

public class GetTicketRequest {

    private String BookingNo;

    public String getBookingNo() {
        return BookingNo;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }
}
