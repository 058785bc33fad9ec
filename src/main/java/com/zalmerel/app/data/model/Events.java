/*
 * Stores one event. It holds a date and a time string, and for each side, under h_ and v_
 * prefixes, a name, show text, logo, request string and short name. It also holds an array of
 * Results. The class only stores and returns these values: getResults hands back the same array
 * passed to setResults, so any change to its elements is seen by every holder of it.
 */
package com.zalmerel.app.data.model;

public class Events {
    private String date;
    private String h_team_show;
    private String h_team_logo;
    private String v_team_show;
    /**
     * The fields v_team and h_team are separate from their _show, _request and _short_name
     * variants; setting one does not fill the others.
     */
    private String v_team;
    private String v_team_logo;
    private String time;
    private String h_team;
    private String h_team_request;
    private String v_team_request;
    private String v_team_short_name;
    private String h_team_short_name;
    /**
     * A plain array rather than a List, so its length is fixed once set, and it may be null.
     */
    private Results[] results;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getH_team_show() {
        return h_team_show;
    }

    public void setH_team_show(String h_team_show) {
        this.h_team_show = h_team_show;
    }

    public String getV_team_show() {
        return v_team_show;
    }

    public void setV_team_show(String v_team_show) {
        this.v_team_show = v_team_show;
    }

    public String getV_team() {
        return v_team;
    }

    public void setV_team(String v_team) {
        this.v_team = v_team;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getH_team() {
        return h_team;
    }

    public void setH_team(String h_team) {
        this.h_team = h_team;
    }

    public String getH_team_request() {
        return h_team_request;
    }

    public void setH_team_request(String h_team_request) {
        this.h_team_request = h_team_request;
    }

    public Results[] getResults() {
        return results;
    }

    public void setResults(Results[] results) {
        this.results = results;
    }

    public String getV_team_request() {
        return v_team_request;
    }

    public void setV_team_request(String v_team_request) {
        this.v_team_request = v_team_request;
    }

    public String getH_team_logo() {
        return h_team_logo;
    }

    public void setH_team_logo(String h_team_logo) {
        this.h_team_logo = h_team_logo;
    }

    public String getV_team_logo() {
        return v_team_logo;
    }

    public void setV_team_logo(String v_team_logo) {
        this.v_team_logo = v_team_logo;
    }

    public String getV_team_short_name() {
        return v_team_short_name;
    }

    public void setV_team_short_name(String v_team_short_name) {
        this.v_team_short_name = v_team_short_name;
    }

    public String getH_team_short_name() {
        return h_team_short_name;
    }

    public void setH_team_short_name(String h_team_short_name) {
        this.h_team_short_name = h_team_short_name;
    }

    @Override
    public String toString() {
        // Because results is an array, concatenation prints its type name and hash code rather
        // than its elements.
        return "ClassPojo [date = " + date + ", h_team_show = " + h_team_show + ", h_team_logo = " + h_team_logo + ", v_team_show = " + v_team_show + ", v_team = " + v_team + ", v_team_logo = " + v_team_logo + ", time = " + time + ", h_team = " + h_team + ", h_team_request = " + h_team_request + ", results = " + results + ", v_team_request = " + v_team_request + ", v_team_short_name = " + v_team_short_name + ", h_team_short_name = " + h_team_short_name + "]";
    }
}
