/*
 * Wraps one data object describing a single leader. It holds the id, name, cover link and units as
 * strings, plus parlay and teasers records, a sub list, follow settings and a total broken down by
 * sport. Everything is read through getters only.
 */
package com.zalmerel.app.data.model;

import java.util.List;

public class LeaderInfoResponse {

    private LeaderInfoData data;

    public LeaderInfoData getData() {
        return data;
    }

    public class LeaderInfoData {

        private String leader_id;

        private String leader_name;

        private String leader_cover_link;

        private String leader_units;

        /**
         * parlay and teasers share the UnitsRecord type, so both expose the same value and wlp_cnt
         * pair, and a change to UnitsRecord affects both.
         */
        private UnitsRecord parlay;

        private UnitsRecord teasers;

        private List<Sub> sub;

        private Follow follow;

        private Total total;

        public String getLeader_id() {
            return leader_id;
        }

        public String getLeader_name() {
            return leader_name;
        }

        public String getLeader_cover_link() {
            return leader_cover_link;
        }

        public String getLeader_units() {
            return leader_units;
        }

        public UnitsRecord getParlay() {
            return parlay;
        }

        public UnitsRecord getTeasers() {
            return teasers;
        }

        public List<Sub> getSub() {
            return sub;
        }

        public Follow getFollow() {
            return follow;
        }

        public Total getTotal() {
            return total;
        }
    }

    public class UnitsRecord {

        private String value;

        private String wlp_cnt;

        public String getValue() {
            return value;
        }

        public String getWlp_cnt() {
            return wlp_cnt;
        }
    }

    public class Sub {

        private String des;

        private String value;

        public String getDes() {
            return des;
        }

        public String getValue() {
            return value;
        }
    }

    public class Follow {

        /**
         * Boxed Boolean, so getShow_button returns null when unset, and unboxing that into a
         * boolean throws NullPointerException. Boolean.TRUE.equals treats null as false.
         */
        private Boolean show_button;

        private String f_or_uf;

        public Boolean getShow_button() {
            return show_button;
        }

        public String getF_or_uf() {
            return f_or_uf;
        }
    }

    public class Total {

        private String des;

        private List<Sports> sports;

        public String getDes() {
            return des;
        }

        public List<Sports> getSports() {
            return sports;
        }
    }

    public class Sports {

        private String sport_name;

        private String sport_units;

        /**
         * Sports repeats the wlp_cnt string of UnitsRecord but keeps its units under sport_units
         * instead of value.
         */
        private String wlp_cnt;

        public String getSport_name() {
            return sport_name;
        }

        public String getSport_units() {
            return sport_units;
        }

        public String getWlp_cnt() {
            return wlp_cnt;
        }
    }
}
