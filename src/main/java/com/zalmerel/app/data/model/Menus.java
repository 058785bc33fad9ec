/*
 * Holds one name string that, unlike the reply types, can be changed through setName.
 */
package com.zalmerel.app.data.model;

public class Menus {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
