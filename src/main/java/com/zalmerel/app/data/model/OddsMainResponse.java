/*
 * Models an odds listing as mutable holder objects: the top level keeps status, message and one
 * OddsMainData, which carries the sport, the chosen week, per-game results, label arrays,
 * selectable weeks and sportsbook links. Each game result holds two OddsMainTeamValue objects, one
 * per side, each a list of named tabs with a String array of values. Every nested type is a
 * non-static inner class, so one is built with outer.new OddsMainData(); no field has an
 * initializer, so everything is null until set.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class OddsMainResponse {

    private OddsMainData data;

    private String message;

    private String status;

    public OddsMainData getData() {
        return data;
    }

    public void setData(OddsMainData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }

    /**
     * One selectable week: display text, a request string and an active flag, all raw strings with
     * no check that exactly one week is active.
     */
    public class OddsDateWeek{

        private String display;

        private String request;

        private String is_active;

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getRequest() {
            return request;
        }

        public void setRequest(String request) {
            this.request = request;
        }

        /**
         * Despite the is-prefix, returns the stored String unchanged; nothing converts it to a
         * boolean, so callers compare the text themselves.
         */
        public String isIs_active() {
            return is_active;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        @Override
        public String toString() {
            return "ClassPojo [display = " + display + ", request = " + request + ", is_active = " + is_active + "]";
        }

    }

    /**
     * One game row: a date_time string, parallel visiting (v_) and home (h_) name, logo and show
     * strings, and an OddsMainTeamValue per side.
     */
    public class OddsMainResult{

        private String date_time;

        private String v_team;

        private String v_team_logo;

        private String v_team_show;

        private String h_team;

        private String h_team_logo;

        private String h_team_show;

        /**
         * Each side gets its own OddsMainTeamValue; nothing checks that both hold the same number
         * of tabs or values.
         */
        private OddsMainTeamValue h_team_values;

        private OddsMainTeamValue v_team_values;

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public String getV_team() {
            return v_team;
        }

        public void setV_team(String v_team) {
            this.v_team = v_team;
        }

        public String getV_team_logo() {
            return v_team_logo;
        }

        public void setV_team_logo(String v_team_logo) {
            this.v_team_logo = v_team_logo;
        }

        public String getV_team_show() {
            return v_team_show;
        }

        public void setV_team_show(String v_team_show) {
            this.v_team_show = v_team_show;
        }

        public String getH_team() {
            return h_team;
        }

        public void setH_team(String h_team) {
            this.h_team = h_team;
        }

        public String getH_team_logo() {
            return h_team_logo;
        }

        public void setH_team_logo(String h_team_logo) {
            this.h_team_logo = h_team_logo;
        }

        public String getH_team_show() {
            return h_team_show;
        }

        public void setH_team_show(String h_team_show) {
            this.h_team_show = h_team_show;
        }

        public OddsMainTeamValue getH_team_values() {
            return h_team_values;
        }

        public void setH_team_values(OddsMainTeamValue h_team_values) {
            this.h_team_values = h_team_values;
        }

        public OddsMainTeamValue getV_team_values() {
            return v_team_values;
        }

        public void setV_team_values(OddsMainTeamValue v_team_values) {
            this.v_team_values = v_team_values;
        }

        @Override
        public String toString() {
            return "ClassPojo [date_time = "+ date_time +", v_team = "+ v_team +", v_team_logo = "+ v_team_logo +", v_team_show = "+ v_team_show +", h_team = "+ h_team +", h_team_logo = "+ h_team_logo +", h_team_show = "+ h_team_show +", h_team_values = "+ h_team_values +", v_team_values = "+ v_team_values +"]";
        }
    }

    /**
     * Wraps a List of named tabs, so a value is reached as getTabs().get(i).getValues()[j], with
     * null and bounds checks needed at each step.
     */
    public class OddsMainTeamValue{

        private List<OddsMainTeamTabs> tabs;

        public List<OddsMainTeamTabs> getTabs() {
            return tabs;
        }

        public void setTabs(List<OddsMainTeamTabs> tabs) {
            this.tabs = tabs;
        }

        @Override
        public String toString() {
            return "ClassPojo [tabs = "+ tabs +"]";
        }

    }

    public class OddsMainTeamTabs{

        private String name;

        /**
         * An array, not a List: setValues stores the given array, so changes to it by the caller
         * show up here.
         */
        private String[] values;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getValues() {
            return values;
        }

        public void setValues(String[] values) {
            this.values = values;
        }

        @Override
        public String toString() {
            // values is an array, so concatenation uses Object.toString and prints the array's
            // type and identity hash, not its elements.
            return "ClassPojo [name = "+ name +", values = "+ values +"]";
        }
    }

    /**
     * Holds two link strings for a sportsbook, with no format check on either.
     */
    public class OddSportBooksdModel{
        private String link;

        private String sportsbookLink;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getSportsbookLink() {
            return sportsbookLink;
        }

        public void setSportsbookLink(String sportsbookLink) {
            this.sportsbookLink = sportsbookLink;
        }

        @Override
        public String toString() {
            return "ClassPojo [link = "+ link +", sportsbookLink = "+ sportsbookLink +"]";
        }
    }

    /**
     * Body of the odds listing: results is a List while tabs, fields and sportsBooks are arrays,
     * so callers use size() on one and length on the others.
     */
    public class OddsMainData{

        private String sport;

        private String date_week;

        private List<OddsMainResult> results;

        private String[] tabs;

        private String[] fields;

        private List<OddsDateWeek> odds_date_week;

        private OddSportBooksdModel[] sportsBooks;

        public List<OddsDateWeek> getOdds_date_week() {
            return odds_date_week;
        }

        public void setOdds_date_week(List<OddsDateWeek> odds_date_week) {
            this.odds_date_week = odds_date_week;
        }

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public String getDate_week() {
            return date_week;
        }

        public void setDate_week(String date_week) {
            this.date_week = date_week;
        }


        public String[] getTabs() {
            return tabs;
        }

        public void setTabs(String[] tabs) {
            this.tabs = tabs;
        }

        public String[] getFields() {
            return fields;
        }

        public void setFields(String[] fields) {
            this.fields = fields;
        }

        public List<OddsMainResult> getResults() {
            return results;
        }

        public void setResults(List<OddsMainResult> results) {
            this.results = results;
        }

        public OddSportBooksdModel[] getSportsBooks() {
            return sportsBooks;
        }

        public void setSportsBooks(OddSportBooksdModel[] sportsBooks) {
            this.sportsBooks = sportsBooks;
        }

        @Override
        public String toString() {
            // tabs, fields and sportsBooks are arrays, so they print as type and identity hash,
            // not their elements; the List fields print their contents.
            return "ClassPojo [sport = "+ sport +", tabs = "+ tabs +", fields = "+ fields +", date_week = "+ date_week +", results = "+ results +", odds_date_week = "+ odds_date_week +", sportsBooks = "+ sportsBooks +"]";
        }
    }
}
