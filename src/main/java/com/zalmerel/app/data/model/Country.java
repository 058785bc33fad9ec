package com.zalmerel.app.data.model;

/**
 * An ArrayAdapter shows each entry through toString, which gives the name.
 */
public class Country {

    public String id;

    public String name;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
