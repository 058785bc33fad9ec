/*
 * Read-only holder that pairs a menu string with an array of Values.
 */
package com.zalmerel.app.data.model.makeapick;

public class Results {

    private String menu;

    private Values[] values;

    public String getMenu() {
        return menu;
    }

    public Values[] getValues() {
        return values;
    }
}
