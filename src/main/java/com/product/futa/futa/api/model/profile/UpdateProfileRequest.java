/*
 * Request body for changing a profile, with the same fields as RegisterRequest minus Password, so
 * an update built from this class never carries a password.
 */
package com.product.futa.futa.api.model.profile;

public class UpdateProfileRequest {


    private String Address;
    /**
     * CityId, ProvinceId and Version are boxed Integers, so an unset value stays null and can be
     * told apart from 0.
     */
    private Integer CityId;
    private String Email;
    private String FullName;
    private String Phone;
    private Integer ProvinceId;
    private String SecurityNumber;
    /**
     * Version is passed through as the caller set it; no comparison or increment happens in this
     * class.
     */
    private Integer Version;

    public String getAddress() {
        return Address;
    }

    public Integer getCityId() {
        return CityId;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public String getPhone() {
        return Phone;
    }

    public Integer getProvinceId() {
        return ProvinceId;
    }

    public String getSecurityNumber() {
        return SecurityNumber;
    }

    public Integer getVersion() {
        return Version;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCityId(Integer cityId) {
        CityId = cityId;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public void setProvinceId(Integer provinceId) {
        ProvinceId = provinceId;
    }

    public void setSecurityNumber(String securityNumber) {
        this.SecurityNumber = securityNumber;
    }

    public void setVersion(Integer version) {
        this.Version = version;
    }
}
