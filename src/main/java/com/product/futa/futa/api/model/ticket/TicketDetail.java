/*
 * Ten private fields with no constructor and no accessors. Nothing in this class reads or writes
 * them.
 */
package com.product.futa.futa.api.model.ticket;

public class TicketDetail {
    private int carBookingId;
    private Boolean IsSubmited;
    private int ReplaceId;
    private int idStrib;
    private Boolean IsCanPay;
    private int price;
    private int OnlineSessionId;
    private int Id;
    private int TicketId;
    private String TicketName;
}
