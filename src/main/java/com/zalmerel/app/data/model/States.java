package com.zalmerel.app.data.model;

/**
 * An ArrayAdapter shows each entry through toString, which gives the name.
 */
public class States {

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
