/*
 * Wraps a data object with a sport string, fields, submenus and a list of Events.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class GameEventResponce {

    private GameEventData data;

    public GameEventData getData() {
        return data;
    }

    public class GameEventData {

        private String sport;

        /**
         * fields is a String array while submenus is a List, so callers use length for one and
         * size() for the other.
         */
        private String[] fields;

        private List<String> submenus;

        private List<Events> events;

        public String getSport() {
            return sport;
        }

        public String[] getFields() {
            return fields;
        }

        public List<String> getSubmenus() {
            return submenus;
        }

        public List<Events> getEvents() {
            return events;
        }
    }
}
