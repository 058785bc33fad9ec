/*
 * Wraps a data object holding a list of contests, each with an id, title, image and contest_type,
 * all kept as strings. The contest list sits one level below the top object, so callers reach it
 * through getData().getContests(), and either call can return null.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class ContestsResponse {

    private ContestsData data;

    public ContestsData getData() {
        return data;
    }

    public class ContestsData {

        private List<Contest> contests;

        public List<Contest> getContests() {
            return contests;
        }
    }

    public class Contest {

        private String id;

        private String title;

        private String image;

        private String contest_type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getContest_type() {
            return contest_type;
        }
    }
}
