/*
 * Mutable pair of latitude and longitude doubles, built with both values through the only
 * constructor and changed afterwards by setters.
 */
package com.product.futa.futa.api.model.location;

public class LocationPoint {

    private double Latitude;
    private double Longitude;

    /**
     * No range check is made on either coordinate.
     */
    public LocationPoint(double Latitude, double Longitude) {
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }
}
