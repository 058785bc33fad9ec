/*
 * Wraps a data object that holds a user's name, cover link, record and units, a list of sort
 * options and a list of leaders. Each sort option pairs a name with a request string, and each
 * leader carries an id, name, ranking, units, record and cover link, all as strings.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class LeaderboardResponse {

    private LeaderboardData data;

    public LeaderboardData getData() {
        return data;
    }

    public class LeaderboardData {

        private String user_name;

        private String user_cover_link;

        private String user_record;

        private String user_units;

        private List<Sorts> sorts;

        private List<Leaders> leaders;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_cover_link() {
            return user_cover_link;
        }

        public String getUser_record() {
            return user_record;
        }

        public String getUser_units() {
            return user_units;
        }

        public List<Sorts> getSorts() {
            return sorts;
        }

        public List<Leaders> getLeaders() {
            return leaders;
        }
    }

    public class Sorts {

        private String name;

        private String request;

        public String getName() {
            return name;
        }

        public String getRequest() {
            return request;
        }
    }

    /**
     * Shares the field names leader_id, leader_name, leader_units and leader_cover_link with
     * LeaderInfoResponse.LeaderInfoData.
     */
    public class Leaders {

        private String leader_id;

        private String leader_name;

        /**
         * Ranking and units are strings, so ordering leaders by them needs numeric parsing;
         * String.compareTo would put "10" before "9".
         */
        private String leader_ranking;

        private String leader_units;

        private String leader_record;

        private String leader_cover_link;

        public String getLeader_id() {
            return leader_id;
        }

        public String getLeader_name() {
            return leader_name;
        }

        public String getLeader_ranking() {
            return leader_ranking;
        }

        public String getLeader_units() {
            return leader_units;
        }

        public String getLeader_record() {
            return leader_record;
        }

        public String getLeader_cover_link() {
            return leader_cover_link;
        }
    }
}
