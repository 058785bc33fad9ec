package com.zalmerel.app.data.model;

/**
 * One menu of an event, with its lines in a Result.
 */
public class Results {

    private String menu;

    private Result result;

    public String getMenu() {
        return menu;
    }

    public Result getResult() {
        return result;
    }
}
