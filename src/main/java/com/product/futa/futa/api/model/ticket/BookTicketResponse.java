/*
 * Holds the outcome of a booking call as three values, Code, Message and Status, each stored and
 * returned unchanged by its setter and getter.
 */
package com.product.futa.futa.api.model.ticket;

public class BookTicketResponse {

    private String Code;

    private String Message;

    /**
     * Status is an int and reads 0 when never set.
     */
    private int Status;

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
