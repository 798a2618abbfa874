/*
 * Summarises one route on offer: origin and destination codes and names, distance, duration,
 * price, kind, a count of schedules and two ids. Every numeric field is a primitive int, so
 * missing values read as 0. In GetScheduleDetailResponse the same kinds of value are Integer and
 * stay null instead.
 */
package com.product.futa.futa.api.model.ticket;

public class GetScheduleTicketResponse {

    private String DestCode;

    private String DestName;

    private int Distance;

    private int Duration;

    private int Id;

    private String Kind;

    private String Name;

    private String OriginCode;

    private String OriginName;

    /**
     * Price is an int here but an Integer in GetScheduleDetailResponse, so a copy from there must
     * handle null before unboxing.
     */
    private int Price;

    private int StribId;

    /**
     * TotalSchedule is stored as given; this type holds no schedule list, so the count cannot be
     * checked against one.
     */
    private int TotalSchedule;

    public String getDestCode() {
        return DestCode;
    }

    public String getDestName() {
        return DestName;
    }

    public int getDistance() {
        return Distance;
    }

    public int getDuration() {
        return Duration;
    }

    public int getId() {
        return Id;
    }

    public String getKind() {
        return Kind;
    }

    public String getName() {
        return Name;
    }

    public String getOriginCode() {
        return OriginCode;
    }

    public String getOriginName() {
        return OriginName;
    }

    public int getPrice() {
        return Price;
    }

    public int getStribId() {
        return StribId;
    }

    public int getTotalSchedule() {
        return TotalSchedule;
    }

    public void setDestCode(String destCode) {
        DestCode = destCode;
    }

    public void setDestName(String destName) {
        DestName = destName;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOriginCode(String originCode) {
        OriginCode = originCode;
    }

    public void setOriginName(String originName) {
        OriginName = originName;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public void setStribId(int stribId) {
        StribId = stribId;
    }

    public void setTotalSchedule(int totalSchedule) {
        TotalSchedule = totalSchedule;
    }
}
