package com.zalmerel.app.data.model;

import java.util.List;

public class BettingModelHistoryResponse {

    private BettingModelHistoryData data;

    private String message;

    private String status;

    public BettingModelHistoryData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public class BettingModelHistoryData {

        private String message;

        private String[] fields;

        private List<BettingModelPicks> picks;

        private List<BettingModelSports> sports;

        public String getMessage() {
            return message;
        }

        public String[] getFields() {
            return fields;
        }

        public List<BettingModelPicks> getPicks() {
            return picks;
        }

        public List<BettingModelSports> getSports() {
            return sports;
        }
    }

    public class BettingModelPicks {

        private List<String> v_team;

        private List<String> h_team;

        public List<String> getV_team() {
            return v_team;
        }

        public List<String> getH_team() {
            return h_team;
        }
    }

    public class BettingModelSports {

        private String name;

        private String request;

        public String getName() {
            return name;
        }

        public String getRequest() {
            return request;
        }
    }
}
