/*
 * Backend stand-in (see BackendServer): pick contests. Contests, rules, prizes and each contest's
 * games of the day come from seed.json ("contests"; the games are played today); the users' picks
 * start from the graded picks of seed.json ("contest_picks") and grow with what the app submits.
 * Streaks and leaderboards are computed from the graded picks (status WIN or LOSS).
 */
package com.zalmerel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.zalmerel.backend.BackendServer.reply;

public class Contests {

    static final String[] PICK_FIELDS = {"contest_id", "user_id", "sport", "v_team_name", "h_team_name",
            "v_team_request", "h_team_request", "menu", "option", "field", "value", "game_date", "game_time"};
    static final int HISTORY_PAGE = 10;

    /** Every contest pick: the thirteen submitted fields plus "status" (PENDING, WIN or LOSS). */
    public final List<JsonObject> picks = new CopyOnWriteArrayList<>();
    private final BackendServer server;

    Contests(BackendServer server) {
        this.server = server;
        server.seed.getAsJsonArray("contest_picks").forEach(p -> picks.add(p.getAsJsonObject().deepCopy()));
        server.routes.put("contests", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonElement e : server.seed.getAsJsonArray("contests")) {
                JsonObject c = e.getAsJsonObject();
                list.add(Map.of("id", text(c, "id"), "title", text(c, "title"), "image", text(c, "image"),
                        "contest_type", text(c, "contest_type")));
            }
            return reply(true, "", Map.of("contests", list));
        });
        server.routes.put("rules", r -> {
            JsonObject c = contest(r.seg(0));
            return c == null ? reply(false, "Contest not found.", null) : reply(true, "", Map.of("rules", text(c, "rules")));
        });
        server.routes.put("prizes", r -> {
            JsonObject c = contest(r.seg(0));
            return c == null ? reply(false, "Contest not found.", null)
                    : reply(true, "", Map.of("image", text(c, "prize_image"), "prizes", c.get("prizes")));
        });
        server.routes.put("get_contest_today_pick", r -> todaysPick(r.seg(0), r.seg(1)));
        server.routes.put("check_contest_pick_possible", r -> {
            String refusal = refusal(r.seg(0), r.seg(1));
            return reply(refusal == null, refusal == null ? "" : refusal, null);
        });
        server.routes.put("submit_contest_pick", this::submit);
        server.routes.put("clear_contest_my_pick", r -> {
            JsonObject pick = todaysPickOf(r.seg(0), r.seg(1));
            if (pick == null || !text(pick, "status").equals("PENDING")) {
                return reply(false, "You have no pick to clear today.", null);
            }
            picks.remove(pick);
            return reply(true, "Your pick has been cleared.", null);
        });
        server.routes.put("contest_leaderboards", r -> leaderboard(r.param("contest_id"), r.param("tab")));
        server.routes.put("contest_pick_history", r -> history(r.param("contest_id"), r.param("user_id"), r.param("page")));
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private JsonObject contest(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("contests")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The contest's games of the day, dated today. */
    private JsonArray games(JsonObject contest) {
        JsonArray games = new JsonArray();
        for (JsonElement e : contest.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            game.addProperty("game_date", today());
            games.add(game);
        }
        return games;
    }

    private JsonObject todaysPickOf(String contestId, String userId) {
        for (JsonObject p : picks) {
            if (text(p, "contest_id").equals(contestId) && text(p, "user_id").equals(userId)
                    && text(p, "game_date").equals(today())) return p;
        }
        return null;
    }

    /** Why the user may not pick in this contest now, or null when a pick is possible. */
    private String refusal(String contestId, String userId) {
        if (contest(contestId) == null) return "Contest not found.";
        if (!server.accounts.users.containsKey(userId)) return "Please log in to make a pick.";
        if (todaysPickOf(contestId, userId) != null) {
            return "You have already made your pick for today. Clear it to pick again.";
        }
        return null;
    }

    /** The user's graded picks in the contest, oldest first. */
    private List<JsonObject> graded(String contestId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : picks) {
            String status = text(p, "status");
            if (text(p, "contest_id").equals(contestId) && text(p, "user_id").equals(userId)
                    && (status.equals("WIN") || status.equals("LOSS"))) out.add(p);
        }
        out.sort(Comparator.comparing((JsonObject p) -> text(p, "game_date")).thenComparing(p -> text(p, "game_time")));
        return out;
    }

    /** {current streak, longest streak, wins, losses} of the user's graded picks. */
    private int[] record(String contestId, String userId) {
        int[] rec = new int[4];
        for (JsonObject p : graded(contestId, userId)) {
            if (text(p, "status").equals("WIN")) {
                rec[0]++;
                rec[1] = Math.max(rec[1], rec[0]);
                rec[2]++;
            } else {
                rec[0] = 0;
                rec[3]++;
            }
        }
        return rec;
    }

    private Object todaysPick(String contestId, String userId) {
        JsonObject contest = contest(contestId);
        if (contest == null) return reply(false, "Contest not found.", null);
        JsonArray games = games(contest);
        JsonObject pick = todaysPickOf(contestId, userId);
        Map<String, String> current = new LinkedHashMap<>();
        current.put("option", pick == null ? "No pick yet" : text(pick, "option"));
        current.put("field", pick == null ? "" : text(pick, "field"));
        current.put("value", pick == null ? "" : text(pick, "value"));
        current.put("des", pick == null ? "Choose a side from today's games"
                : text(pick, "v_team_name") + " @ " + text(pick, "h_team_name") + " " + text(pick, "game_time"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", games.size() == 0 ? "There are no games in this contest today." : "");
        data.put("my_streak", Map.of("val", String.valueOf(record(contestId, userId)[0]), "des", "Current Streak"));
        data.put("my_current_pick", current);
        data.put("events", games);
        return reply(true, "", data);
    }

    private Object submit(BackendServer.Request r) {
        String refusal = refusal(r.param("contest_id"), r.param("user_id"));
        if (refusal != null) return reply(false, refusal, null);
        for (JsonElement e : games(contest(r.param("contest_id")))) {
            JsonObject game = e.getAsJsonObject();
            boolean sameGame = true;
            for (String key : new String[]{"sport", "v_team_name", "h_team_name", "v_team_request", "h_team_request", "game_date", "game_time"}) {
                sameGame &= text(game, key).equals(r.param(key));
            }
            JsonObject result = game.getAsJsonObject("result");
            if (!sameGame || !text(result, "menu").equals(r.param("menu"))) continue;
            for (JsonElement v : result.getAsJsonArray("values")) {
                JsonObject pick = v.getAsJsonObject().getAsJsonObject("pick");
                JsonObject dat = pick.getAsJsonObject("dat");
                boolean side = (text(dat, "f1_text").equals(r.param("field")) && text(dat, "f1").equals(r.param("value")))
                        || (text(dat, "f2_text").equals(r.param("field")) && text(dat, "f2").equals(r.param("value")));
                if (text(pick, "name").equals(r.param("option")) && side) {
                    JsonObject stored = new JsonObject();
                    for (String key : PICK_FIELDS) stored.addProperty(key, r.param(key));
                    stored.addProperty("status", "PENDING");
                    picks.add(stored);
                    return reply(true, "Your pick has been submitted. Good luck!", null);
                }
            }
        }
        return reply(false, "This pick is not on today's board.", null);
    }

    /** Users with picks in the contest, ranked by current ("current") or longest streak, then wins. */
    private Object leaderboard(String contestId, String tab) {
        int streak = tab.equals("current") ? 0 : 1;
        List<String> userIds = new ArrayList<>();
        for (JsonObject p : picks) {
            String id = text(p, "user_id");
            if (text(p, "contest_id").equals(contestId) && server.accounts.users.containsKey(id) && !userIds.contains(id)) {
                userIds.add(id);
            }
        }
        Map<String, int[]> records = new LinkedHashMap<>();
        for (String id : userIds) records.put(id, record(contestId, id));
        userIds.sort(Comparator.comparingInt((String id) -> -records.get(id)[streak]).thenComparingInt(id -> -records.get(id)[2]));
        List<Map<String, Object>> results = new ArrayList<>();
        for (String id : userIds) {
            int[] rec = records.get(id);
            results.add(Map.of("user_id", id, "boards", List.of(String.valueOf(results.size() + 1),
                    server.accounts.users.get(id).name, String.valueOf(rec[streak]), rec[2] + "-" + rec[3])));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", results.isEmpty() ? "No picks have been made in this contest yet." : "");
        data.put("fields", List.of("#", "Player", streak == 0 ? "Streak" : "Best Streak", "W-L"));
        data.put("results", results);
        return reply(true, "", data);
    }

    /** The user's picks in the contest, newest first, a page at a time. */
    private Object history(String contestId, String userId, String page) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : picks) {
            if (text(p, "contest_id").equals(contestId) && text(p, "user_id").equals(userId)) mine.add(p);
        }
        mine.sort(Comparator.comparing((JsonObject p) -> text(p, "game_date")).thenComparing(p -> text(p, "game_time")).reversed());
        int from = Math.min((Math.max(Integer.parseInt(page.isEmpty() ? "1" : page), 1) - 1) * HISTORY_PAGE, mine.size());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject p : mine.subList(from, Math.min(from + HISTORY_PAGE, mine.size()))) {
            rows.add(Map.of(
                    "v_team", List.of(text(p, "game_date"), text(p, "sport"), text(p, "v_team_name"), text(p, "field"), text(p, "status")),
                    "h_team", List.of(text(p, "game_time"), "", text(p, "h_team_name"), text(p, "value"), "")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", mine.isEmpty() ? "No picks in this contest yet." : "");
        data.put("fields", List.of("Date", "Sport", "Game", "Pick", "Result"));
        data.put("picks", rows);
        return reply(true, "", data);
    }
}
