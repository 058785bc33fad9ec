package com.zalmerel.app.data.model;

import java.util.List;

public class BettingModelResultResponse {

    private BettingModelResultData data;

    private String message;

    private String status;

    public BettingModelResultData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public class BettingModelResultData {

        private List<BettingModelResults> results;

        public List<BettingModelResults> getResults() {
            return results;
        }
    }

    public class BettingModelResults {

        private BettingModelResultSection units;

        private BettingModelResultSection leagues;

        public BettingModelResultSection getUnits() {
            return units;
        }

        public BettingModelResultSection getLeagues() {
            return leagues;
        }
    }

    public class BettingModelResultSection {

        private String title;

        private List<BettingModelResultRes> res;

        public String getTitle() {
            return title;
        }

        public List<BettingModelResultRes> getRes() {
            return res;
        }
    }

    public class BettingModelResultRes {

        private String name;

        private String units;

        private String wlp_cnt;

        public String getName() {
            return name;
        }

        public String getUnits() {
            return units;
        }

        public String getWlp_cnt() {
            return wlp_cnt;
        }
    }
}
