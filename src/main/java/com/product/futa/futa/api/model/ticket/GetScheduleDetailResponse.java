/*
 * Describes one scheduled departure: its car booking and route ids, route name, departure time,
 * kind, price and a list of stops, each held in the nested RouteStop type. Numbers are Integer or
 * Double wrappers throughout, so any value never set stays null rather than becoming 0. A caller
 * that unboxes one, as in int p = getPrice(), gets a NullPointerException when the value is
 * missing. Nothing here sorts, filters or validates the stops.
 */
package com.product.futa.futa.api.model.ticket;

import java.util.ArrayList;
import java.util.List;

public class GetScheduleDetailResponse {

    private Integer CarBookingId;

    private String DepartureTime;

    private String Kind;

    private Integer Price;

    private Integer RouteId;

    private String RouteName;

    /**
     * Starts as an empty list, so a departure with no stops yields [] instead of null.
     * setRouteStops stores the given reference, and passing null replaces that default.
     */
    private List<RouteStop> RouteStops = new ArrayList<>();

    private Integer StribId;

    public Integer getCarBookingId() {
        return CarBookingId;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getKind() {
        return Kind;
    }

    public Integer getPrice() {
        return Price;
    }

    public Integer getRouteId() {
        return RouteId;
    }

    public String getRouteName() {
        return RouteName;
    }

    /**
     * Hands out the live list, so callers that add or remove stops change this response.
     */
    public List<RouteStop> getRouteStops() {
        return RouteStops;
    }

    public Integer getStribId() {
        return StribId;
    }

    public void setCarBookingId(Integer carBookingId) {
        CarBookingId = carBookingId;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setPrice(Integer price) {
        Price = price;
    }

    public void setRouteId(Integer routeId) {
        RouteId = routeId;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public void setRouteStops(List<RouteStop> routeStops) {
        RouteStops = routeStops;
    }

    public void setStribId(Integer stribId) {
        StribId = stribId;
    }


    /**
     * RouteStop is a non-static inner class, so each stop holds a reference to an enclosing
     * GetScheduleDetailResponse. Outside that class's instance methods, one is created as
     * response.new RouteStop().
     */
    public class RouteStop{

        private String Address;

        private String Code;

        private Integer Distance;

        private Integer Duration;

        private String Fax;

        private Integer Id;

        /**
         * Latitude and Longitude are Double wrappers that may be null independently of each other,
         * and nothing checks their range.
         */
        private Double Latitude;

        private Double Longitude;

        private String Name;

        private String Note;

        private Integer OfficeId;

        /**
         * OrderNumber is stored as given. The list keeps whatever order it was filled in, and
         * nothing here sorts stops by this number or checks that the numbers are unique.
         */
        private Integer OrderNumber;

        private String Phone;

        /**
         * Type is a bare Integer with no mapping to named values in this class.
         */
        private Integer Type;

        public String getAddress() {
            return Address;
        }

        public String getCode() {
            return Code;
        }

        public Integer getDistance() {
            return Distance;
        }

        public Integer getDuration() {
            return Duration;
        }

        public String getFax() {
            return Fax;
        }

        public Integer getId() {
            return Id;
        }

        public Double getLatitude() {
            return Latitude;
        }

        public Double getLongitude() {
            return Longitude;
        }

        public String getName() {
            return Name;
        }

        public String getNote() {
            return Note;
        }

        public Integer getOfficeId() {
            return OfficeId;
        }

        public Integer getOrderNumber() {
            return OrderNumber;
        }

        public String getPhone() {
            return Phone;
        }

        public Integer getType() {
            return Type;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setCode(String code) {
            Code = code;
        }

        public void setDistance(Integer distance) {
            Distance = distance;
        }

        public void setDuration(Integer duration) {
            Duration = duration;
        }

        public void setFax(String fax) {
            Fax = fax;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public void setLatitude(Double latitude) {
            Latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            Longitude = longitude;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setNote(String note) {
            Note = note;
        }

        public void setOfficeId(Integer officeId) {
            OfficeId = officeId;
        }

        public void setOrderNumber(Integer orderNumber) {
            OrderNumber = orderNumber;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setType(Integer type) {
            Type = type;
        }
    }
}
