/*
 * Models a trends reply as a tree of plain holders. The outer object carries a status, a message
 * and one TrendsData, which names a sport and holds a single TrendsModel. TrendsModel keeps paired
 * v_ and h_ team strings, a time and a trend message, and hangs three branches off them: a
 * TreadH2H whose TreadH2HResult holds three-level string data, a TreadList whose tabs each hold
 * TreadListTabDetail tables, and a MatchupResponse.TeamLast10 value. Every nested class is an
 * inner, non-static class, so each instance needs an enclosing TrendsResponse to be created. No
 * method computes anything: setters store the given reference, and the toString methods nest by
 * concatenating each child's toString output.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class TrendsResponse {

    private TrendsData data;

    private String message;

    private String status;

    public TrendsData getData() {
        return data;
    }

    public void setData(TrendsData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }

    /**
     * Holds one matchup's trend view. As an inner class it is created as outerResponse.new
     * TrendsModel() and keeps a hidden link to that TrendsResponse.
     */
    public class TrendsModel {
        private String time;

        private String v_team_name;

        private String v_team_short_name;

        private String v_team_request;

        private String v_team_logo;

        private String v_team_show;

        private String h_team_name;

        private String h_team_short_name;

        private String h_team_request;

        private String h_team_logo;

        private String h_team_show;

        private String trend_message;

        /**
         * Head-to-head branch: its results object carries the nested string data, with a field
         * list and a message alongside.
         */
        private TreadH2H h_to_h;

        /**
         * Tab branch: each tab in its list carries its own name, message and detail tables.
         */
        private TreadList trends;

        /**
         * Reuses the holder declared inside MatchupResponse, so a change to that class also
         * changes what this model exposes.
         */
        private MatchupResponse.TeamLast10 team_last_10;

        public String getTrend_message() {
            return trend_message;
        }

        public void setTrend_message(String trend_message) {
            this.trend_message = trend_message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getV_team_name() {
            return v_team_name;
        }

        public void setV_team_name(String v_team_name) {
            this.v_team_name = v_team_name;
        }

        public String getV_team_short_name() {
            return v_team_short_name;
        }

        public void setV_team_short_name(String v_team_short_name) {
            this.v_team_short_name = v_team_short_name;
        }

        public String getV_team_request() {
            return v_team_request;
        }

        public void setV_team_request(String v_team_request) {
            this.v_team_request = v_team_request;
        }

        public String getV_team_logo() {
            return v_team_logo;
        }

        public void setV_team_logo(String v_team_logo) {
            this.v_team_logo = v_team_logo;
        }

        public String getV_team_show() {
            return v_team_show;
        }

        public void setV_team_show(String v_team_show) {
            this.v_team_show = v_team_show;
        }

        public String getH_team_name() {
            return h_team_name;
        }

        public void setH_team_name(String h_team_name) {
            this.h_team_name = h_team_name;
        }

        public String getH_team_short_name() {
            return h_team_short_name;
        }

        public void setH_team_short_name(String h_team_short_name) {
            this.h_team_short_name = h_team_short_name;
        }

        public String getH_team_request() {
            return h_team_request;
        }

        public void setH_team_request(String h_team_request) {
            this.h_team_request = h_team_request;
        }

        public String getH_team_logo() {
            return h_team_logo;
        }

        public void setH_team_logo(String h_team_logo) {
            this.h_team_logo = h_team_logo;
        }

        public String getH_team_show() {
            return h_team_show;
        }

        public void setH_team_show(String h_team_show) {
            this.h_team_show = h_team_show;
        }

        public TreadH2H getH_to_h() {
            return h_to_h;
        }

        public void setH_to_h(TreadH2H h_to_h) {
            this.h_to_h = h_to_h;
        }

        public TreadList getTrends() {
            return trends;
        }

        public void setTrends(TreadList trends) {
            this.trends = trends;
        }

        public MatchupResponse.TeamLast10 getTeam_last_10() {
            return team_last_10;
        }

        public void setTeam_last_10(MatchupResponse.TeamLast10 team_last_10) {
            this.team_last_10 = team_last_10;
        }

        @Override
        public String toString() {
            // Concatenates every field, including the three nested branches, so printing one
            // TrendsModel also prints the whole head-to-head and tab sub-trees.
            return "ClassPojo [time = " + time + ", v_team_name = " + v_team_name + ", v_team_short_name = " + v_team_short_name + ", v_team_request = " + v_team_request + ", v_team_logo = " + v_team_logo + ", v_team_show = " + v_team_show + ", h_team_name = " + h_team_name + ", h_team_short_name = " + h_team_short_name + ", h_team_request = " + h_team_request + ", h_team_logo = " + h_team_logo + ", h_team_show = " + h_team_show + ", trend_message = " + trend_message + ", h_to_h = " + h_to_h + ", team_last_10 = " + team_last_10 + ", trends = " + trends + "]";
        }
    }

    /**
     * Middle layer between the response and the model: one sport name paired with exactly one
     * TrendsModel, not a collection of them.
     */
    public class TrendsData {
        private String sport;

        private TrendsModel trends;

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public TrendsModel getTrends() {
            return trends;
        }

        public void setTrends(TrendsModel trends) {
            this.trends = trends;
        }

        @Override
        public String toString() {
            return "ClassPojo [sport = " + sport + ", trends = " + trends + "]";
        }
    }

    /**
     * Top of the tab structure: a list of field names, a message and the tabs. The lists are
     * stored by reference, so changes made through getFields or getTabs show up inside this
     * object.
     */
    public class TreadList {
        private List<String> fields;

        private String message;

        private List<TreadListTabs> tabs;

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<TreadListTabs> getTabs() {
            return tabs;
        }

        public void setTabs(List<TreadListTabs> tabs) {
            this.tabs = tabs;
        }

        @Override
        public String toString() {
            return "ClassPojo [fields = " + fields + ", message = " + message + ", tabs = " + tabs + "]";
        }
    }

    /**
     * Holds one named tab whose data is a list of detail tables rather than a single table.
     * Nothing here substitutes an empty list, so getData returns null when no data was set.
     */
    public class TreadListTabs {
        private List<TreadListTabDetail> data;

        private String message;

        private String name;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<TreadListTabDetail> getData() {
            return data;
        }

        public void setData(List<TreadListTabDetail> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "ClassPojo [data = " + data + ", name = " + name + ", message = " + message + "]";
        }
    }

    /**
     * Holds one table of string rows. The backing member is named field while its accessors are
     * getFields and setFields, so code that reads the member directly must use field.
     */
    public class TreadListTabDetail {
        private List<String> field;

        /**
         * Nests two levels deep: an outer list whose entries are each a list of strings. For
         * example, [["a","b"],["c"]] gives two entries of sizes 2 and 1.
         */
        private List<List<String>> results;

        public List<String> getFields() {
            return field;
        }

        public void setFields(List<String> fields) {
            this.field = fields;
        }

        public List<List<String>> getResults() {
            return results;
        }

        public void setResults(List<List<String>> results) {
            this.results = results;
        }

        @Override
        public String toString() {
            return "ClassPojo [field = " + field + ", results = " + results + "]";
        }
    }

    /**
     * Head-to-head wrapper: a field list and a message at the top, with the nested data one level
     * down in TreadH2HResult.
     */
    public class TreadH2H {
        private List<String> fields;

        private String message;

        private TreadH2HResult results;

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public TreadH2HResult getResults() {
            return results;
        }

        public void setResults(TreadH2HResult results) {
            this.results = results;
        }

        @Override
        public String toString() {
            return "ClassPojo [fields = " + fields + ", message = " + message + ", results = " + results + "]";
        }
    }

    public class TreadH2HResult {
        private List<String> fields;

        /**
         * Nests three levels deep, so getData().get(i).get(j).get(k) reaches a single string. A
         * value like [[["x","y"]]] holds one outer entry, one middle entry and two strings.
         */
        private List<List<List<String>>> data;

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public List<List<List<String>>> getData() {
            return data;
        }

        public void setData(List<List<List<String>>> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "ClassPojo [fields = " + fields + ", data = " + data + "]";
        }
    }
}
