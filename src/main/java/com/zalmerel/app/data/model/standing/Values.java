/*
 * Holds one standings row as five strings, team, team_request, record, win_percentage and ats_p_m,
 * each with a getter and setter and printed together by toString.
 */
package com.zalmerel.app.data.model.standing;

public class Values {
    private String team_request;

    /**
     * Stored exactly as received; its layout is not checked.
     */
    private String record;

    /**
     * Kept as text; no numeric parsing or range check happens here, so callers must convert it
     * themselves.
     */
    private String win_percentage;

    private String team;

    private String ats_p_m;

    public String getTeam_request() {
        return team_request;
    }

    public void setTeam_request(String team_request) {
        this.team_request = team_request;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getWin_percentage() {
        return win_percentage;
    }

    public void setWin_percentage(String win_percentage) {
        this.win_percentage = win_percentage;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getAts_p_m() {
        return ats_p_m;
    }

    public void setAts_p_m(String ats_p_m) {
        this.ats_p_m = ats_p_m;
    }

    @Override
    public String toString() {
        return "ClassPojo [team_request = " + team_request + ", record = " + record + ", win_percentage = " + win_percentage + ", team = " + team + ", ats_p_m = " + ats_p_m + "]";
    }
}
