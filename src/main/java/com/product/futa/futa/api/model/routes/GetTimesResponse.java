/*
 * Holds one departure entry as three strings: id, kind and time. None of them is parsed, so Time
 * is the raw text the caller set, or null when unset.
 */
package com.product.futa.futa.api.model.routes;

public class GetTimesResponse {
    private String Id;
    private String Kind;
    private String Time;

    public String getId() {
        return Id;
    }

    public String getKind() {
        return Kind;
    }

    public String getTime() {
        return Time;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setTime(String time) {
        Time = time;
    }
}
