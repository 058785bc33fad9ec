/*
 * Read-only wrapper around an array of this package's Values.
 */
package com.zalmerel.app.data.model.standing;

public class Standings {

    private Values[] values;

    public Values[] getValues() {
        return values;
    }
}
