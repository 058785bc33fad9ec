/*
 * Nests four levels deep: data, then odds with a message, then sportsbooks with a title, then a
 * list of tabs. Each tab carries a name, column and fields lists of strings, and results as a list
 * of string lists.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class OddsResponse {

    private OddsData data;

    public OddsData getData() {
        return data;
    }

    public class OddsData {

        private OddsDetail odds;

        public OddsDetail getOdds() {
            return odds;
        }
    }

    public class OddsDetail {

        private String odds_message;

        private OddsSportsbooks sportsbooks;

        public String getOdds_message() {
            return odds_message;
        }

        public OddsSportsbooks getSportsbooks() {
            return sportsbooks;
        }
    }

    public class OddsSportsbooks {

        private String title;

        private List<OddsTab> tabs;

        public String getTitle() {
            return title;
        }

        public List<OddsTab> getTabs() {
            return tabs;
        }
    }

    public class OddsTab {

        private String name;

        /**
         * column and fields are separate string lists; nothing here links their sizes to each
         * other or to the row lengths in results.
         */
        private List<String> column;

        private List<String> fields;

        private List<List<String>> results;

        public String getName() {
            return name;
        }

        public List<String> getColumn() {
            return column;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<List<String>> getResults() {
            return results;
        }
    }
}
