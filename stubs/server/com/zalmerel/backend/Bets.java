/*
 * Backend stand-in (see BackendServer): make-a-pick lines, units left, placing bets, open bets and
 * my picks. Units left are computed from the bets stored in BackendServer.placedBets; a straight
 * bet is stored as one bet per pick.
 */
package com.zalmerel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.zalmerel.backend.BackendServer.reply;

public class Bets {

    private static final int PAGE_SIZE = 10;
    private final BackendServer server;

    Bets(BackendServer server) {
        this.server = server;
        server.routes.put("make_picks_sport", r -> {
            JsonElement lines = server.seed.getAsJsonObject("make_a_pick").get(String.join("/", r.segments));
            JsonObject picks = lines != null ? lines.getAsJsonObject() : new JsonObject();
            if (lines == null) picks.add("results", new JsonArray());
            return Map.of("datas", Map.of("picks", picks));
        });
        server.routes.put("get_bet_options", r -> reply(true, "", server.seed.get("bet_options")));
        server.routes.put("get_teaser_payout_odds", r -> reply(true, "", server.seed.get("teaser_payouts")));
        server.routes.put("check_max_bet_units", r -> units(r.param("user_id"), "1",
                gameKey(r.param("sport"), r.param("v_team_request"), r.param("h_team_request"), r.param("game_date"), r.param("game_time"))));
        server.routes.put("check_parlay_max_bet_units", r -> units(str(r.body, "userId"), "2", null));
        server.routes.put("check_teaser_max_bet_units", r -> units(str(r.body, "userId"), "3", null));
        server.routes.put("place_bet", this::place);
        server.routes.put("get_open_bets", r -> {
            List<Map<String, Object>> lists = new ArrayList<>();
            for (JsonObject bet : bets(r.seg(1), r.seg(0))) {
                if (str(bet, "status").equals("PENDING")) lists.add(row(bet));
            }
            return reply(true, "", Map.of("open_bets", Map.of("lists", lists, "menu", "")));
        });
        server.routes.put("my_picks", this::myPicks);
        server.accounts.profileStats = id -> {
            double[] totals = totals(bets(id, null));
            return List.of(Accounts.stat("Record", record(totals)), Accounts.stat("In Play", number(totals[3])),
                    Accounts.stat("Balance", number(totals[2])));
        };
    }

    private int maxUnits(String betOption) {
        return server.seed.getAsJsonObject("max_units").get(betOption).getAsInt();
    }

    /** Units the user may still risk: per game for straight bets, in all for parlays and teasers. */
    private int restUnits(String userId, String betOption, String game) {
        double current = 0;
        for (JsonObject bet : bets(userId, betOption)) {
            if (!str(bet, "status").equals("PENDING")) continue;
            if (game != null && !game.equals(gameKey(bet.getAsJsonArray("betLists").get(0).getAsJsonObject()))) continue;
            current += num(str(bet, "risk"));
        }
        return Math.max(0, maxUnits(betOption) - (int) Math.ceil(current));
    }

    private Object units(String userId, String betOption, String game) {
        int rest = restUnits(userId, betOption, game);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("max_units", String.valueOf(maxUnits(betOption)));
        data.put("current_units", String.valueOf(maxUnits(betOption) - rest));
        data.put("rest_units", String.valueOf(rest));
        data.put("alert", rest == 0 ? (game != null ? "You have no units left on this game." : "You have no units left for this bet type.") : "");
        return reply(true, "", data);
    }

    private Object place(BackendServer.Request r) {
        JsonObject post = r.body;
        String userId = str(post, "userId");
        String option = str(post, "bet_option");
        JsonArray picks = post.getAsJsonArray("betLists");
        if (server.accounts.users.get(userId) == null) return reply(false, "User not found.", List.of());
        if (picks == null || picks.size() == 0) return reply(false, "No picks to place.", List.of());
        if (!option.equals("1")) {
            int rest = restUnits(userId, option, null);
            if (num(str(post, "risk")) > rest) {
                return reply(false, "Only " + rest + " units left for this bet type.", List.of());
            }
            store(post.deepCopy());
            return reply(true, "Your bet has been placed.", List.of());
        }
        // Straight: each pick is its own bet, stored while it fits the units left on its game.
        List<Map<String, String>> refused = new ArrayList<>();
        for (JsonElement element : picks) {
            JsonObject pick = element.getAsJsonObject();
            if (num(str(pick, "risk")) > restUnits(userId, "1", gameKey(pick))) {
                Map<String, String> error = new LinkedHashMap<>();
                for (String key : new String[]{"v_team_request", "h_team_request", "game_date", "game_time", "menu", "option", "field"}) {
                    error.put(key, str(pick, key));
                }
                error.put("sport", str(pick, "sportName"));
                refused.add(error);
                continue;
            }
            JsonObject bet = post.deepCopy();
            bet.addProperty("risk", str(pick, "risk"));
            bet.addProperty("win", str(pick, "win"));
            JsonArray one = new JsonArray();
            one.add(pick);
            bet.add("betLists", one);
            store(bet);
        }
        if (!refused.isEmpty()) {
            return reply(false, refused.size() + " pick(s) are over the units left on their game.", refused);
        }
        return reply(true, "Your bet has been placed.", List.of());
    }

    private void store(JsonObject bet) {
        bet.addProperty("status", "PENDING");
        bet.addProperty("time", System.currentTimeMillis());
        server.placedBets.add(bet);
    }

    private Object myPicks(BackendServer.Request r) {
        boolean current = r.param("tab").equals("current");
        List<JsonObject> all = bets(r.param("user_id"), r.param("bet_option"));
        List<Map<String, Object>> rows = new ArrayList<>();
        List<JsonObject> settled = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject bet = all.get(i);
            boolean pending = str(bet, "status").equals("PENDING");
            if (!pending) settled.add(bet);
            if (pending == current) rows.add(row(bet));
        }
        int page = Math.max(1, (int) num(r.param("page")));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        double[] totals = totals(all);
        Map<String, Object> picks = new LinkedHashMap<>();
        picks.put("record", record(totals));
        picks.put("total_units", number(totals[2]));
        picks.put("lists", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        picks.put("menu", current ? "current" : "past");
        picks.put("totalRisk", (int) totals[3]);
        return reply(true, "", Map.of("picks", picks));
    }

    /** The user's bets, oldest first, of one bet option (all when null). */
    private List<JsonObject> bets(String userId, String betOption) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bet : server.placedBets) {
            if (str(bet, "userId").equals(userId) && (betOption == null || str(bet, "bet_option").equals(betOption))) out.add(bet);
        }
        return out;
    }

    /** Won, lost, net units of the settled bets and units at risk in pending ones. */
    private static double[] totals(List<JsonObject> bets) {
        double[] totals = new double[4];
        for (JsonObject bet : bets) {
            switch (str(bet, "status")) {
                case "WON":
                    totals[0]++;
                    totals[2] += num(str(bet, "win"));
                    break;
                case "LOST":
                    totals[1]++;
                    totals[2] -= num(str(bet, "risk"));
                    break;
                default:
                    totals[3] += num(str(bet, "risk"));
            }
        }
        return totals;
    }

    private static String record(double[] totals) {
        return (int) totals[0] + "-" + (int) totals[1] + "-0";
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    /** A stored bet as the app's Bet row; parlays and teasers list their picks as elements. */
    private Map<String, Object> row(JsonObject bet) {
        String result = result(str(bet, "status"));
        JsonArray picks = bet.getAsJsonArray("betLists");
        Map<String, Object> row = pickRow(picks.get(0).getAsJsonObject(), result);
        row.put("bet_result", result);
        row.put("bet_option", str(bet, "bet_option"));
        row.put("risk", str(bet, "risk"));
        row.put("win", str(bet, "win"));
        List<Map<String, Object>> elements = new ArrayList<>();
        if (!str(bet, "bet_option").equals("1")) {
            for (JsonElement pick : picks) elements.add(pickRow(pick.getAsJsonObject(), result));
            String type = str(bet, "bet_option").equals("2") ? "PARLAY" : "TEASER " + str(bet, "points");
            row.put("title", picks.size() + " TEAM " + type);
        }
        row.put("elements", elements);
        return row;
    }

    private Map<String, Object> pickRow(JsonObject pick, String result) {
        JsonObject game = server.seed.getAsJsonObject("make_a_pick").getAsJsonObject(gameKey(pick));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("sport_name", str(pick, "gameName"));
        row.put("bet_date", str(pick, "game_date"));
        row.put("bet_time", str(pick, "game_time"));
        row.put("v_team_name", str(pick, "vTeamName"));
        row.put("v_team_request", str(pick, "v_team_request"));
        row.put("v_team_logo", str(game, "v_team_logo"));
        row.put("v_team_score", "");
        row.put("h_team_name", str(pick, "hTeamName"));
        row.put("h_team_request", str(pick, "h_team_request"));
        row.put("h_team_logo", str(game, "h_team_logo"));
        row.put("h_team_score", "");
        row.put("menu", str(pick, "menu"));
        row.put("option", str(pick, "option"));
        row.put("field", str(pick, "field"));
        row.put("value", str(pick, "selectedValue"));
        row.put("risk", str(pick, "risk"));
        row.put("win", str(pick, "win"));
        row.put("result", result);
        row.put("title", str(pick, "title"));
        row.put("A_Fighter_Name", str(pick, "A_Fighter_Name"));
        row.put("B_Fighter_Name", str(pick, "B_Fighter_Name"));
        row.put("A_Fighter_Score", "");
        row.put("B_Fighter_Score", "");
        return row;
    }

    private static String result(String status) {
        return status.equals("WON") ? "WIN" : status.equals("LOST") ? "LOSS" : "";
    }

    /** The game a pick belongs to: sport/v/h/date/time (a fight's pick holds its event and fight there). */
    private static String gameKey(JsonObject pick) {
        return gameKey(str(pick, "sportName"), str(pick, "v_team_request"), str(pick, "h_team_request"), str(pick, "game_date"), str(pick, "game_time"));
    }

    private static String gameKey(String sport, String v, String h, String date, String time) {
        return String.join("/", sport, v, h, date, time);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
