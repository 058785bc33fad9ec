/*
 * Unlike most replies here, the tabs list sits at the top level with no data wrapper. Each tab has
 * a name, field strings and results as a list of string lists.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class MatchupDetailResponse {

    private List<MatchupDetailTabs> tabs;

    public List<MatchupDetailTabs> getTabs() {
        return tabs;
    }

    public class MatchupDetailTabs {

        private String name;

        private List<String> fields;

        private List<List<String>> results;

        public String getName() {
            return name;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<List<String>> getResults() {
            return results;
        }
    }
}
