/*
 * Carries one email address in a request, with a plain getter and setter.
 */
package com.product.futa.futa.api.model.profile;

public class ForgotRequest {
    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
