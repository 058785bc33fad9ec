/*
 * Wraps one data object that holds a message, a streak, the current pick and a list of events.
 * Each event carries a game date and time, names, request strings and logos for v_team and h_team,
 * and a result. The result holds a menu string and a list of values, each wrapping a Pick from the
 * makeapick package. Going from getData down to a Pick passes through five getters, and any of
 * them returns null when its field was never set.
 */
package com.zalmerel.app.data.model;

import com.zalmerel.app.data.model.makeapick.Pick;

import java.util.List;

public class ContestTodaysPicksResponse {

    private ContestTodaysPicksData data;

    public ContestTodaysPicksData getData() {
        return data;
    }

    public class ContestTodaysPicksData {

        private String message;

        /**
         * Streak and CurrentPick are single objects, not lists; the streak keeps val and des as
         * strings.
         */
        private Streak my_streak;

        private CurrentPick my_current_pick;

        private List<Event> events;

        public String getMessage() {
            return message;
        }

        public Streak getMy_streak() {
            return my_streak;
        }

        public CurrentPick getMy_current_pick() {
            return my_current_pick;
        }

        public List<Event> getEvents() {
            return events;
        }
    }

    public class Streak {

        private String val;

        private String des;

        public String getVal() {
            return val;
        }

        public String getDes() {
            return des;
        }
    }

    /**
     * Holds option, field, value and des, all as strings, so any numeric value needs parsing by
     * the caller.
     */
    public class CurrentPick {

        private String option;

        private String field;

        private String value;

        private String des;

        public String getOption() {
            return option;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }
    }

    public class Event {

        private String sport;

        private String game_date;

        private String game_time;

        private String v_team_name;

        private String v_team_request;

        private String v_team_logo;

        private String h_team_name;

        private String h_team_request;

        private String h_team_logo;

        /**
         * Unlike the other Event fields, result is a nested object rather than a string.
         */
        private EventResult result;

        public String getSport() {
            return sport;
        }

        public String getGame_date() {
            return game_date;
        }

        public String getGame_time() {
            return game_time;
        }

        public String getV_team_name() {
            return v_team_name;
        }

        public String getV_team_request() {
            return v_team_request;
        }

        public String getV_team_logo() {
            return v_team_logo;
        }

        public String getH_team_name() {
            return h_team_name;
        }

        public String getH_team_request() {
            return h_team_request;
        }

        public String getH_team_logo() {
            return h_team_logo;
        }

        public EventResult getResult() {
            return result;
        }
    }

    public class EventResult {

        private String menu;

        private List<EventValue> values;

        public String getMenu() {
            return menu;
        }

        public List<EventValue> getValues() {
            return values;
        }
    }

    public class EventValue {

        /**
         * The only field typed outside this file; Pick comes from
         * com.zalmerel.app.data.model.makeapick.
         */
        private Pick pick;

        public Pick getPick() {
            return pick;
        }
    }
}
