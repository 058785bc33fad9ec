/*
 * Models a make-a-pick reply for a single fight. The outer object carries a status, a message and
 * one UFCMakeAPickData. That data names the sport, event and fight, gives both fighters' ids and
 * names, a date, a time and submenu strings, and holds a list of UFCMakeAPickMakePick entries.
 * Each entry has a name and one UFCMakeAPickResult with a text and a val string for side A and
 * side B. Unlike the lists in the event listing model, this list starts as null, and the nested
 * classes are inner ones that need an enclosing UFCMakeAPickResponse.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class UFCMakeAPickResponse {

    private UFCMakeAPickData data;

    private String message;

    private String status;

    public UFCMakeAPickData getData ()
    {
        return data;
    }

    public void setData (UFCMakeAPickData data)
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

    public class UFCMakeAPickData {
        private String sport;

        private String event_id;

        private String FightId;

        private String A_FighterId;

        private String A_Fighter_Name;

        private String B_FighterId;

        private String B_Fighter_Name;

        /**
         * Has no initializer, so callers must check for null before looping. setMakeapick stores
         * the given list reference as it is.
         */
        private List<UFCMakeAPickMakePick> makeapick;

        /**
         * These accessors sit above the member they use; Java resolves members across the whole
         * class body, so the order has no effect.
         */
        public String[] getSubmenus() {
            return submenus;
        }

        public void setSubmenus(String[] submenus) {
            this.submenus = submenus;
        }

        private String date;

        private String time;

        private String[] submenus;

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getFightId() {
            return FightId;
        }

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<UFCMakeAPickMakePick> getMakeapick() {
            return makeapick;
        }

        public void setMakeapick(List<UFCMakeAPickMakePick> makeapick) {
            this.makeapick = makeapick;
        }

        @Override
        public String toString() {
            // Concatenates every scalar and the pick list. The list's elements print through their
            // own toString, so one call shows each pick's name and result.
            return "ClassPojo [sport = " + sport + ", event_id = " + event_id + ", FightId = " + FightId + ", A_FighterId = " + A_FighterId + ", A_Fighter_Name = " + A_Fighter_Name + ", B_FighterId = " + B_FighterId + ", B_Fighter_Name = " + B_Fighter_Name + ", date = " + date + ", time = " + time + ", submenus = " + submenus + ", makeapick = " + makeapick + "]";
        }
    }

    /**
     * Holds one named pick option, linking a label to the A and B values in its result object.
     */
    public class UFCMakeAPickMakePick {
        private String name;

        private UFCMakeAPickResult result;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UFCMakeAPickResult getResult() {
            return result;
        }

        public void setResult(UFCMakeAPickResult result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "ClassPojo [name = " + name + ", result = " + result + "]";
        }
    }

    /**
     * Holds per-side text and val strings for one pick. Both stay as text, so any numeric use
     * needs the caller to parse them.
     */
    public class UFCMakeAPickResult {
        private String A_Fighter_text;

        private String B_Fighter_text;

        private String A_Fighter_val;

        private String B_Fighter_val;

        public String getA_Fighter_text() {
            return A_Fighter_text;
        }

        public void setA_Fighter_text(String a_Fighter_text) {
            A_Fighter_text = a_Fighter_text;
        }

        public String getB_Fighter_text() {
            return B_Fighter_text;
        }

        public void setB_Fighter_text(String b_Fighter_text) {
            B_Fighter_text = b_Fighter_text;
        }

        public String getA_Fighter_val() {
            return A_Fighter_val;
        }

        public void setA_Fighter_val(String a_Fighter_val) {
            A_Fighter_val = a_Fighter_val;
        }

        public String getB_Fighter_val() {
            return B_Fighter_val;
        }

        public void setB_Fighter_val(String b_Fighter_val) {
            B_Fighter_val = b_Fighter_val;
        }

        @Override
        public String toString() {
            return "ClassPojo [A_Fighter_text = " + A_Fighter_text + ", B_Fighter_text = " + B_Fighter_text + ", A_Fighter_val = " + A_Fighter_val + ", B_Fighter_val = " + B_Fighter_val + "]";
        }
    }
}
