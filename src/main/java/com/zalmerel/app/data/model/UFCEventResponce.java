/*
 * Models a UFC event listing as nested holders. The outer object carries a status, a message and
 * one UFCData, which names a sport, lists field and submenu strings, and holds a list of Fights.
 * Each Fights entry is one event with id, short name, date and time strings plus a list of
 * EventFights. Each EventFights pairs an A and a B fighter, with an id, name and show value for
 * each, and holds one FightResult with a moneyline string per side. Both list members start as
 * empty ArrayLists and are public, and every nested class is inner and non-static, so it needs an
 * enclosing UFCEventResponce.
 */
package com.zalmerel.app.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for UFC Event
 */

public class UFCEventResponce {

    private UFCData data;

    private String message;

    private String status;

    public UFCData getData ()
    {
        return data;
    }

    public void setData (UFCData data)
    {
        this.data = data;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data = "+data+", message = "+message+", status = "+status+"]";
    }

    public class UFCData {

        private String[] fields;

        private String sport;

        /**
         * Starts as an empty list, so getFights can be looped over right away. setFights replaces
         * it with the given reference, and passing null makes later reads return null.
         */
        public List<Fights> fights = new ArrayList<>();

        private String[] submenus;

        public List<Fights> getFights() {
            return fights;
        }

        public void setFights(List<Fights> fights) {
            this.fights = fights;
        }

        /**
         * The accessor names use SubMenus while the member is submenus; both refer to the same
         * array, which is stored without copying.
         */
        public String[] getSubMenus ()
        {
            return submenus;
        }

        public void setSubMenus (String[] subMenus)
        {
            this.submenus = subMenus;
        }

        public String[] getFields ()
        {
            return fields;
        }

        public void setFields (String[] fields)
        {
            this.fields = fields;
        }

        public String getSport ()
        {
            return sport;
        }

        public void setSport (String sport)
        {
            this.sport = sport;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [fields = "+fields+", sport = "+sport+", fights = "+fights+", submenus = "+submenus+"]";
        }

    }

    public class Fights {

        /**
         * Starts as an empty list, like UFCData.fights. The member is public, so code can read or
         * add fights either through the member or through getEvent_fights.
         */
        public List<EventFights> event_fights = new ArrayList<>();

        private String event_id;

        private String event_short_name;

        private String event_date;

        private String event_time;

        public List<EventFights> getEvent_fights() {
            return event_fights;
        }

        public void setEvent_fights(List<EventFights> event_fights) {
            this.event_fights = event_fights;
        }

        public String getEvent_id ()
        {
            return event_id;
        }

        public void setEvent_id (String event_id)
        {
            this.event_id = event_id;
        }

        public String getEvent_short_name ()
        {
            return event_short_name;
        }

        public void setEvent_short_name (String event_short_name)
        {
            this.event_short_name = event_short_name;
        }

        public String getEvent_date ()
        {
            return event_date;
        }

        public void setEvent_date (String event_date)
        {
            this.event_date = event_date;
        }

        public String getEvent_time ()
        {
            return event_time;
        }

        public void setEvent_time (String event_time)
        {
            this.event_time = event_time;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [event_fights = "+event_fights+", event_id = "+event_id+", event_short_name = "+event_short_name+", event_date = "+event_date+", event_time = "+event_time+"]";
        }

    }

    /**
     * Holds one bout between side A and side B. Each side keeps its own id, name and show string,
     * and the odds sit in the separate results object.
     */
    public class EventFights {

        private String FightId;

        private String A_FighterId;

        private String A_Fighter_Name;

        private String A_Fighter_show;

        private String B_FighterId;

        private String B_Fighter_Name;

        private String B_Fighter_show;

        private FightResult results;

        public String getFightId() {
            return FightId;
        }

        /**
         * The parameter differs from the member only in letter case, so the assignment reaches the
         * member without a this prefix; the other setters in this class follow the same pattern.
         */
        public void setFightId(String fightId) {
            FightId = fightId;
        }

        public String getA_FighterId() {
            return A_FighterId;
        }

        public void setA_FighterId(String a_FighterId) {
            A_FighterId = a_FighterId;
        }

        public String getA_Fighter_Name() {
            return A_Fighter_Name;
        }

        public void setA_Fighter_Name(String a_Fighter_Name) {
            A_Fighter_Name = a_Fighter_Name;
        }

        public String getA_Fighter_show() {
            return A_Fighter_show;
        }

        public void setA_Fighter_show(String a_Fighter_show) {
            A_Fighter_show = a_Fighter_show;
        }

        public String getB_FighterId() {
            return B_FighterId;
        }

        public void setB_FighterId(String b_FighterId) {
            B_FighterId = b_FighterId;
        }

        public String getB_Fighter_Name() {
            return B_Fighter_Name;
        }

        public void setB_Fighter_Name(String b_Fighter_Name) {
            B_Fighter_Name = b_Fighter_Name;
        }

        public String getB_Fighter_show() {
            return B_Fighter_show;
        }

        public void setB_Fighter_show(String b_Fighter_show) {
            B_Fighter_show = b_Fighter_show;
        }

        public FightResult getResults() {
            return results;
        }

        public void setResults(FightResult results) {
            this.results = results;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [FightId = "+FightId+", A_FighterId = "+A_FighterId+", A_Fighter_Name = "+A_Fighter_Name+", A_Fighter_show = "+A_Fighter_show+", B_FighterId = "+B_FighterId+", B_Fighter_Name = "+B_Fighter_Name+", B_Fighter_show = "+B_Fighter_show+", results = "+ results +"]";
        }

    }

    /**
     * Holds the moneyline pair for one bout, one string per side, kept as text with no parsing
     * into numbers.
     */
    public class FightResult {

        private String A_Fighter_Moneyline;

        private String B_Fighter_Moneyline;

        public String getA_Fighter_Moneyline() {
            return A_Fighter_Moneyline;
        }

        public void setA_Fighter_Moneyline(String a_Fighter_Moneyline) {
            A_Fighter_Moneyline = a_Fighter_Moneyline;
        }

        public String getB_Fighter_Moneyline() {
            return B_Fighter_Moneyline;
        }

        public void setB_Fighter_Moneyline(String b_Fighter_Moneyline) {
            B_Fighter_Moneyline = b_Fighter_Moneyline;
        }

        @Override
        public String toString() {
            return "ClassPojo [A_Fighter_Moneyline = " + A_Fighter_Moneyline + ", B_Fighter_Moneyline = " + B_Fighter_Moneyline + "]";
        }

    }
}
