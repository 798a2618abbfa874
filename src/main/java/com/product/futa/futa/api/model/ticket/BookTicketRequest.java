/*
 * Carries the inputs of one booking as mutable fields: customer contact and address data, the
 * chosen route, the departure date and time, the seat selection and a pickup office. Nothing is
 * computed or checked. Each setter stores its argument and each getter returns the field, so a
 * caller fills the object through setters and reads it back field by field. toString renders every
 * field on one line.
 */
package com.product.futa.futa.api.model.ticket;

import java.util.ArrayList;
import java.util.List;

public class BookTicketRequest {

    private String PickUpStreet;

    private String CustName;

    private String CustEmail;

    private String CustMobile;

    private String CustMobile2;

    private String CustSN;

    private String CustAddress;

    private String CustCity;

    private String CustCountry;

    private String CustState;

    private String RouteId;

    private String RouteName;

    /**
     * DepartureDate and DepartureTime are plain Strings; no format is parsed or enforced here, so
     * whatever text is set is exactly what the getters and toString return.
     */
    private String DepartureDate;

    private String DepartureTime;

    /**
     * NumOfTicket reads 0 when never set and is not tied to the seat lists: a value of 2 alongside
     * three SeatIds entries is accepted as is.
     */
    private int NumOfTicket;

    /**
     * CarBookingId and RouteId are Strings here, while GetScheduleDetailResponse keeps them as
     * Integer, so moving a value between the two needs a conversion and a null check.
     */
    private String CarBookingId;

    /**
     * Both seat lists start empty rather than null, so a request with no seats yields [] from the
     * getter and in toString. SeatIds and SeatNames are separate lists, and nothing keeps their
     * sizes or order matched.
     */
    private List<String> SeatIds = new ArrayList<>();

    private List<String> SeatNames = new ArrayList<>();

    /**
     * OfficePickupId is an int, so an unset office reads 0, the same as an explicit 0.
     */
    private int OfficePickupId;

    public String getCarBookingId() {
        return CarBookingId;
    }

    public String getCustAddress() {
        return CustAddress;
    }

    public String getCustCity() {
        return CustCity;
    }

    public String getCustCountry() {
        return CustCountry;
    }

    public String getCustEmail() {
        return CustEmail;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public String getCustMobile2() {
        return CustMobile2;
    }

    public String getCustName() {
        return CustName;
    }

    public String getCustSN() {
        return CustSN;
    }

    public String getCustState() {
        return CustState;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public int getNumOfTicket() {
        return NumOfTicket;
    }

    public int getOfficePickupId() {
        return OfficePickupId;
    }

    public String getPickUpStreet() {
        return PickUpStreet;
    }

    public String getRouteId() {
        return RouteId;
    }

    public String getRouteName() {
        return RouteName;
    }

    /**
     * Returns the live list, not a copy: adding to the result changes this request.
     */
    public List<String> getSeatIds() {
        return SeatIds;
    }

    public List<String> getSeatNames() {
        return SeatNames;
    }

    public void setCarBookingId(String carBookingId) {
        CarBookingId = carBookingId;
    }

    public void setCustAddress(String custAddress) {
        CustAddress = custAddress;
    }

    public void setCustCity(String custCity) {
        CustCity = custCity;
    }

    public void setCustCountry(String custCountry) {
        CustCountry = custCountry;
    }

    public void setCustEmail(String custEmail) {
        CustEmail = custEmail;
    }

    public void setCustMobile(String custMobile) {
        CustMobile = custMobile;
    }

    public void setCustMobile2(String custMobile2) {
        CustMobile2 = custMobile2;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public void setCustSN(String custSN) {
        CustSN = custSN;
    }

    public void setCustState(String custState) {
        CustState = custState;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public void setNumOfTicket(int numOfTicket) {
        NumOfTicket = numOfTicket;
    }

    public void setOfficePickupId(int officePickupId) {
        OfficePickupId = officePickupId;
    }

    public void setPickUpStreet(String pickUpStreet) {
        PickUpStreet = pickUpStreet;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    /**
     * Stores the caller's list reference, so later changes by the caller show through here.
     * Passing null replaces the empty default, and getSeatIds then returns null.
     */
    public void setSeatIds(List<String> seatIds) {
        SeatIds = seatIds;
    }

    public void setSeatNames(List<String> seatNames) {
        SeatNames = seatNames;
    }

    /**
     * Concatenates all 19 fields in declaration order. String fields are wrapped in single quotes,
     * so a null CustName prints as CustName='null', while ints and lists print bare, e.g.
     * NumOfTicket=2, SeatIds=[A1, A2].
     */
    @Override
    public String toString() {
        return "BookTicketRequest{" +
                "PickUpStreet='" + PickUpStreet + '\'' +
                ", CustName='" + CustName + '\'' +
                ", CustEmail='" + CustEmail + '\'' +
                ", CustMobile='" + CustMobile + '\'' +
                ", CustMobile2='" + CustMobile2 + '\'' +
                ", CustSN='" + CustSN + '\'' +
                ", CustAddress='" + CustAddress + '\'' +
                ", CustCity='" + CustCity + '\'' +
                ", CustCountry='" + CustCountry + '\'' +
                ", CustState='" + CustState + '\'' +
                ", RouteId='" + RouteId + '\'' +
                ", RouteName='" + RouteName + '\'' +
                ", DepartureDate='" + DepartureDate + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", NumOfTicket=" + NumOfTicket +
                ", CarBookingId='" + CarBookingId + '\'' +
                ", SeatIds=" + SeatIds +
                ", SeatNames=" + SeatNames +
                ", OfficePickupId=" + OfficePickupId +
                '}';
    }
}
