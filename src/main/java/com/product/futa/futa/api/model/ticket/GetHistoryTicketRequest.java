/*
 * Names a customer by email and asks for one page of booked tickets, with page size and page
 * number stored as given.
 */
package com.product.futa.futa.api.model.ticket;

public class GetHistoryTicketRequest {

    private String CustEmail;

    /**
     * Both paging ints default to 0, and neither is range-checked or clamped here.
     */
    private int NumRowPerPage;

    private int Page;

    public String getCustEmail() {
        return CustEmail;
    }

    public int getNumRowPerPage() {
        return NumRowPerPage;
    }

    public int getPage() {
        return Page;
    }

    public void setCustEmail(String custEmail) {
        CustEmail = custEmail;
    }

    public void setNumRowPerPage(int numRowPerPage) {
        NumRowPerPage = numRowPerPage;
    }

    public void setPage(int page) {
        Page = page;
    }
}
