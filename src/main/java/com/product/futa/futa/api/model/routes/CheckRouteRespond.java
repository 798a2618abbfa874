/*
 * Carries one route's details: origin and destination codes with their names, a numeric id, a
 * name, a distance and a duration. Every setter stores its argument exactly as given, with no
 * validation or conversion.
 */
package com.product.futa.futa.api.model.routes;

public class CheckRouteRespond {
    private String DestCode;
    private String DestName;
    /**
     * Distance, Duration and Id are primitive ints, so any that are never set read back as 0
     * rather than null, and a caller cannot tell a missing value from a real zero.
     */
    private int Distance;
    private int Duration;
    private int Id;
    private String Name;
    private String OriginCode;
    private String OriginName;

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
}
