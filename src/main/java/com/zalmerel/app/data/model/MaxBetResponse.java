/*
 * Holds a status string and a data object with max, current and rest unit counts plus an alert
 * string.
 */
package com.zalmerel.app.data.model;

public class MaxBetResponse {

    private MaxBetData data;

    private String status;

    public MaxBetData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public class MaxBetData {

        /**
         * Unit counts arrive as strings, so arithmetic between them needs parsing, and a value
         * never set is null.
         */
        private String max_units;

        private String current_units;

        private String rest_units;

        private String alert;

        public String getMax_units() {
            return max_units;
        }

        public String getCurrent_units() {
            return current_units;
        }

        public String getRest_units() {
            return rest_units;
        }

        public String getAlert() {
            return alert;
        }
    }
}
