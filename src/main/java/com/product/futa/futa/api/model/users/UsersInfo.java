/*
 * A plain holder of the contact fields, with one getter and one setter each and no checks.
 */
package com.product.futa.futa.api.model.users;

/**
 * The contact details typed on the contact screen, stored as "user_info" for the booking.
 */
public class UsersInfo {
    /**
     * All fields start null, and the setters accept any value, null included; nothing checks the
     * email or phone format.
     */
    private String Name;
    private String Email;
    private String Cmnd;
    private String Phone;
    private String Phone2;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCmnd() {
        return Cmnd;
    }

    public void setCmnd(String cmnd) {
        Cmnd = cmnd;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }
}
