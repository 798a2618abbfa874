/*
 * Generic response holding a status code, a message and a payload of type T, with accessors named
 * apart from the fields they read and write.
 */
package com.product.futa.futa.api.model;

/**
 * Base Class Response Object
 *
 * @param <T>
 */

public class BaseObjectResponse<T> {
    private int Status;
    private String Message;
    /**
     * Stays null until setObjectValue is called.
     */
    private T Data;

    public String getDescription() {
        return this.Message;
    }

    public T getObjectValue() {
        return this.Data;
    }

    public int getStatusCode() {
        return Status;
    }

    public void setDescription(String message) {
        this.Message = message;
    }

    public void setObjectValue(T data) {
        this.Data = data;
    }

    public void setStatusCode(int status) {
        this.Status = status;
    }
}
