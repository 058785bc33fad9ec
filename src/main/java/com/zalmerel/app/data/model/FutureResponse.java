/*
 * Wraps a data object with a futures_message and a list of tabs. Each tab has a tab_name,
 * sub_tabs, fields and a list of futures, and each future holds a message, an updated_date and a
 * nested list of string lists.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class FutureResponse {

    private FutureData data;

    public FutureData getData() {
        return data;
    }

    public class FutureData {

        private String futures_message;

        private List<FutureDetail> tabs;

        public String getFutures_message() {
            return futures_message;
        }

        public List<FutureDetail> getTabs() {
            return tabs;
        }
    }

    public class FutureDetail {

        private String tab_name;

        private List<String> sub_tabs;

        private List<String> fields;

        private List<Future> futures;

        public String getTab_name() {
            return tab_name;
        }

        public List<String> getSub_tabs() {
            return sub_tabs;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<Future> getFutures() {
            return futures;
        }
    }

    public class Future {

        private String message;

        private String updated_date;

        /**
         * A list of lists of strings. No code here ties the inner list length to the size of the
         * tab's fields list, so a caller indexing one by the other must check bounds.
         */
        private List<List<String>> values;

        public String getMessage() {
            return message;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public List<List<String>> getValues() {
            return values;
        }
    }
}
