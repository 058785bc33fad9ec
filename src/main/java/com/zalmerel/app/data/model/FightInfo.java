package com.zalmerel.app.data.model;

import java.util.List;

public class FightInfo {

    public List<String> options;
    public List<String> Fields;
    public UFCEventResponce.EventFights Events;
    public String Sports;

    /**
     * Stores the given references as they are. No argument is checked or copied.
     */
    public FightInfo(List<String> options, List<String> field, UFCEventResponce.EventFights event,String sport) {
        this.options = options;
        this.Fields = field;
        this.Events = event;
        this.Sports = sport;
    }
}
