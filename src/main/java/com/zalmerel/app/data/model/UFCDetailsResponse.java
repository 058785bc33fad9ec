/*
 * Wraps a data object with two fighter names, a time string and a matchup whose weightclass holds
 * fields and results.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class UFCDetailsResponse {

    private UFCDetailsData data;

    public UFCDetailsData getData() {
        return data;
    }

    public class UFCDetailsData {

        private String A_Fighter_Name;

        private String B_Fighter_Name;

        private String time;

        private Matchup matchup;

        public String getA_Fighter_Name() {
            return A_Fighter_Name;
        }

        public String getB_Fighter_Name() {
            return B_Fighter_Name;
        }

        public String getTime() {
            return time;
        }

        public Matchup getMatchup() {
            return matchup;
        }
    }

    public class Matchup {

        /**
         * Reaching the results takes getData().getMatchup().getWeightclass().getResults(), and any
         * step may return null.
         */
        private WeightClass weightclass;

        public WeightClass getWeightclass() {
            return weightclass;
        }
    }

    public class WeightClass {

        /**
         * fields is a String array while results is a list of string lists, so callers use length
         * for one and size() for the other.
         */
        private String[] fields;

        private List<List<String>> results;

        public String[] getFields() {
            return fields;
        }

        public List<List<String>> getResults() {
            return results;
        }
    }
}
