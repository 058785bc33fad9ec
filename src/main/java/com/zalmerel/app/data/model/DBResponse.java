/*
 * Holds a reply made of a status string, a message string and a DBData payload. DBData groups many
 * lists of RequestItem entries, plus a tab list, a description, and the year, money-line and range
 * groupings. Every class here only stores and returns values through plain getters and setters,
 * with no checks, defaults or copying, so the list handed to a setter is the same list its getter
 * returns. The nested types are inner, not static, classes: each instance is tied to an enclosing
 * DBResponse, so code outside one must create them with an expression such as response.new
 * RequestItem(). Each toString prints its fields in a ClassPojo [...] form, and nested objects and
 * lists print through their own toString.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class DBResponse {

    /**
     * Null until setData runs, because getData never builds a default payload; each inner object
     * created through this reply keeps a hidden reference back to it.
     */
    private DBData data;

    private String message;

    private String status;

    public DBData getData() {
        return data;
    }

    public void setData(DBData data) {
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
        // Concatenation calls data.toString(), so the payload's whole nested text appears here, or
        // the word null when no payload is set.
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }


    /**
     * Most list fields share the RequestItem element type, so each is a sequence of
     * request_parameter and value pairs with a default flag. The fields tabs, years,
     * opening_closing_ml, ml_range and total_range use other types.
     */
    public class DBData {
        private String sport;
        private String description;
        private List<String> tabs;
        private List<RequestItem> teams;
        private List<RequestItem> pitchers;
        private List<RequestItem> opponents;
        private List<RequestItem> divisions;
        private List<RequestItem> game_counts;
        private List<RequestItem> months;
        private List<RequestItem> opening_closing_total;
        private List<RequestItem> where;
        private DB_Years years;
        private List<RequestItem> favorite_ungergo;
        private Open_Close_ML opening_closing_ml;
        /**
         * Both fields are declared on one line and share the Ranges type, but each is a separate
         * object with its own from, to and name.
         */
        private Ranges ml_range,total_range;
        private List<RequestItem> day_night;

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public List<String> getTabs() {
            return tabs;
        }

        public void setTabs(List<String> tabs) {
            this.tabs = tabs;
        }


        public List<RequestItem> getDivisions() {
            return divisions;
        }

        public void setDivisions(List<RequestItem> divisions) {
            this.divisions = divisions;
        }

        public List<RequestItem> getFavorite_ungergo() {
            return favorite_ungergo;
        }

        public void setFavorite_ungergo(List<RequestItem> favorite_ungergo) {
            this.favorite_ungergo = favorite_ungergo;
        }

        public List<RequestItem> getDay_night() {
            return day_night;
        }

        public void setDay_night(List<RequestItem> day_night) {
            this.day_night = day_night;
        }

        public List<RequestItem> getGame_counts() {
            return game_counts;
        }

        public void setGame_counts(List<RequestItem> game_counts) {
            this.game_counts = game_counts;
        }

        public List<RequestItem> getMonths() {
            return months;
        }

        public void setMonths(List<RequestItem> months) {
            this.months = months;
        }

        public List<RequestItem> getOpponents() {
            return opponents;
        }

        public void setOpponents(List<RequestItem> opponents) {
            this.opponents = opponents;
        }

        public Open_Close_ML getOpening_closing_ml() {
            return opening_closing_ml;
        }

        public void setOpening_closing_ml(Open_Close_ML opening_closing_ml) {
            this.opening_closing_ml = opening_closing_ml;
        }

        public List<RequestItem> getPitchers() {
            return pitchers;
        }

        public void setPitchers(List<RequestItem> pitchers) {
            this.pitchers = pitchers;
        }

        public List<RequestItem> getTeams() {
            return teams;
        }

        public void setTeams(List<RequestItem> teams) {
            this.teams = teams;
        }

        public List<RequestItem> getOpening_closing_total() {
            return opening_closing_total;
        }

        public void setOpening_closing_total(List<RequestItem> opening_closing_total) {
            this.opening_closing_total = opening_closing_total;
        }

        public List<RequestItem> getWhere() {
            return where;
        }

        public void setWhere(List<RequestItem> where) {
            this.where = where;
        }

        public DB_Years getYears() {
            return years;
        }

        public void setYears(DB_Years years) {
            this.years = years;
        }

        public Ranges getMl_range() {
            return ml_range;
        }

        public void setMl_range(Ranges ml_range) {
            this.ml_range = ml_range;
        }

        public Ranges getTotal_range() {
            return total_range;
        }

        public void setTotal_range(Ranges total_range) {
            this.total_range = total_range;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            // Lists print in the standard bracketed java.util.List form, with each element shown
            // through its own toString. The order here differs from the declaration order, so
            // match entries by name, not by position.
            return "ClassPojo [sport = " + sport + ", description = " + description + ", tabs = " + tabs + ", teams = " + teams + ", pitchers = " + pitchers + ", opponents = " + opponents + ", divisions = " + divisions + ", game_counts = " + game_counts + ", months = " + months + ", where = " + where + ", years = " + years + ", favorite_ungergo = " + favorite_ungergo + ", opening_closing_ml = " + opening_closing_ml + ", ml_range = " + ml_range + ", day_night = " + day_night + ", opening_closing_total = " + opening_closing_total + ", total_range = " + total_range + "]";
        }
    }

    /**
     * Pairs a name with a list of RequestItem entries. The field res has package access, so
     * classes in this package can read and write it without the accessors.
     */
    public class Open_Close_ML {
        List<RequestItem> res;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RequestItem> getRes() {
            return res;
        }

        public void setRes(List<RequestItem> res) {
            this.res = res;
        }

        @Override
        public String toString() {
            return "ClassPojo [name = " + name + ", res = " + res + "]";
        }

    }


    /**
     * Shaped like Open_Close_ML, but with an is_dropdown flag in place of a name. The flag is a
     * Boolean, so it reads null, not false, until it is set.
     */
    public class DB_Years {
        List<RequestItem> res;
        private Boolean is_dropdown;

        public Boolean getIs_dropdown() {
            return is_dropdown;
        }

        public void setIs_dropdown(Boolean is_dropdown) {
            this.is_dropdown = is_dropdown;
        }

        public List<RequestItem> getRes() {
            return res;
        }

        public void setRes(List<RequestItem> res) {
            this.res = res;
        }

        @Override
        public String toString() {
            return "ClassPojo [is_dropdown = " + is_dropdown + ", res = " + res + "]";
        }
    }

    /**
     * Holds a from and a to Range plus a name. Nothing here checks that both bounds are set or
     * that from is below to.
     */
    public class Ranges {
        private Range from, to;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Range getFrom() {
            return from;
        }

        public void setFrom(Range from) {
            this.from = from;
        }

        public Range getTo() {
            return to;
        }

        public void setTo(Range to) {
            this.to = to;
        }

        @Override
        public String toString() {
            return "ClassPojo [from = " + from + ", to = " + to + ", name = " + name + "]";
        }
    }

    /**
     * A single entry holding request_parameter and value strings and an isDefault flag; the DBData
     * lists are built from these.
     */
    public class RequestItem {
        private String request_parameter;
        private String value;
        private Boolean isDefault;

        public String getRequest_parameter() {
            return request_parameter;
        }

        public void setRequest_parameter(String request_parameter) {
            this.request_parameter = request_parameter;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Boolean getIsDefault() {
            return isDefault;
        }

        /**
         * Because the parameter is named aDefault, the assignment needs no this. prefix. If this
         * is never called, isDefault stays null, so any caller that unboxes it must handle that
         * case.
         */
        public void setIsDefault(Boolean aDefault) {
            isDefault = aDefault;
        }

        @Override
        public String toString() {
            return "ClassPojo [request_parameter = " + request_parameter + ", value = " + value + ", isDefault = " + isDefault + "]";
        }
    }

    /**
     * The field value is a primitive int, so an unset Range reads 0, while editable is a Boolean
     * and reads null until it is set.
     */
    public class Range {
        private Boolean editable;
        private int value;

        public Boolean getEditable() {
            return editable;
        }

        public void setEditable(Boolean editable) {
            this.editable = editable;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ClassPojo [value = " + value + ", editable = " + editable + "]";
        }
    }

}
