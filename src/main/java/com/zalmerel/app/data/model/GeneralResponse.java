/*
 * Holds a message and a status, both strings, read through getters only.
 */
package com.zalmerel.app.data.model;

public class GeneralResponse {

    private String message;

    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
