/*
 * Wraps a data object holding a message, a list of field names and a list of picks, each pick made
 * of two string lists, v_team and h_team. Everything is read through getters only, and fields
 * never set stay null.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class ContestHistoryResponse {

    private ContestHistoryData data;

    public ContestHistoryData getData() {
        return data;
    }

    public class ContestHistoryData {

        private String message;

        private List<String> fields;

        private List<Picks> picks;

        public String getMessage() {
            return message;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<Picks> getPicks() {
            return picks;
        }
    }

    public class Picks {

        private List<String> v_team;

        private List<String> h_team;

        public List<String> getV_team() {
            return v_team;
        }

        public List<String> getH_team() {
            return h_team;
        }
    }
}
