/*
 * Holds a search reply made of a status, a message and a DBSearchData payload, whose results list
 * carries one SearchResult per row. DBSearchData, SearchResult and FieldItem are inner classes
 * that implement Serializable, while the outer class does not. FieldItem is the single value type
 * used both for the payload's four header fields (ats, opening_line, closing_line, o_u_p) and for
 * six per-row fields of SearchResult. Accessors only store and return, with no validation or
 * copying, and each toString nests its children's text in a ClassPojo [...] form.
 */
package com.zalmerel.app.data.model;

import java.io.Serializable;
import java.util.List;

public class DBSearchResponse {
    /**
     * Null until setData runs; the getters below never create a default payload.
     */
    private DBSearchData data;

    private String message;

    private String status;

    public DBSearchData getData() {
        return data;
    }

    public void setData(DBSearchData data) {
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
        // Prints the payload through DBSearchData.toString, so one call shows every row and every
        // FieldItem inside it.
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }

    /**
     * The search payload: a sport and a description, four FieldItem headers, a message of its own,
     * and the result rows.
     */
    public class DBSearchData implements Serializable {
        /**
         * Java serialization compares this value when it reads stored objects. Changing it makes
         * bytes written with the old value fail to load with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        private String sport;
        private String description;
        private FieldItem ats;
        private FieldItem opening_line;
        private FieldItem closing_line;
        private FieldItem o_u_p;
        /**
         * Separate from DBSearchResponse.message: the two are set independently, and neither is
         * copied into the other.
         */
        private String message;
        /**
         * Rows stay in the order the list was built. A null list and an empty list are different
         * states here, since nothing replaces null with an empty list.
         */
        private List<SearchResult> results;

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public FieldItem getAts() {
            return ats;
        }

        public void setAts(FieldItem ats) {
            this.ats = ats;
        }

        public FieldItem getOpening_line() {
            return opening_line;
        }

        public void setOpening_line(FieldItem opening_line) {
            this.opening_line = opening_line;
        }

        public FieldItem getClosing_line() {
            return closing_line;
        }

        public void setClosing_line(FieldItem closing_line) {
            this.closing_line = closing_line;
        }

        public FieldItem getO_u_p() {
            return o_u_p;
        }

        public void setO_u_p(FieldItem o_u_p) {
            this.o_u_p = o_u_p;
        }

        public List<SearchResult> getResults() {
            return results;
        }

        public void setResults(List<SearchResult> results) {
            this.results = results;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ClassPojo [sport = " + sport + ", description = " + description + ", ats = " + ats + ", opening_line = " + opening_line + ", closing_line = " + closing_line + ", o_u_p = " + o_u_p + ", message = " + message + ", results = " + results + "]";
        }
    }

    /**
     * One result row: a date_time string, v_ and h_ prefixed team name, score and logo strings, a
     * result string, and six FieldItem values. Scores are kept as strings, so any arithmetic or
     * sorting on them needs parsing first.
     */
    public class SearchResult implements Serializable{
        /**
         * This shares the value 2L with FieldItem. The ids are checked per class, so the equal
         * values do not tie the two classes together.
         */
        private static final long serialVersionUID = 2L;
        private String date_time,v_team_name,v_team_score,v_team_logo,h_team_name,h_team_score,h_team_logo,result;
        /**
         * Six FieldItem references declared together. Each is its own object, and any of them may
         * be null when it is not set.
         */
        private FieldItem pitcher,opening_money_line,closing_money_line,opening_total,closing_total,ou;

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public String getV_team_name() {
            return v_team_name;
        }

        public void setV_team_name(String v_team_name) {
            this.v_team_name = v_team_name;
        }

        public String getV_team_score() {
            return v_team_score;
        }

        public void setV_team_score(String v_team_score) {
            this.v_team_score = v_team_score;
        }

        public String getV_team_logo() {
            return v_team_logo;
        }

        public void setV_team_logo(String v_team_logo) {
            this.v_team_logo = v_team_logo;
        }

        public String getH_team_name() {
            return h_team_name;
        }

        public void setH_team_name(String h_team_name) {
            this.h_team_name = h_team_name;
        }

        public String getH_team_score() {
            return h_team_score;
        }

        public void setH_team_score(String h_team_score) {
            this.h_team_score = h_team_score;
        }

        public String getH_team_logo() {
            return h_team_logo;
        }

        public void setH_team_logo(String h_team_logo) {
            this.h_team_logo = h_team_logo;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public FieldItem getPitcher() {
            return pitcher;
        }

        public void setPitcher(FieldItem pitcher) {
            this.pitcher = pitcher;
        }

        public FieldItem getOpening_money_line() {
            return opening_money_line;
        }

        public void setOpening_money_line(FieldItem opening_money_line) {
            this.opening_money_line = opening_money_line;
        }

        public FieldItem getClosing_money_line() {
            return closing_money_line;
        }

        public void setClosing_money_line(FieldItem closing_money_line) {
            this.closing_money_line = closing_money_line;
        }

        public FieldItem getOpening_total() {
            return opening_total;
        }

        public void setOpening_total(FieldItem opening_total) {
            this.opening_total = opening_total;
        }

        public FieldItem getClosing_total() {
            return closing_total;
        }

        public void setClosing_total(FieldItem closing_total) {
            this.closing_total = closing_total;
        }

        public FieldItem getOu() {
            return ou;
        }

        public void setOu(FieldItem ou) {
            this.ou = ou;
        }

        @Override
        public String toString() {
            return "ClassPojo [date_time = " + date_time + ", v_team_name = " + v_team_name + ", v_team_score = " + v_team_score + ", v_team_logo = " + v_team_logo + ", h_team_name = " + h_team_name + ", h_team_score = " + h_team_score + ", h_team_logo = " + h_team_logo + ", result = " + result + ", pitcher = " + pitcher + ", opening_money_line = " + opening_money_line + ", closing_money_line = " + closing_money_line + ", opening_total = " + opening_total + ", closing_total = " + closing_total + ", ou = " + ou + "]";
        }
    }

    /**
     * A general value holder: field_name and value, plus v_ and h_ pairs for pitcher, opening
     * money line and closing money line. One type fills every role it is used in, so a given
     * instance may have only some of these set, with the rest left null.
     */
    public class FieldItem implements Serializable {
        private static final long serialVersionUID = 2L;
        private String field_name;
        private String value,v_pitcher,h_pitcher,v_opening_money_line,h_opening_money_line,v_closing_money_line,h_closing_money_line;

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getV_pitcher() {
            return v_pitcher;
        }

        public void setV_pitcher(String v_pitcher) {
            this.v_pitcher = v_pitcher;
        }

        public String getH_pitcher() {
            return h_pitcher;
        }

        public void setH_pitcher(String h_pitcher) {
            this.h_pitcher = h_pitcher;
        }

        public String getV_opening_money_line() {
            return v_opening_money_line;
        }

        public void setV_opening_money_line(String v_opening_money_line) {
            this.v_opening_money_line = v_opening_money_line;
        }

        public String getH_opening_money_line() {
            return h_opening_money_line;
        }

        public void setH_opening_money_line(String h_opening_money_line) {
            this.h_opening_money_line = h_opening_money_line;
        }

        public String getV_closing_money_line() {
            return v_closing_money_line;
        }

        public void setV_closing_money_line(String v_closing_money_line) {
            this.v_closing_money_line = v_closing_money_line;
        }

        public String getH_closing_money_line() {
            return h_closing_money_line;
        }

        public void setH_closing_money_line(String h_closing_money_line) {
            this.h_closing_money_line = h_closing_money_line;
        }

        @Override
        public String toString() {
            // Prints all eight strings in declaration order; unset ones show as the word null.
            return "ClassPojo [field_name = " + field_name + ", value = " + value + ", v_pitcher = " + v_pitcher + ", h_pitcher = " + h_pitcher + ", v_opening_money_line = " + v_opening_money_line + ", h_opening_money_line = " + h_opening_money_line + ", v_closing_money_line = " + v_closing_money_line + ", h_closing_money_line = " + h_closing_money_line + "]";
        }
    }
}
