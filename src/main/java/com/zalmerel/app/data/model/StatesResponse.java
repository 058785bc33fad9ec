/*
 * Holds a list of States entries directly as data, with no wrapper.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class StatesResponse {

    private List<States> data;

    public List<States> getData() {
        return data;
    }
}
