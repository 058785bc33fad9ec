/*
 * Holds a list of Country entries directly as data, with no wrapper.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class CountriesResponse {

    private List<Country> data;

    public List<Country> getData() {
        return data;
    }
}
