/*
 * An immutable value, set once through the constructor; the three getters return exactly what it
 * was given.
 */
package com.product.futa.futa.model;

/**
 * A bank or card scheme on the payment screen: the name is used in analytics, the code is sent to
 * the payment gateway, and the image is its logo.
 */
public class BankItem {
    private String bankName;
    private String bankCode;
    private int imageResId;

    /**
     * No argument is checked, so null names or codes pass through.
     */
    public BankItem(String bankName, String bankCode, int imageResId) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.imageResId = imageResId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public int getImageResId() {
        return imageResId;
    }
}
