/*
 * Wraps a data object with a message, a list of field strings and a list of results, where each
 * result pairs a user_id with a list of board strings. The nested types are inner classes, so each
 * needs an enclosing ContestLeaderboardResponse. All values are strings or string lists read
 * through getters.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class ContestLeaderboardResponse {

    private ContestLeaderboardData data;

    public ContestLeaderboardData getData() {
        return data;
    }

    public class ContestLeaderboardData {

        private String message;

        private List<String> fields;

        private List<ContestLeaderboardResult> results;

        public String getMessage() {
            return message;
        }

        public List<String> getFields() {
            return fields;
        }

        public List<ContestLeaderboardResult> getResults() {
            return results;
        }
    }

    public class ContestLeaderboardResult {

        private String user_id;

        private List<String> boards;

        public String getUser_id() {
            return user_id;
        }

        public List<String> getBoards() {
            return boards;
        }
    }
}
