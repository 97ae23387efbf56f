/*
 * Holds three string fields for an account, exposed through plain getters and setters that store
 * and return each value exactly as given, including null.
 */
package com.belribex.pins;

public class AccountInfo {
    public String isBind;
    public String isPay;
    public String name;

    public String getIsBind() {
        return this.isBind;
    }

    public String getIsPay() {
        return this.isPay;
    }

    public String getName() {
        return this.name;
    }

    public void setIsBind(String str) {
        this.isBind = str;
    }

    public void setIsPay(String str) {
        this.isPay = str;
    }

    public void setName(String str) {
        this.name = str;
    }
}
