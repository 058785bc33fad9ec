/*
 * Holds data and status as plain strings, with no nested object.
 */
package com.zalmerel.app.data.model;

public class OddsDateWeekResponse {

    private String data;

    private String status;

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
