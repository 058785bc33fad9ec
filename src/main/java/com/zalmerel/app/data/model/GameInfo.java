/*
 * Bundles menus, option and field strings, an Events value and a sport name for one game.
 */
package com.zalmerel.app.data.model;

import java.util.ArrayList;

public class GameInfo {

    /**
     * Public and non-final, so any holder can swap or change these lists after construction.
     */
    public ArrayList<Menus> data;
    public ArrayList<String> options;
    public ArrayList<String> fields;
    public Events events;
    public String sport;


    /**
     * Keeps the given lists themselves, not copies.
     */
    public GameInfo(ArrayList<Menus> data, ArrayList<String> options, ArrayList<String> fields, Events events, String sport) {
        this.data = data;
        this.options = options;
        this.fields = fields;
        this.events = events;
        this.sport = sport;
    }
}
