/*
 * Response holding a status code, a message and a GetSettingResponse payload, with the payload
 * type fixed instead of given by a type parameter.
 */
package com.product.futa.futa.api.model;

import com.product.futa.futa.api.model.setting.GetSettingResponse;

public class BaseObjectSettingResponse {
    /**
     * Read and written by two accessor pairs, getStatus/setStatus and getStatusCode/setStatusCode,
     * so a value set through either is seen by both getters.
     */
    private int Status;
    private String Message;
    private GetSettingResponse Data;

    public String getDescription() {
        return Message;
    }

    public GetSettingResponse getObjectValue() {
        return Data;
    }

    public int getStatus() {
        return Status;
    }

    public int getStatusCode() {
        return Status;
    }

    public void setDescription(String description) {
        this.Message = description;
    }

    public void setObjectValue(GetSettingResponse data) {
        this.Data = data;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public void setStatusCode(int statusCode) {
        this.Status = statusCode;
    }
}
