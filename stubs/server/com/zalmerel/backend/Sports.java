/*
 * Backend stand-in (see BackendServer): sports content, answered from seed.json by the sport,
 * game, dates, tab and page that each request names. Games, their detail tabs, the odds grid and
 * fights are here; articles, futures, stats and standings are in SportsContent.
 */
package com.zalmerel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.zalmerel.backend.BackendServer.reply;

public class Sports {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter GAME_TIME = DateTimeFormatter.ofPattern("yyyyMMdd hh:mm:ss a", Locale.US);
    private static final String[] MARKETS = {"Spread", "Total", "Money Line"};

    final BackendServer server;

    Sports(BackendServer server) {
        this.server = server;
        server.routes.put("get_all_sports", r -> reply(true, "", server.seed.get("sports")));
        server.routes.put("get_betting_model_sports", r -> {
            JsonArray modelSports = new JsonArray();
            JsonArray names = server.seed.getAsJsonArray("betting_model_sports");
            for (JsonElement sport : server.seed.getAsJsonArray("sports")) {
                if (names.contains(sport.getAsJsonObject().get("request_name"))) modelSports.add(sport);
            }
            return reply(true, "", modelSports);
        });
        server.routes.put("get_events", this::events);
        server.routes.put("get_details_of_event", r -> {
            JsonObject game = game(r);
            Map<String, Object> data = teams(r.seg(0), game, "_name");
            data.put("sport", r.seg(0));
            data.put("date", str(game, "date"));
            data.put("time", str(game, "time"));
            data.put("submenus", games(r.seg(0)).get("submenus"));
            return reply(true, "", data);
        });
        server.routes.put("get_matchup", this::matchup);
        server.routes.put("get_odds", this::odds);
        server.routes.put("get_trends", this::trends);
        server.routes.put("get_injuries", this::injuries);
        server.routes.put("get_current_odds_date_week", r -> {
            JsonObject calendar = obj(server.seed.getAsJsonObject("odds_calendar"), r.seg(0));
            if (calendar == null) return reply(false, "No odds calendar for " + r.seg(0) + ".", null);
            JsonArray periods = calendar.getAsJsonArray("periods");
            return reply(true, "", request(periods.get(calendar.get("active").getAsInt()).getAsJsonArray()));
        });
        server.routes.put("get_events_odds_by_date", this::oddsByDate);
        server.routes.put("get_fights_of_sport", this::fights);
        server.routes.put("get_fight_matchup", this::fightMatchup);
        server.routes.put("get_fight_make_pick", this::fightMakePick);
        new SportsContent(this);
    }

    // ----- seed look-ups -----

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    static JsonObject obj(JsonObject parent, String key) {
        return parent != null && parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    static String at(JsonArray a, int i) {
        return a != null && i < a.size() ? a.get(i).getAsString() : "";
    }

    JsonObject team(String sport, String key) {
        JsonObject team = obj(obj(server.seed.getAsJsonObject("teams"), sport), key);
        return team != null ? team : new JsonObject();
    }

    JsonObject games(String sport) {
        return obj(server.seed.getAsJsonObject("games"), sport);
    }

    List<JsonObject> gameList(String sport) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject games = games(sport);
        if (games != null) games.getAsJsonArray("events").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The game a detail request names: sport/visitor/home/date/time. */
    JsonObject game(BackendServer.Request r) {
        for (JsonObject g : gameList(r.seg(0))) {
            if (str(g, "v").equals(r.seg(1)) && str(g, "h").equals(r.seg(2))
                    && str(g, "date").equals(r.seg(3)) && str(g, "time").equals(r.seg(4).trim())) return g;
        }
        throw new IllegalArgumentException("No game " + String.join("/", r.segments));
    }

    /** Both sides of a game: v_team/h_team + nameSuffix, _short_name, _request, _logo, _show. */
    Map<String, Object> teams(String sport, JsonObject game, String nameSuffix) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String side : new String[]{"v", "h"}) {
            JsonObject team = team(sport, str(game, side));
            out.put(side + "_team" + nameSuffix, str(team, "name"));
            out.put(side + "_team_short_name", str(team, "short"));
            out.put(side + "_team_request", str(game, side));
            out.put(side + "_team_logo", str(team, "logo"));
            out.put(side + "_team_show", str(team, "show"));
        }
        return out;
    }

    /** One sportsbook's lines of a game for one menu: visitor spread, total, visitor and home money line. */
    static JsonArray line(JsonObject game, String menu, int book) {
        JsonObject lines = game.getAsJsonObject("lines");
        return lines.has(menu) ? lines.getAsJsonArray(menu).get(book).getAsJsonArray() : null;
    }

    static String flip(String spread) {
        if (spread.startsWith("-")) return "+" + spread.substring(1);
        if (spread.startsWith("+")) return "-" + spread.substring(1);
        return spread;
    }

    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String percent(String record) {
        String[] wl = record.split("-");
        double games = Double.parseDouble(wl[0]) + Double.parseDouble(wl[1]);
        return games == 0 ? "0%" : String.format(Locale.US, "%.1f%%", 100 * Double.parseDouble(wl[0]) / games);
    }

    static String request(JsonArray period) {
        return period.get(0).getAsString().toLowerCase(Locale.US).replace(' ', '-');
    }

    // ----- games -----

    private Object events(BackendServer.Request r) {
        String sport = r.seg(0);
        JsonObject games = games(sport);
        List<Object> events = new ArrayList<>();
        for (JsonObject g : gameList(sport)) {
            Map<String, Object> event = teams(sport, g, "");
            event.put("date", str(g, "date"));
            event.put("time", str(g, "time"));
            List<Object> results = new ArrayList<>();
            for (String menu : g.getAsJsonObject("lines").keySet()) {
                JsonArray l = line(g, menu, 0);
                results.add(map("menu", menu, "result", map("v_spread", at(l, 0), "h_spread", flip(at(l, 0)),
                        "over_total", "o" + at(l, 1), "under_total", "u" + at(l, 1),
                        "v_money_line", at(l, 2), "h_money_line", at(l, 3))));
            }
            event.put("results", results);
            events.add(event);
        }
        Object fields = games != null ? games.get("fields") : new JsonArray();
        Object submenus = games != null ? games.get("submenus") : new JsonArray();
        return reply(true, events.isEmpty() ? "No games scheduled." : "",
                map("sport", sport, "fields", fields, "submenus", submenus, "events", events));
    }

    private Object matchup(BackendServer.Request r) {
        String sport = r.seg(0);
        JsonObject game = game(r);
        JsonObject v = team(sport, str(game, "v"));
        JsonObject h = team(sport, str(game, "h"));
        Map<String, Object> picks = teams(sport, game, "_name");
        picks.put("time", str(game, "time"));
        JsonArray l = line(game, "Game", 0);
        Map<String, Object> prediction = map("title", "Projected Score", "v_team", "-", "h_team", "-", "who_win", "", "des", "");
        List<Object> consensus = new ArrayList<>();
        if (l != null) {
            double spread = Double.parseDouble(at(l, 0));
            double total = Double.parseDouble(at(l, 1));
            prediction.put("v_team", number((total - spread) / 2));
            prediction.put("h_team", number((total + spread) / 2));
            prediction.put("who_win", (spread > 0 ? str(h, "short") : str(v, "short")) + " by " + number(Math.abs(spread)));
            prediction.put("des", "From the " + server.seed.getAsJsonArray("sportsbooks").get(0).getAsJsonObject().get("name").getAsString()
                    + " line: " + str(v, "short") + " " + at(l, 0) + ", total " + at(l, 1) + ".");
            JsonArray bets = game.getAsJsonArray("consensus");
            String[][] sides = {{str(v, "short"), at(l, 0), str(h, "short"), flip(at(l, 0))},
                    {"Over", "o" + at(l, 1), "Under", "u" + at(l, 1)},
                    {str(v, "short"), at(l, 2), str(h, "short"), at(l, 3)}};
            for (int i = 0; i < MARKETS.length; i++) {
                String f1 = bets == null ? "N/A" : bets.get(i).getAsInt() + "%";
                String f2 = bets == null ? "N/A" : (100 - bets.get(i).getAsInt()) + "%";
                consensus.add(map("title", MARKETS[i], "res", map("f1_text", sides[i][0], "f1_val", sides[i][1], "f1_consensus", f1,
                        "f2_text", sides[i][2], "f2_val", sides[i][3], "f2_consensus", f2)));
            }
        }
        List<Object> rows = new ArrayList<>();
        rows.add(map("name", "Record", "v_team", str(v, "rec"), "h_team", str(h, "rec")));
        if (v.has("ats")) rows.add(map("name", "ATS", "v_team", at(v.getAsJsonArray("ats"), 0), "h_team", at(h.getAsJsonArray("ats"), 0)));
        if (v.has("ou")) rows.add(map("name", "Over/Under", "v_team", str(v, "ou"), "h_team", str(h, "ou")));
        picks.put("prediction", prediction);
        picks.put("consensus", consensus);
        picks.put("standings", map("tabs", List.of(str(v, "short"), "Season", str(h, "short")), "lists", rows));
        return reply(true, "", map("sport", sport, "picks", picks));
    }

    /** The game's lines, one tab per sportsbook. */
    private Object odds(BackendServer.Request r) {
        String sport = r.seg(0);
        JsonObject game = game(r);
        JsonObject v = team(sport, str(game, "v"));
        JsonObject h = team(sport, str(game, "h"));
        List<Object> tabs = new ArrayList<>();
        JsonArray books = server.seed.getAsJsonArray("sportsbooks");
        for (int b = 0; b < books.size() && !game.getAsJsonObject("lines").keySet().isEmpty(); b++) {
            List<Object> rows = new ArrayList<>();
            for (String menu : game.getAsJsonObject("lines").keySet()) {
                JsonArray l = line(game, menu, b);
                rows.add(List.of(menu + " (Spread)", at(l, 0), flip(at(l, 0))));
                rows.add(List.of(menu + " (Total)", "o" + at(l, 1), "u" + at(l, 1)));
                rows.add(List.of(menu + " (Money Line)", at(l, 2), at(l, 3)));
            }
            tabs.add(map("name", str(books.get(b).getAsJsonObject(), "name"), "column", List.of(str(v, "show"), str(h, "show")),
                    "fields", List.of("Line", str(v, "short"), str(h, "short")), "results", rows));
        }
        return reply(true, "", map("odds", map("odds_message", "Lines are not posted yet for this game.",
                "sportsbooks", map("title", "Sportsbooks", "tabs", tabs))));
    }

    private Object trends(BackendServer.Request r) {
        String sport = r.seg(0);
        JsonObject game = game(r);
        String vKey = str(game, "v");
        String hKey = str(game, "h");
        JsonObject v = team(sport, vKey);
        JsonObject h = team(sport, hKey);
        List<Object> meetings = new ArrayList<>();
        JsonArray past = server.seed.getAsJsonObject("meetings").getAsJsonArray(sport);
        for (int i = 0; past != null && i < past.size(); i++) {
            JsonArray m = past.get(i).getAsJsonArray();
            if (!(m.get(1).getAsString() + m.get(2).getAsString()).matches(vKey + hKey + "|" + hKey + vKey)) continue;
            int vs = m.get(3).getAsInt();
            int hs = m.get(4).getAsInt();
            String date = LocalDate.parse(m.get(0).getAsString(), DAY).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
            meetings.add(List.of(
                    List.of(date, str(team(sport, m.get(1).getAsString()), "short"), String.valueOf(vs), vs > hs ? "W" : "L"),
                    List.of("", str(team(sport, m.get(2).getAsString()), "short"), String.valueOf(hs), hs > vs ? "W" : "L")));
        }
        List<Object> season = new ArrayList<>();
        season.add(List.of(str(v, "rec"), "Record", str(h, "rec")));
        List<Object> split = new ArrayList<>();
        if (v.has("ats") && h.has("ats")) {
            season.add(List.of(at(v.getAsJsonArray("ats"), 0), "ATS", at(h.getAsJsonArray("ats"), 0)));
            season.add(List.of(str(v, "ou"), "Over/Under", str(h, "ou")));
            split.add(List.of(at(v.getAsJsonArray("ats"), 2), "ATS (road / home)", at(h.getAsJsonArray("ats"), 1)));
        }
        Map<String, Object> trends = teams(sport, game, "_name");
        trends.put("time", str(game, "time"));
        trends.put("trend_message", meetings.isEmpty() ? "No recent meetings." : "");
        trends.put("h_to_h", map("fields", List.of("Head to Head"), "message", trends.get("trend_message"),
                "results", map("fields", List.of("Date", "Team", "Score", "Result"), "data", meetings)));
        trends.put("trends", map("fields", List.of(str(v, "short"), "Trend", str(h, "short")), "message", "",
                "tabs", List.of(map("name", "Season", "message", "", "data", List.of(map("results", season))),
                        map("name", "Road / Home", "message", "", "data", List.of(map("results", split))))));
        return reply(true, "", map("sport", sport, "trends", trends));
    }

    private Object injuries(BackendServer.Request r) {
        String sport = r.seg(0);
        JsonObject game = game(r);
        JsonObject report = obj(server.seed.getAsJsonObject("injuries"), sport);
        List<Object> tabs = new ArrayList<>();
        for (String side : new String[]{"v", "h"}) {
            if (report == null) break;
            String shortName = str(team(sport, str(game, side)), "short");
            Object players = report.has(str(game, side)) ? report.get(str(game, side)) : new JsonArray();
            tabs.add(map("name", shortName, "message", "No injuries reported for " + shortName + ".",
                    "fields", List.of("Player", "Pos", "Injury", "Status"), "results", players));
        }
        return reply(true, "", map("injuries", map("injuries_message", "No injury report for " + sport.toUpperCase(Locale.US) + ".", "tabs", tabs)));
    }

    // ----- odds grid by date or week -----

    private Object oddsByDate(BackendServer.Request r) {
        String sport = r.seg(0);
        String wanted = r.seg(1).trim();
        JsonObject calendar = obj(server.seed.getAsJsonObject("odds_calendar"), sport);
        if (calendar == null) throw new IllegalArgumentException("No odds calendar for " + sport);
        JsonArray periods = calendar.getAsJsonArray("periods");
        int index = -1;
        List<Object> dateWeeks = new ArrayList<>();
        for (int i = 0; i < periods.size(); i++) {
            JsonArray p = periods.get(i).getAsJsonArray();
            if (request(p).equals(wanted)) index = i;
            dateWeeks.add(map("display", at(p, 0), "request", request(p), "is_active", String.valueOf(i == calendar.get("active").getAsInt())));
        }
        if (index < 0) throw new IllegalArgumentException("No period " + wanted);
        LocalDate from = LocalDate.parse(at(periods.get(index).getAsJsonArray(), 1), DAY);
        int other = index + 1 < periods.size() ? index + 1 : index - 1;
        long days = other < 0 ? 1 : Math.abs(LocalDate.parse(at(periods.get(other).getAsJsonArray(), 1), DAY).toEpochDay() - from.toEpochDay());
        JsonArray books = server.seed.getAsJsonArray("sportsbooks");
        List<Object> results = new ArrayList<>();
        for (JsonObject g : gameList(sport)) {
            long day = LocalDate.parse(str(g, "date"), DAY).toEpochDay() - from.toEpochDay();
            if (day < 0 || day >= days) continue;
            Map<String, Object> row = teams(sport, g, "");
            row.put("date_time", LocalDateTime.parse(str(g, "date") + " " + str(g, "time"), GAME_TIME)
                    .format(DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.US)));
            for (String side : new String[]{"v", "h"}) {
                List<Object> tabs = new ArrayList<>();
                for (String market : MARKETS) {
                    List<String> values = new ArrayList<>();
                    for (int b = 0; b < books.size(); b++) {
                        JsonArray l = line(g, "Game", b);
                        if (l == null) values.add("-");
                        else if (market.equals("Spread")) values.add(side.equals("v") ? at(l, 0) : flip(at(l, 0)));
                        else if (market.equals("Total")) values.add((side.equals("v") ? "o" : "u") + at(l, 1));
                        else values.add(at(l, side.equals("v") ? 2 : 3));
                    }
                    tabs.add(map("name", market, "values", values));
                }
                row.put(side + "_team_values", map("tabs", tabs));
            }
            results.add(row);
        }
        List<Object> sportsBooks = new ArrayList<>();
        books.forEach(b -> sportsBooks.add(map("link", str(b.getAsJsonObject(), "logo"), "sportsbookLink", str(b.getAsJsonObject(), "link"))));
        String display = at(periods.get(index).getAsJsonArray(), 0);
        return reply(true, results.isEmpty() ? "No games for " + display + "." : "",
                map("sport", sport, "date_week", display, "results", results, "tabs", MARKETS, "fields", MARKETS,
                        "odds_date_week", dateWeeks, "sportsBooks", sportsBooks));
    }

    // ----- fights -----

    private List<JsonObject> fightEvents(String sport) {
        List<JsonObject> out = new ArrayList<>();
        if (sport.equalsIgnoreCase("ufc")) server.seed.getAsJsonArray("fights").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static Map<String, Object> fighter(String side, JsonArray f) {
        return map(side + "_FighterId", at(f, 0), side + "_Fighter_Name", at(f, 1), side + "_Fighter_show", at(f, 2));
    }

    private Object fights(BackendServer.Request r) {
        List<Object> fights = new ArrayList<>();
        for (JsonObject e : fightEvents(r.seg(0))) {
            List<Object> bouts = new ArrayList<>();
            for (JsonElement b : e.getAsJsonArray("bouts")) {
                JsonObject bout = b.getAsJsonObject();
                Map<String, Object> fight = map("FightId", str(bout, "id"));
                fight.putAll(fighter("A", bout.getAsJsonArray("a")));
                fight.putAll(fighter("B", bout.getAsJsonArray("b")));
                fight.put("results", map("A_Fighter_Moneyline", at(bout.getAsJsonArray("a"), 3), "B_Fighter_Moneyline", at(bout.getAsJsonArray("b"), 3)));
                bouts.add(fight);
            }
            fights.add(map("event_id", str(e, "id"), "event_short_name", str(e, "name"), "event_date", str(e, "date"),
                    "event_time", str(e, "time"), "event_fights", bouts));
        }
        return reply(true, fights.isEmpty() ? "No fights scheduled." : "", map("fields", List.of("Fighter", "Money Line"),
                "sport", r.seg(0), "submenus", List.of("Matchup", "Make A Pick"), "fights", fights));
    }

    /** The event and the bout of sport/event/date/time/fight, or null. */
    private JsonObject[] bout(BackendServer.Request r) {
        for (JsonObject e : fightEvents(r.seg(0))) {
            if (!str(e, "id").equals(r.seg(1)) || !str(e, "date").equals(r.seg(2)) || !str(e, "time").equals(r.seg(3))) continue;
            for (JsonElement b : e.getAsJsonArray("bouts")) {
                if (str(b.getAsJsonObject(), "id").equals(r.seg(4))) return new JsonObject[]{e, b.getAsJsonObject()};
            }
        }
        return null;
    }

    /** sport/event/date/time/fight. */
    private Object fightMatchup(BackendServer.Request r) {
        JsonObject[] found = bout(r);
        if (found == null) throw new IllegalArgumentException("No fight " + String.join("/", r.segments));
        JsonObject e = found[0], bout = found[1];
        JsonArray a = bout.getAsJsonArray("a");
        JsonArray o = bout.getAsJsonArray("b");
        return reply(true, "", map("A_Fighter_Name", at(a, 1), "B_Fighter_Name", at(o, 1), "time", str(e, "time"),
                "matchup", map("weightclass", map("fields", List.of(at(a, 1), str(bout, "class"), at(o, 1)),
                        "results", List.of(List.of(at(a, 2), "Record", at(o, 2)), List.of(at(a, 3), "Money Line", at(o, 3)))))));
    }

    /** sport/event/date/time/fight: the money line of the fights list and the bout's total rounds, sides named by last name. */
    private Object fightMakePick(BackendServer.Request r) {
        JsonObject[] found = bout(r);
        if (found == null) return reply(false, "Fight not found.", null);
        JsonObject e = found[0], bout = found[1];
        JsonArray a = bout.getAsJsonArray("a");
        JsonArray o = bout.getAsJsonArray("b");
        JsonArray rounds = bout.getAsJsonArray("rounds");
        String aLast = at(a, 1).substring(at(a, 1).lastIndexOf(' ') + 1);
        String bLast = at(o, 1).substring(at(o, 1).lastIndexOf(' ') + 1);
        return reply(true, "", map("sport", r.seg(0), "event_id", str(e, "id"), "FightId", str(bout, "id"),
                "A_FighterId", at(a, 0), "A_Fighter_Name", at(a, 1), "B_FighterId", at(o, 0), "B_Fighter_Name", at(o, 1),
                "date", str(e, "date"), "time", str(e, "time"), "submenus", List.of("Matchup", "Make A Pick"),
                "makeapick", List.of(
                        map("name", "money line", "result", map("A_Fighter_text", aLast, "A_Fighter_val", at(a, 3),
                                "B_Fighter_text", bLast, "B_Fighter_val", at(o, 3))),
                        map("name", "total rounds", "result", map("A_Fighter_text", "Over", "A_Fighter_val", at(rounds, 0),
                                "B_Fighter_text", "Under", "B_Fighter_val", at(rounds, 1))))));
    }
}
