/*
 * Pairs a booking number with a confirmation code for a confirm request. Both are strings, stored
 * and returned as given.
 */
package com.product.futa.futa.api.model.vifuta;

public class VipayConfirmRequest {

    private String BookingNo;
    private String ConfirmCode;

    public String getBookingNo() {
        return BookingNo;
    }

    public String getConfirmCode() {
        return ConfirmCode;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }

    public void setConfirmCode(String confirmCode) {
        ConfirmCode = confirmCode;
    }
}
