/*
 * Holds a status code and message with no payload; getDescription reads Message and getStatusCode
 * reads Status, despite the differing names.
 */
package com.product.futa.futa.api.model;

public class BaseNoObjectResponse {
    private int Status;
    private String Message;

    public String getDescription() {
        return Message;
    }

    public int getStatusCode() {
        return Status;
    }

    public void setDescription(String message) {
        this.Message = message;
    }

    public void setStatusCode(int status) {
        this.Status = status;
    }
}
