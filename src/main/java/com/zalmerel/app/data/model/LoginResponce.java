/*
 * Holds a message and a status as strings, plus a UserLogin object under data.
 */
package com.zalmerel.app.data.model;

public class LoginResponce {

    private String message;

    private String status;

    private UserLogin data;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public UserLogin getData() {
        return data;
    }
}
