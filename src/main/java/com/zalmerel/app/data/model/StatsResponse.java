/*
 * Wraps a data object with a stats_message and a list of tabs. Each tab has a name, slide_tabs,
 * fields and a single results object. That object wraps lists, and each list holds a message and
 * values as a list of string lists.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class StatsResponse {

    private StatsData data;

    public StatsData getData() {
        return data;
    }

    public class StatsData {

        private String stats_message;

        private List<StatsDetail> tabs;

        public String getStats_message() {
            return stats_message;
        }

        public List<StatsDetail> getTabs() {
            return tabs;
        }
    }

    public class StatsDetail {

        private String name;

        private List<String> slide_tabs;

        private List<String> fields;

        /**
         * results here is one object rather than a list, so reaching the values goes through
         * getResults().getLists() and then each list's getValues().
         */
        private StatsResults results;

        public String getName() {
            return name;
        }

        public List<String> getSlide_tabs() {
            return slide_tabs;
        }

        public List<String> getFields() {
            return fields;
        }

        public StatsResults getResults() {
            return results;
        }
    }

    public class StatsResults {

        private List<StatsList> lists;

        public List<StatsList> getLists() {
            return lists;
        }
    }

    public class StatsList {

        private String message;

        private List<List<String>> values;

        public String getMessage() {
            return message;
        }

        public List<List<String>> getValues() {
            return values;
        }
    }
}
