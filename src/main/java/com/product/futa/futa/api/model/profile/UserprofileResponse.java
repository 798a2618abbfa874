/*
 * Profile data returned for a user: address, city and province ids, email, full name, phone,
 * SecurityNumber, user id and user name.
 */
package com.product.futa.futa.api.model.profile;

public class UserprofileResponse {


    private String Address;
    /**
     * CityId, ProvinceId and UserId are primitive ints, so an absent value reads 0 instead of
     * null, unlike the Integer fields in UpdateProfileRequest.
     */
    private int CityId;

    private String Email;

    private String FullName;

    private String Phone;
    private int ProvinceId;

    private String SecurityNumber;

    /**
     * Both UserId and UserName live here, while LoginResponse and RegisterResponse keep their
     * UserId as a String.
     */
    private int UserId;
    private String UserName;

    public String getAddress() {
        return Address;
    }

    public int getCityId() {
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

    public int getProvinceId() {
        return ProvinceId;
    }

    public String getSecurityNumber() {
        return SecurityNumber;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Takes an int, so passing a null Integer such as an unset UpdateProfileRequest.getCityId
     * straight in throws a NullPointerException on unboxing.
     */
    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public void setSecurityNumber(String securityNumber) {
        SecurityNumber = securityNumber;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
