/*
 * Response holding a status code, a message and an int payload reached through getObjectValue and
 * setObjectValue.
 */
package com.product.futa.futa.api.model;

/**
 * Base Class Response Object
 */

public class BasePromoteResponse {
    private int Status;
    private String Message;
    /**
     * Being a primitive int, the payload reads 0 when never set rather than null, so 0 cannot be
     * told apart from an absent value.
     */
    private int Data;

    public String getDescription() {
        return this.Message;
    }

    public int getObjectValue() {
        return this.Data;
    }

    public int getStatusCode() {
        return Status;
    }

    public void setDescription(String message) {
        this.Message = message;
    }

    public void setObjectValue(int data) {
        this.Data = data;
    }

    public void setStatusCode(int status) {
        this.Status = status;
    }
}
