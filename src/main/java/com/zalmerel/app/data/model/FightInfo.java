/*
 * Bundles the option and field string lists, a UFCEventResponce.EventFights and a sport name into
 * one child item for Fights. The constructor stores all four exactly as given, and the fields stay
 * public and writable.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class FightInfo {

    public List<String> options;
    public List<String> fields;
    public UFCEventResponce.EventFights fightEvent;
    public String sport;

    public FightInfo(List<String> options, List<String> fields, UFCEventResponce.EventFights fightEvent,String sport) {
        this.options = options;
        this.fields = fields;
        this.fightEvent = fightEvent;
        this.sport = sport;
    }
}
