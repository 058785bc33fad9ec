/*
 * Holds six string values for one event result: paired h_ and v_ money line and spread entries,
 * plus over and under totals. Each value is read and written through its own getter and setter,
 * with no validation or conversion.
 */
package com.zalmerel.app.data.model;

/**
 * Model class for Result for Sports Event
 */

public class Result
{
    private String h_money_line;
    private String h_spread;
    private String over_total;
    private String under_total;
    private String v_money_line;
    private String v_spread;

    public String getUnder_total ()
    {
        return under_total;
    }

    public void setUnder_total (String under_total)
    {
        this.under_total = under_total;
    }

    public String getH_money_line ()
    {
        return h_money_line;
    }

    public void setH_money_line (String h_money_line)
    {
        this.h_money_line = h_money_line;
    }

    public String getOver_total ()
    {
        return over_total;
    }

    public void setOver_total (String over_total)
    {
        this.over_total = over_total;
    }

    public String getV_spread ()
    {
        return v_spread;
    }

    public void setV_spread (String v_spread)
    {
        this.v_spread = v_spread;
    }

    public String getV_money_line ()
    {
        return v_money_line;
    }

    public void setV_money_line (String v_money_line)
    {
        this.v_money_line = v_money_line;
    }

    public String getH_spread ()
    {
        return h_spread;
    }

    public void setH_spread (String h_spread)
    {
        this.h_spread = h_spread;
    }

    @Override
    public String toString()
    {
        // Builds a one-line dump of all six fields by concatenation; a field that was never set
        // prints as the text null instead of raising an error.
        return "ClassPojo [under_total = "+under_total+", h_money_line = "+h_money_line+", over_total = "+over_total+", v_spread = "+v_spread+", v_money_line = "+v_money_line+", h_spread = "+h_spread+"]";
    }
}
