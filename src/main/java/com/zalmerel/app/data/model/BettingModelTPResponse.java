/*
 * Holds a reply made of a status, a message and one data object, where the data carries an expiry
 * date string, a list of sports and a list of picks. Values are read only through getters. There
 * are no setters or constructors, so every field keeps its Java default of null until something
 * sets it through reflection, the only way into private fields with no setters. The nested classes
 * are inner, not static, so each instance is tied to an enclosing BettingModelTPResponse.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class BettingModelTPResponse {

    private BettingModelTPData data;

    private String message;

    private String status;

    /**
     * May return null, and so may getSports and getPicks below it, so each step of the chain needs
     * its own check.
     */
    public BettingModelTPData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public class BettingModelTPData {

        /**
         * Kept as raw text; no date parsing happens here.
         */
        private String expired_date_string;

        private List<BettingModelTPDataSports> sports;

        private List<BettingModelTPDataPicks> picks;

        public String getExpired_date_string() {
            return expired_date_string;
        }

        public List<BettingModelTPDataSports> getSports() {
            return sports;
        }

        public List<BettingModelTPDataPicks> getPicks() {
            return picks;
        }
    }

    public class BettingModelTPDataSports {

        private String name;

        private String request;

        public String getName() {
            return name;
        }

        public String getRequest() {
            return request;
        }
    }

    /**
     * All fourteen pick fields, scores and dates included, are typed String. Any numeric or date
     * use needs parsing by the caller, and a value never set stays null rather than zero or an
     * empty string.
     */
    public class BettingModelTPDataPicks {

        private String sport;

        private String pick_date;

        private String pick_time;

        private String v_team_name;

        private String v_team_logo;

        private String v_team_score;

        private String h_team_name;

        private String h_team_logo;

        private String h_team_score;

        private String pick;

        private String prediction;

        private String sharp_action;

        private String pick_risk;

        private String pick_result;

        public String getSport() {
            return sport;
        }

        public String getPick_date() {
            return pick_date;
        }

        public String getPick_time() {
            return pick_time;
        }

        public String getV_team_name() {
            return v_team_name;
        }

        public String getV_team_logo() {
            return v_team_logo;
        }

        public String getV_team_score() {
            return v_team_score;
        }

        public String getH_team_name() {
            return h_team_name;
        }

        public String getH_team_logo() {
            return h_team_logo;
        }

        public String getH_team_score() {
            return h_team_score;
        }

        public String getPick() {
            return pick;
        }

        public String getPrediction() {
            return prediction;
        }

        public String getSharp_action() {
            return sharp_action;
        }

        public String getPick_risk() {
            return pick_risk;
        }

        public String getPick_result() {
            return pick_result;
        }
    }
}
