/*
 * Gathers configuration in one object: a version, the list of origin and destination route codes,
 * a maximum seat count, and a validity window given both as start and end strings and as date and
 * hour offsets. It also holds the supported banks and any special departures. Bank and RouteCode
 * are inner classes nested here, while SpecialDeparture is a top-level class in the same package.
 * The lists are held by reference: getters hand back the live list and setters replace it without
 * copying, so a change made through either side shows up in the other.
 */
package com.product.futa.futa.api.model.setting;

import java.util.ArrayList;
import java.util.List;

public class GetSettingResponse {

    private int Version;
    /**
     * Starts as an empty ArrayList, so a caller that never sets it gets an empty list rather than
     * null. The field shares the name RouteCode with the nested type, but Java keeps variable and
     * type names apart, so List<RouteCode> still means the type.
     */
    private List<RouteCode> RouteCode = new ArrayList<RouteCode>();
    private int MaxBookSeat;
    private String ValidStartDate;
    private String ValidEndDate;
    private int ValidStartDateOffset;
    private int ValidStartHourOffset;
    private List<Bank> Banks = new ArrayList<Bank>();
    /**
     * Unlike RouteCode and Banks, this list has no initializer, so getSpecialDepartures returns
     * null until setSpecialDepartures is called.
     */
    private List<SpecialDeparture> SpecialDepartures;

    public List<Bank> getBanks() {
        return Banks;
    }

    public int getMaxBookSeat() {
        return MaxBookSeat;
    }

    public List<RouteCode> getRouteCode() {
        return RouteCode;
    }

    public List<SpecialDeparture> getSpecialDepartures() {
        return SpecialDepartures;
    }

    public String getValidEndDate() {
        return ValidEndDate;
    }

    public String getValidStartDate() {
        return ValidStartDate;
    }

    public int getValidStartDateOffset() {
        return ValidStartDateOffset;
    }

    public int getValidStartHourOffset() {
        return ValidStartHourOffset;
    }

    public int getVersion() {
        return Version;
    }

    public void setBanks(List<Bank> banks) {
        Banks = banks;
    }

    public void setMaxBookSeat(int maxBookSeat) {
        MaxBookSeat = maxBookSeat;
    }

    public void setRouteCode(List<com.product.futa.futa.api.model.setting.GetSettingResponse.RouteCode> routeCode) {
        RouteCode = routeCode;
    }

    public void setSpecialDepartures(List<SpecialDeparture> specialDepartures) {
        SpecialDepartures = specialDepartures;
    }

    public void setValidEndDate(String validEndDate) {
        ValidEndDate = validEndDate;
    }

    public void setValidStartDate(String validStartDate) {
        ValidStartDate = validStartDate;
    }

    public void setValidStartDateOffset(int validStartDateOffset) {
        ValidStartDateOffset = validStartDateOffset;
    }

    public void setValidStartHourOffset(int validStartHourOffset) {
        ValidStartHourOffset = validStartHourOffset;
    }

    public void setVersion(int version) {
        Version = version;
    }

    /**
     * A non-static inner class, so an instance can only be built with an enclosing
     * GetSettingResponse, as in response.new Bank().
     */
    public class Bank {

        private String BankType;
        private String Code;
        private String Name;

        public String getBankType() {
            return BankType;
        }

        public String getCode() {
            return Code;
        }

        public String getName() {
            return Name;
        }

        public void setBankType(String bankType) {
            BankType = bankType;
        }

        public void setCode(String code) {
            Code = code;
        }

        public void setName(String name) {
            Name = name;
        }

    }

    /**
     * Follows the same inner-class rule as Bank, and its four fields match the top-level Routes
     * class.
     */
    public class RouteCode {
        private String DestCode;
        private String DestName;
        private String OriginCode;
        private String OriginName;

        public String getDestCode() {
            return DestCode;
        }

        public String getDestName() {
            return DestName;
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

        public void setOriginCode(String originCode) {
            OriginCode = originCode;
        }

        public void setOriginName(String originName) {
            OriginName = originName;
        }
    }
}
