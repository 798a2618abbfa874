/*
 * Holds a route's description together with a price. It has the same origin, destination, name,
 * distance and duration fields as CheckRouteRespond, plus StribId and Price. It is a separate
 * class, so the two are not interchangeable even though most fields match.
 */
package com.product.futa.futa.api.model.seat;

public class GetPricesResponse {
    private int Id;
    private String Name;
    private String OriginCode;
    private String OriginName;
    private String DestCode;
    private String DestName;
    private int Distance;
    private int Duration;
    private int StribId;
    /**
     * Price is a primitive int, so it holds whole numbers only and reads as 0 when never set, the
     * same reading as a real zero price. Id, Distance, Duration and StribId likewise default to 0.
     */
    private int Price;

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
}
