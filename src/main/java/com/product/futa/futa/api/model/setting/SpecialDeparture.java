/*
 * Describes one special departure: a route id, from and to codes, a name, a seat cap and a
 * validity window. Gson maps each lower-case Java field to a capitalized JSON key through
 * @SerializedName. @Expose marks a field for inclusion when Gson is built to skip fields without
 * that annotation. Instances are held in GetSettingResponse's SpecialDepartures list.
 */
package com.product.futa.futa.api.model.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialDeparture {

    @SerializedName("FromCode")
    @Expose
    public String fromCode;
    /**
     * maxBookSeat and routeId are boxed, so a key absent from the JSON leaves them null, and
     * unboxing that null into an int throws NullPointerException.
     */
    @SerializedName("MaxBookSeat")
    @Expose
    public Integer maxBookSeat;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("RouteId")
    @Expose
    public Integer routeId;
    @SerializedName("ToCode")
    @Expose
    public String toCode;
    @SerializedName("ValidEndDate")
    @Expose
    public String validEndDate;
    @SerializedName("ValidStartDate")
    @Expose
    public String validStartDate;

    public String getFromCode() {
        return fromCode;
    }

    public Integer getMaxBookSeat() {
        return maxBookSeat;
    }

    public String getName() {
        return name;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public String getToCode() {
        return toCode;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setMaxBookSeat(Integer maxBookSeat) {
        this.maxBookSeat = maxBookSeat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public void setValidEndDate(String validEndDate) {
        this.validEndDate = validEndDate;
    }

    public void setValidStartDate(String validStartDate) {
        this.validStartDate = validStartDate;
    }
}
