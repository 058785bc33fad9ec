/*
 * Unlike GeneralResponse, status is a primitive boolean, so it reads false when never set.
 */
package com.zalmerel.app.data.model;

public class RegisterResponce {

    private String message;

    private boolean status;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }
}
