/*
 * Models a matchup payload as a tree of mutable holder objects: the top level keeps a status, a
 * message and one MatchupData, which names a sport and carries a MatchupPicks linking to
 * prediction, consensus, standings, pitcher, head-to-head, last-ten and detail sections. Every
 * nested type is a non-static inner class, so building one with new needs an enclosing
 * MatchupResponse, as in outer.new MatchupData(). No field has an initializer and there are no
 * constructors, so each reference stays null until its setter runs. No method validates or
 * converts a value, and each toString dumps its fields, recursing into nested objects.
 */
package com.zalmerel.app.data.model;

import java.util.List;

/**
 * Root of the tree; a reader starts at getData() and walks down through MatchupData.getPicks() to
 * reach every section declared below.
 */
public class MatchupResponse {

    /**
     * Single payload object; stays null when never set, so callers must null-check before calling
     * getPicks() or getSport() on it.
     */
    private MatchupData data;

    private String message;

    /**
     * Kept as a raw String with no enum or range check, so any comparison against expected values
     * is left to the caller.
     */
    private String status;

    public MatchupData getData() {
        return data;
    }

    public void setData(MatchupData data) {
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
        // Nulls print as the text "null" through string concatenation; for example data null,
        // message "m" and status "s" give "ClassPojo [data = null, message = m, status = s]".
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }

    /**
     * One titled consensus entry; MatchupPicks keeps a List of these, so several entries can sit
     * side by side, each with its own ConsensusResult.
     */
    public class MatchupConsensus{

        private String title;

        /**
         * Stays null until setRes is called; toString then prints "res = null" rather than
         * failing.
         */
        private ConsensusResult res;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ConsensusResult getRes() {
            return res;
        }

        public void setRes(ConsensusResult res) {
            this.res = res;
        }

        @Override
        public String toString() {
            return "ClassPojo [title = "+ title +", res = "+ res +"]";
        }

        /**
         * Inner class of an inner class, so an instance needs a MatchupConsensus, which itself
         * needs a MatchupResponse: outer.new MatchupConsensus().new ConsensusResult().
         */
        public class ConsensusResult{

            /**
             * The six fields form two parallel groups, f1_* and f2_*, each with text, val and
             * consensus strings; nothing ties one group to the other or checks that both are
             * filled.
             */
            private String f1_text;

            private String f1_val;

            private String f1_consensus;

            private String f2_text;

            private String f2_val;

            private String f2_consensus;

            public String getF1_consensus() {
                return f1_consensus;
            }

            public void setF1_consensus(String f1_consensus) {
                this.f1_consensus = f1_consensus;
            }

            public String getF1_text() {
                return f1_text;
            }

            public void setF1_text(String f1_text) {
                this.f1_text = f1_text;
            }

            public String getF1_val() {
                return f1_val;
            }

            public void setF1_val(String f1_val) {
                this.f1_val = f1_val;
            }

            public String getF2_consensus() {
                return f2_consensus;
            }

            public void setF2_consensus(String f2_consensus) {
                this.f2_consensus = f2_consensus;
            }

            public String getF2_text() {
                return f2_text;
            }

            public void setF2_text(String f2_text) {
                this.f2_text = f2_text;
            }

            public String getF2_val() {
                return f2_val;
            }

            public void setF2_val(String f2_val) {
                this.f2_val = f2_val;
            }

            @Override
            public String toString() {
                // Prints both groups in declaration order, f1 fields first, then f2, so a dump can
                // be read as two side-by-side triples.
                return "ClassPojo [f1_text = "+ f1_text +", f1_val = "+ f1_val +", f1_consensus = "+ f1_consensus +", f2_text = "+ f2_text +", f2_val = "+ f2_val +", f2_consensus = "+ f2_consensus +"]";
            }
        }
    }

    /**
     * One shape shared by the standings, batting and pitching fields of MatchupPicks, so a change
     * here alters all three sections at once.
     */
    public class MatchupStandings{

        /**
         * Holds the reference passed to setTabs, so later changes to that list show up here.
         */
        private List<String> tabs;

        private String v_team_pitcher;

        private String h_team_pitcher;

        /**
         * Each StandingsList row holds a name plus one value for each team; the list itself
         * carries no count or order rule beyond what the caller adds.
         */
        private List<StandingsList> lists;

        public List<String> getTabs() {
            return tabs;
        }

        public void setTabs(List<String> tabs) {
            this.tabs = tabs;
        }

        public List<StandingsList> getLists() {
            return lists;
        }

        public void setLists(List<StandingsList> lists) {
            this.lists = lists;
        }

        public String getH_team_pitcher() {
            return h_team_pitcher;
        }

        public void setH_team_pitcher(String h_team_pitcher) {
            this.h_team_pitcher = h_team_pitcher;
        }

        public String getV_team_pitcher() {
            return v_team_pitcher;
        }

        public void setV_team_pitcher(String v_team_pitcher) {
            this.v_team_pitcher = v_team_pitcher;
        }

        @Override
        public String toString() {
            return "ClassPojo [tabs = "+ tabs +", v_team_pitcher = "+ v_team_pitcher +", h_team_pitcher = "+ h_team_pitcher +", lists = "+ lists +"]";
        }

    }

    /**
     * A single row of a MatchupStandings section: a label and two raw strings, one per side, with
     * no numeric parsing.
     */
    public class StandingsList{

        private String name;

        private String v_team;

        private String h_team;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getH_team() {
            return h_team;
        }

        public void setH_team(String h_team) {
            this.h_team = h_team;
        }

        public String getV_team() {
            return v_team;
        }

        public void setV_team(String v_team) {
            this.v_team = v_team;
        }

        @Override
        public String toString() {
            return "ClassPojo [name = "+ name +", v_team = "+ v_team +", h_team = "+ h_team +"]";
        }

    }

    /**
     * Prediction section of MatchupPicks; every part, including the winner, is a raw String with
     * no link to the team names stored in MatchupPicks.
     */
    public class MatchupPrediction{

        private String title;

        private String v_team;

        private String h_team;

        /**
         * Plain String; nothing checks that it matches v_team or h_team, so callers comparing it
         * must use the same text the sender used.
         */
        private String who_win;

        private String des;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getV_team() {
            return v_team;
        }

        public void setV_team(String v_team) {
            this.v_team = v_team;
        }

        public String getH_team() {
            return h_team;
        }

        public void setH_team(String h_team) {
            this.h_team = h_team;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getWho_win() {
            return who_win;
        }

        public void setWho_win(String who_win) {
            this.who_win = who_win;
        }

        @Override
        public String toString() {
            return "ClassPojo [title = "+ title +", v_team = "+ v_team +", h_team = "+ h_team +", who_win = "+ who_win +", des = "+ des +"]";
        }

    }


    /**
     * Hub of the matchup: the visiting (v_) and home (h_) team fields come as parallel sets of
     * name, short name, request, logo and show strings, followed by references to every detail
     * section. Every section reference starts null, so a reader must check each one it uses.
     */
    public class MatchupPicks{

        /**
         * Kept as an unparsed String; any date or time handling is up to the caller.
         */
        private String time;

        private String v_team_name;

        private String v_team_short_name;

        private String v_team_request;

        private String v_team_logo;

        private String v_team_show;

        private String h_team_name;

        private String h_team_short_name;

        private String h_team_request;

        private String h_team_logo;

        private String h_team_show;

        private MatchupPrediction prediction;

        /**
         * A List rather than one object, so there may be zero, one or many consensus entries; a
         * null list and an empty list are both possible and are distinct.
         */
        private List<MatchupConsensus> consensus;

        /**
         * standings, batting and pitching all share the MatchupStandings type, so the getter
         * called, not the object's contents, tells which section it is.
         */
        private MatchupStandings standings;

        private MatchupStandings batting;

        private MatchupStandings pitching;

        private String matchup_message;

        /**
         * Pitchers, h_to_h and team_last_10 each use their own holder type declared below, unlike
         * the three MatchupStandings fields.
         */
        private Pitchers pitchers;

        private PreviousRecords h_to_h;

        private TeamLast10 team_last_10;

        /**
         * scoring, rushing, team_stats, passing, returns and advanced_defense all hold the same
         * MatchupDetailResponse type, so code choosing a section does so only through which getter
         * it calls.
         */
        private MatchupDetailResponse scoring;

        private MatchupDetailResponse rushing;

        private MatchupDetailResponse team_stats;

        private MatchupDetailResponse passing;

        private MatchupDetailResponse returns;

        private MatchupDetailResponse advanced_defense;

        public String getMatchup_message() {
            return matchup_message;
        }

        public void setMatchup_message(String matchup_message) {
            this.matchup_message = matchup_message;
        }

        public List<MatchupConsensus> getConsensus() {
            return consensus;
        }

        public void setConsensus(List<MatchupConsensus> consensus) {
            this.consensus = consensus;
        }

        public MatchupStandings getBatting() {
            return batting;
        }

        public void setBatting(MatchupStandings batting) {
            this.batting = batting;
        }

        public MatchupPrediction getPrediction() {
            return prediction;
        }

        public void setPrediction(MatchupPrediction prediction) {
            this.prediction = prediction;
        }

        public MatchupStandings getStandings() {
            return standings;
        }

        public void setStandings(MatchupStandings standings) {
            this.standings = standings;
        }

        public MatchupStandings getPitching() {
            return pitching;
        }

        public void setPitching(MatchupStandings pitching) {
            this.pitching = pitching;
        }

        public String getH_team_logo() {
            return h_team_logo;
        }

        public void setH_team_logo(String h_team_logo) {
            this.h_team_logo = h_team_logo;
        }

        public String getH_team_name() {
            return h_team_name;
        }

        public void setH_team_name(String h_team_name) {
            this.h_team_name = h_team_name;
        }

        public String getH_team_request() {
            return h_team_request;
        }

        public void setH_team_request(String h_team_request) {
            this.h_team_request = h_team_request;
        }

        public String getH_team_short_name() {
            return h_team_short_name;
        }

        public void setH_team_short_name(String h_team_short_name) {
            this.h_team_short_name = h_team_short_name;
        }

        public String getH_team_show() {
            return h_team_show;
        }

        public void setH_team_show(String h_team_show) {
            this.h_team_show = h_team_show;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getV_team_logo() {
            return v_team_logo;
        }

        public void setV_team_logo(String v_team_logo) {
            this.v_team_logo = v_team_logo;
        }

        public String getV_team_name() {
            return v_team_name;
        }

        public void setV_team_name(String v_team_name) {
            this.v_team_name = v_team_name;
        }

        public String getV_team_request() {
            return v_team_request;
        }

        public void setV_team_request(String v_team_request) {
            this.v_team_request = v_team_request;
        }

        public String getV_team_short_name() {
            return v_team_short_name;
        }

        public void setV_team_short_name(String v_team_short_name) {
            this.v_team_short_name = v_team_short_name;
        }

        public String getV_team_show() {
            return v_team_show;
        }

        public void setV_team_show(String v_team_show) {
            this.v_team_show = v_team_show;
        }

        public Pitchers getPitchers() {
            return pitchers;
        }

        public void setPitchers(Pitchers pitchers) {
            this.pitchers = pitchers;
        }

        public PreviousRecords getH_to_h() {
            return h_to_h;
        }

        public void setH_to_h(PreviousRecords h_to_h) {
            this.h_to_h = h_to_h;
        }

        public TeamLast10 getTeam_last_10() {
            return team_last_10;
        }

        public void setTeam_last_10(TeamLast10 team_last_10) {
            this.team_last_10 = team_last_10;
        }

        public MatchupDetailResponse getScoring() {
            return scoring;
        }

        public void setScoring(MatchupDetailResponse scoring) {
            this.scoring = scoring;
        }

        public MatchupDetailResponse getRushing() {
            return rushing;
        }

        public void setRushing(MatchupDetailResponse rushing) {
            this.rushing = rushing;
        }

        public MatchupDetailResponse getTeam_stats() {
            return team_stats;
        }

        public void setTeam_stats(MatchupDetailResponse team_stats) {
            this.team_stats = team_stats;
        }

        public MatchupDetailResponse getPassing() {
            return passing;
        }

        public void setPassing(MatchupDetailResponse passing) {
            this.passing = passing;
        }

        public MatchupDetailResponse getReturns() {
            return returns;
        }

        public void setReturns(MatchupDetailResponse returns) {
            this.returns = returns;
        }

        public MatchupDetailResponse getAdvanced_defense() {
            return advanced_defense;
        }

        public void setAdvanced_defense(MatchupDetailResponse advanced_defense) {
            this.advanced_defense = advanced_defense;
        }

        @Override
        public String toString() {
            // Recurses into every nested section's toString, so a fully filled MatchupPicks yields
            // one very long string; unset sections print as "null".
            return "ClassPojo [time = "+ time +", v_team_name = "+ v_team_name +", v_team_short_name = "+ v_team_short_name +", v_team_request = "+ v_team_request +", v_team_logo = "+ v_team_logo +", v_team_show = "+ v_team_show +", h_team_name = "+ h_team_name +", h_team_short_name = "+ h_team_short_name +", h_team_request = "+ h_team_request +", h_team_logo = "+ h_team_logo +", h_team_show = "+ h_team_show +", prediction = "+ prediction +", consensus = "+ consensus+", standings = "+ standings+", batting = "+ batting+", pitching = "+ pitching +", matchup_message = "+ matchup_message +", pitchers = "+ pitchers +", h_to_h = "+ h_to_h +", team_last_10 = "+ team_last_10 +", scoring = "+ scoring +", rushing = "+ rushing +", team_stats = "+ team_stats +", passing = "+ passing +", returns = "+ returns +", advanced_defense = "+ advanced_defense+"]";
        }
    }

    /**
     * Pitchers section: labels in tabs and fields, row data reached through the PitcherLists
     * wrapper, and a message string; nothing checks that tabs and fields line up with the data.
     */
    public class Pitchers{

        private List<String> tabs;

        private List<String> fields;

        /**
         * An extra wrapper object rather than a list, so reaching rows takes
         * getLists().getPitcher_tabs(), with a possible null at each step.
         */
        private PitcherLists lists;

        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<String> getTabs() {
            return tabs;
        }

        public void setTabs(List<String> tabs) {
            this.tabs = tabs;
        }

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public PitcherLists getLists() {
            return lists;
        }

        public void setLists(PitcherLists lists) {
            this.lists = lists;
        }

        @Override
        public String toString() {
            // Prints fields in the order fields, message, lists, tabs, which differs from
            // declaration order.
            return "ClassPojo [fields = " + fields + ", message = " + message + ", lists = " + lists + ", tabs = " + tabs + "]";
        }
    }

    /**
     * Holds only the list of PitcherTabs; it adds a level of nesting between Pitchers and its row
     * data.
     */
    public class PitcherLists{

        private List<PitcherTabs> pitcher_tabs;

        public List<PitcherTabs> getPitcher_tabs() {
            return pitcher_tabs;
        }

        public void setPitcher_tabs(List<PitcherTabs> pitcher_tabs) {
            this.pitcher_tabs = pitcher_tabs;
        }

        @Override
        public String toString() {
            return "ClassPojo [pitcher_tabs = "+ pitcher_tabs +"]";
        }
    }

    /**
     * One named tab of pitcher data with its own message string.
     */
    public class PitcherTabs{

        private String name;

        /**
         * Three nested levels of lists ending in strings; the code fixes no size at any level, so
         * rows may differ in length, and any index lookup must check bounds.
         */
        private List<List<List<String>>> results;

        private String message;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<List<List<String>>> getResults() {
            return results;
        }

        public void setResults(List<List<List<String>>> results) {
            this.results = results;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ClassPojo [name = "+ name +", results = "+ results +", message = "+ message +"]";
        }
    }

    /**
     * Head-to-head section; unlike Pitchers it stores its three-level list directly in lists, with
     * no wrapper object or tab name.
     */
    public class PreviousRecords{

        private List<String> tabs;

        private List<String> fields;

        /**
         * Same three-level nesting as PitcherTabs.results, with no size limit at any level and no
         * check against the labels in fields.
         */
        private List<List<List<String>>> lists;

        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<String> getTabs() {
            return tabs;
        }

        public void setTabs(List<String> tabs) {
            this.tabs = tabs;
        }

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public List<List<List<String>>> getLists() {
            return lists;
        }

        public void setLists(List<List<List<String>>> lists) {
            this.lists = lists;
        }

        @Override
        public String toString() {
            return "ClassPojo [fields = "+ fields +", message = "+ message +", lists = "+ lists +", tabs = "+ tabs +"]";
        }

    }

    /**
     * Last-ten section; tab data sits in team_tabs, a list of TeamLast10Tabs, and the plain tabs
     * and fields lists are separate label lists with no enforced match to it.
     */
    public class TeamLast10{

        private List<String> tabs;

        private List<TeamLast10Tabs> team_tabs;

        private List<String> fields;

        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<String> getTabs() {
            return tabs;
        }

        public void setTabs(List<String> tabs) {
            this.tabs = tabs;
        }

        public List<String> getFields() {
            return fields;
        }

        public void setFields(List<String> fields) {
            this.fields = fields;
        }

        public List<TeamLast10Tabs> getTeam_tabs() {
            return team_tabs;
        }

        public void setTeam_tabs(List<TeamLast10Tabs> team_tabs) {
            this.team_tabs = team_tabs;
        }

        @Override
        public String toString() {
            // Prints fields, message, team_tabs, tabs, an order that differs from declaration
            // order.
            return "ClassPojo [fields = "+ fields +", message = "+ message +", team_tabs = "+ team_tabs +", tabs = "+ tabs +"]";
        }

    }

    /**
     * Same shape as PitcherTabs (name, three-level results, message) but a separate type, so
     * changes to one do not carry over to the other.
     */
    public class TeamLast10Tabs{

        private String name;

        private List<List<List<String>>> results;

        private String message;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<List<List<String>>> getResults() {
            return results;
        }

        public void setResults(List<List<List<String>>> results) {
            this.results = results;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ClassPojo [name = "+ name +", results = "+ results +", message = "+ message +"]";
        }
    }

    /**
     * Flat row of pitcher figures; every value, including those that look numeric such as so, er,
     * ip and pc, is a raw String, so arithmetic needs parsing that may fail on blank or nonnumeric
     * text.
     */
    public class PitcherResults{

        private String win_loss;

        private String bb;

        private String date;

        private String so;

        private String er;

        private String ip;

        private String h;

        private String opp;

        private String pc;

        private String r;

        private String team;

        private String total;

        private String moneyline;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBb() {
            return bb;
        }

        public void setBb(String bb) {
            this.bb = bb;
        }

        public String getEr() {
            return er;
        }

        public void setEr(String er) {
            this.er = er;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getOpp() {
            return opp;
        }

        public void setOpp(String opp) {
            this.opp = opp;
        }

        public String getPc() {
            return pc;
        }

        public void setPc(String pc) {
            this.pc = pc;
        }

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public String getSo() {
            return so;
        }

        public void setSo(String so) {
            this.so = so;
        }

        public String getWin_loss() {
            return win_loss;
        }

        public void setWin_loss(String win_loss) {
            this.win_loss = win_loss;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getMoneyline() {
            return moneyline;
        }

        public void setMoneyline(String moneyline) {
            this.moneyline = moneyline;
        }

        @Override
        public String toString() {
            // Prints fields in an order that differs from declaration order, starting with
            // win_loss and so.
            return "ClassPojo [win_loss = "+ win_loss +", so = "+ so +", er = "+ er +", ip = "+ ip +", h = "+ h +", opp = "+ opp +", bb = "+ bb +", r = "+ r +", pc = "+ pc +", date = "+ date +", team = "+ team +", total = "+ total +", moneyline = "+ moneyline +"]";
        }

    }

    /**
     * Second level of the tree: a sport string and the single MatchupPicks that holds every
     * section; both are null until set.
     */
    public class MatchupData{

        private String sport;

        private MatchupPicks picks;

        public String getSport() {
            return sport;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public MatchupPicks getPicks() {
            return picks;
        }

        public void setPicks(MatchupPicks picks) {
            this.picks = picks;
        }

        @Override
        public String toString() {
            // Delegates to MatchupPicks.toString, so this string contains the whole dump of every
            // section below it.
            return "ClassPojo [sport = "+ sport +", picks = "+ picks +"]";
        }


    }
}
