/*
 * Holds one name-value string pair, f_name and f_value, read and written through getters and
 * setters.
 */
package com.zalmerel.app.data.model;

/**
 * Model class for User Login
 */

public class UserLogin_Data {

    /**
     * Package-private, so other classes in this package can read or change these fields directly,
     * bypassing the accessors.
     */
    String f_name;
    String f_value;

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_value() {
        return f_value;
    }

    public void setF_value(String f_value) {
        this.f_value = f_value;
    }

    @Override
    public String toString() {
        return "ClassPojo [f_name = " + f_name + ", f_value = " + f_value + "]";
    }
}
