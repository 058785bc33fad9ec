/*
 * Read-only profile of a logged-in user: id, name, email, country, state, an image link and a list
 * of UserLogin_Data entries. There are no setters, so from outside the fields can only be filled
 * by reflection, such as a JSON mapper; otherwise every getter returns null.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class UserLogin {

    private String id;

    private String name;

    private String email;

    private String country;

    private String state;

    private String image_link;

    private List<UserLogin_Data> data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getImage_link() {
        return image_link;
    }

    public List<UserLogin_Data> getData() {
        return data;
    }
}
