/*
 * Request body for creating an account: address, city and province ids, email, full name,
 * password, phone, SecurityNumber and Version, each set and read through unchecked accessors.
 */
package com.product.futa.futa.api.model.profile;

public class RegisterRequest {
    private String Address;
    /**
     * CityId, ProvinceId and Version are boxed Integers, so they stay null unless set, unlike the
     * int ids in UserprofileResponse, which read 0.
     */
    private Integer CityId;
    private String Email;
    private String FullName;
    /**
     * Held as the plain string passed to setPassword; UpdateProfileRequest has the same fields
     * except this one.
     */
    private String Password;
    private String Phone;
    private Integer ProvinceId;
    private String SecurityNumber;
    /**
     * Nothing here sets or increments Version; its value is whatever the caller supplies.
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

    public String getPassword() {
        return Password;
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

    public void setPassword(String password) {
        Password = password;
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
