/*
 * Wraps a data object with a stats_message and a list of tabs. Each tab has a name, field strings
 * and a list of results, and each result groups records, a list of string lists, under a league
 * and a division.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class StandingsResponse {

    private StandingsData data;

    public StandingsData getData() {
        return data;
    }

    public class StandingsData {

        /**
         * Same field name as StatsResponse.StatsData, but the tabs here hold StandingsDetail
         * entries.
         */
        private String stats_message;

        private List<StandingsDetail> tabs;

        public String getStats_message() {
            return stats_message;
        }

        public List<StandingsDetail> getTabs() {
            return tabs;
        }
    }

    public class StandingsDetail {

        private String name;

        private List<String> fields;

        private List<StandingsResult> results;

        public String getName() {
            return name;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<StandingsResult> getResults() {
            return results;
        }
    }

    public class StandingsResult {

        private String league;

        private String division;

        private List<List<String>> records;

        public String getLeague() {
            return league;
        }

        public String getDivision() {
            return division;
        }

        public List<List<String>> getRecords() {
            return records;
        }
    }
}
