/*
 * Holds a reply about a user and the users they follow: a status and a message, then
 * FollowingData. FollowingData carries the user's id, name, cover link, record and units strings,
 * plus a list of Followings entries that hold the same kinds of values and a win count. Both
 * nested classes are inner classes, so their instances belong to an enclosing FollowingResponse
 * and must be created through one. Accessors only store and return, and every value, counts
 * included, is a String.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class FollowingResponse {

    private FollowingData data;

    private String message;

    private String status;

    public FollowingData getData() {
        return data;
    }

    public void setData(FollowingData data) {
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


    public class FollowingData {

        private String user_cover_link;

        /**
         * Read and written through getFollowing and setFollowing, whose names drop the trailing s.
         * A tool that maps properties by accessor name will see following, not followings.
         */
        private List<Followings> followings;

        private String user_id;

        private String user_name;

        private String user_record;

        private String user_units;

        public List<Followings> getFollowing() {
            return followings;
        }

        public void setFollowing(List<Followings> followings) {
            this.followings = followings;
        }

        public String getUser_cover_link() {
            return user_cover_link;
        }

        public void setUser_cover_link(String user_cover_link) {
            this.user_cover_link = user_cover_link;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_record() {
            return user_record;
        }

        public void setUser_record(String user_record) {
            this.user_record = user_record;
        }

        public String getUser_units() {
            return user_units;
        }

        public void setUser_units(String user_units) {
            this.user_units = user_units;
        }

        @Override
        public String toString() {
            // Puts followings first even though it is declared second; the list text comes from
            // each Followings.toString.
            return "ClassPojo [followings = " + followings + ", user_cover_link = " + user_cover_link + ", user_id = " + user_id + ", user_name = " + user_name + ", user_record = " + user_record + ", user_units = " + user_units + "]";
        }
    }

    /**
     * One followed user. None of its values are parsed, so following_record, following_units and
     * following_win_cnt all stay as text.
     */
    public class Followings {

        private String following_cover_link;

        private String following_id;

        private String following_name;

        private String following_record;

        private String following_units;

        /**
         * A String rather than a number, so a caller that sums or compares counts must parse it
         * and handle null or non-numeric text.
         */
        private String following_win_cnt;

        public String getFollowing_id() {
            return following_id;
        }

        public void setFollowing_id(String following_id) {
            this.following_id = following_id;
        }

        public String getFollowing_name() {
            return following_name;
        }

        public void setFollowing_name(String following_name) {
            this.following_name = following_name;
        }

        public String getFollowing_cover_link() {
            return following_cover_link;
        }

        public void setFollowing_cover_link(String following_cover_link) {
            this.following_cover_link = following_cover_link;
        }

        public String getFollowing_units() {
            return following_units;
        }

        public void setFollowing_units(String following_units) {
            this.following_units = following_units;
        }

        public String getFollowing_win_cnt() {
            return following_win_cnt;
        }

        public void setFollowing_win_cnt(String following_win_cnt) {
            this.following_win_cnt = following_win_cnt;
        }

        public String getFollowing_record() {
            return following_record;
        }

        public void setFollowing_record(String following_record) {
            this.following_record = following_record;
        }

        @Override
        public String toString() {
            // The order here differs from the declaration order, running from following_id first
            // to following_record last.
            return "ClassPojo [following_id = " + following_id + ", following_name = " + following_name + ", following_cover_link = " + following_cover_link + ", following_units = " + following_units + ", following_win_cnt = " + following_win_cnt + ", following_record = " + following_record + "]";
        }
    }
}
