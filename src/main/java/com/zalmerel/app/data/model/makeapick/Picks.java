/*
 * Plain holder for one pick entry: date and time strings, the v_team and h_team names with their
 * matching _request strings, and a Results array. Each field has a getter and setter named after
 * it, and no value is parsed or checked here.
 */
package com.zalmerel.app.data.model.makeapick;

public class Picks {
    private String date;

    private String v_team;

    private String time;

    private String h_team;

    private String h_team_request;

    /**
     * Null until set, so callers must check it before iterating.
     */
    private Results[] results;

    private String v_team_request;

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getV_team ()
    {
        return v_team;
    }

    public void setV_team (String v_team)
    {
        this.v_team = v_team;
    }

    public String getTime ()
    {
        return time;
    }

    public void setTime (String time)
    {
        this.time = time;
    }

    public String getH_team ()
    {
        return h_team;
    }

    public void setH_team (String h_team)
    {
        this.h_team = h_team;
    }

    public String getH_team_request ()
    {
        return h_team_request;
    }

    public void setH_team_request (String h_team_request)
    {
        this.h_team_request = h_team_request;
    }

    /**
     * Hands back the stored array itself, so changes a caller makes show in this object.
     */
    public Results[] getResults ()
    {
        return results;
    }

    /**
     * Stores the given reference without copying; null is accepted.
     */
    public void setResults (Results[] results)
    {
        this.results = results;
    }

    public String getV_team_request ()
    {
        return v_team_request;
    }

    public void setV_team_request (String v_team_request)
    {
        this.v_team_request = v_team_request;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [date = "+date+", v_team = "+v_team+", time = "+time+", h_team = "+h_team+", h_team_request = "+h_team_request+", results = results, v_team_request = "+v_team_request+"]";
    }
}
