package com.zalmerel.app.data.model;

import java.util.ArrayList;

public class GameInfo {

    public ArrayList<Menus> data;
    public ArrayList<String> options;
    public ArrayList<String> Fields;
    public Events Events;
    public String Sports;


    /**
     * Keeps the given lists themselves, not copies. In expressions, a bare Events here means the
     * field, not the type.
     */
    public GameInfo(ArrayList<Menus> datas, ArrayList<String> options, ArrayList<String> fields, Events events, String sports) {
        data = datas;
        this.options = options;
        this.Fields = fields;
        this.Events = events;
        this.Sports = sports;
    }
}
