/*
 * Describes one office tied to a route: id, name, address, phone, office id, duration, type, a
 * latitude and longitude position, and a distance in kilometres. The class only stores values;
 * nothing here computes distanceKM from the coordinates, so it stays 0.0 until setDistanceKM is
 * called.
 */
package com.product.futa.futa.api.model.routes;

public class GetOfficesResponse {
    private int Id;
    private String Name;
    private String Address;
    private String Phone;
    private int OfficeId;
    private int Duration;
    private int Type;
    /**
     * Coordinates are doubles that default to 0.0 when never set, and 0.0 is also a valid
     * position, so an absent value looks like a real one.
     */
    private double Latitude;
    private double Longitude;
    /**
     * Unlike the capitalized fields beside it, this name starts in lower case, so reflection on
     * field names reports it as distanceKM.
     */
    private double distanceKM;

    public String getAddress() {
        return Address;
    }

    public double getDistanceKM() {
        return distanceKM;
    }

    public int getDuration() {
        return Duration;
    }

    public int getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public int getOfficeId() {
        return OfficeId;
    }

    public String getPhone() {
        return Phone;
    }

    public int getType() {
        return Type;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setDistanceKM(double distanceKM) {
        this.distanceKM = distanceKM;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOfficeId(int officeId) {
        OfficeId = officeId;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setType(int type) {
        Type = type;
    }
}
