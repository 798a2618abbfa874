/*
 * Pairs a booking number with a promo code for a ticket request. Both strings pass through without
 * checks.
 */
package com.product.futa.futa.api.model.vifuta;

public class VipayTicketRequest {

    private String BookingNo;
    private String PromoCode;

    public String getBookingNo() {
        return BookingNo;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }
}
