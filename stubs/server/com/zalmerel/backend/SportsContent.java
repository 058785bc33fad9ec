/*
 * Backend stand-in (see BackendServer and Sports): articles, futures, ATS stats and standings of
 * a sport, from seed.json.
 */
package com.zalmerel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.zalmerel.backend.BackendServer.reply;
import static com.zalmerel.backend.Sports.at;
import static com.zalmerel.backend.Sports.map;
import static com.zalmerel.backend.Sports.obj;
import static com.zalmerel.backend.Sports.percent;
import static com.zalmerel.backend.Sports.str;

/**
 * Registers five handlers on the server's route table when constructed, each answering from the
 * server's seed JSON for the requested sport. Lists are paged from page 1, five items per page.
 * Every handler replies with a true flag, so an empty result shows only in the message. Futures
 * fall back to the first tab and its first sub-tab when the requested ones are absent. Stats and
 * standings rank teams, highest first, by the number percent() gives for a record. Standings group
 * teams by division in name order and show a division name's first word only where it differs from
 * the one before.
 */
public class SportsContent {

    static final int ARTICLES_PER_PAGE = 5;
    static final int FUTURES_PER_PAGE = 5;

    private final Sports sports;
    private final JsonObject seed;

    SportsContent(Sports sports) {
        this.sports = sports;
        this.seed = sports.server.seed;
        sports.server.routes.put("get_articles", this::articles);
        sports.server.routes.put("get_article", r -> {
            List<Object> found = new ArrayList<>();
            for (JsonElement a : articleList(r.param("sport"))) {
                if (str(a.getAsJsonObject(), "id").equals(r.param("article_id"))) found.add(article(r, a.getAsJsonObject(), true));
            }
            return reply(true, found.isEmpty() ? "Article not found." : "", found);
        });
        sports.server.routes.put("get_future_odds", this::futures);
        sports.server.routes.put("get_stats", this::stats);
        sports.server.routes.put("get_standings", this::standings);
    }

    private static int page(BackendServer.Request r, String key) {
        return r.param(key).isEmpty() ? 1 : Integer.parseInt(r.param(key).trim());
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    // ----- articles -----

    private JsonArray articleList(String sport) {
        JsonObject all = seed.getAsJsonObject("articles");
        return all.has(sport) ? all.getAsJsonArray(sport) : new JsonArray();
    }

    private static Map<String, Object> article(BackendServer.Request r, JsonObject a, boolean withBody) {
        Map<String, Object> out = map("id", str(a, "id"), "title", str(a, "title"), "article_image", str(a, "image"),
                "published_date", str(a, "date"), "publisher_name", str(a, "by"),
                "publisher_image", r.baseUrl + "images/publisher.png", "time_to_read", str(a, "min"));
        if (withBody) out.put("article", str(a, "body"));
        return out;
    }

    /** sport and start (the page, from 1); a sport without articles has no data at all. */
    private Object articles(BackendServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        articleList(r.param("sport")).forEach(a -> all.add(a.getAsJsonObject()));
        if (all.isEmpty()) return reply(true, "No articles yet.", null);
        List<Object> items = new ArrayList<>();
        for (JsonObject a : slice(all, page(r, "start"), ARTICLES_PER_PAGE)) items.add(article(r, a, false));
        return reply(true, "", items);
    }

    // ----- futures -----

    /** sport, with page, tab and sub_tab (the first tab and sub-tab when absent). */
    private Object futures(BackendServer.Request r) {
        String sport = r.seg(0);
        JsonObject futures = obj(seed.getAsJsonObject("futures"), sport);
        if (futures == null) return reply(true, "No futures for " + sport.toUpperCase(Locale.US) + ".", null);
        List<Object> tabs = new ArrayList<>();
        JsonObject tab = null;
        for (JsonElement t : futures.getAsJsonArray("tabs")) {
            JsonObject o = t.getAsJsonObject();
            tabs.add(map("name", str(o, "name"), "subTabs", o.has("subs") ? o.getAsJsonObject("subs").keySet() : List.of()));
            if (tab == null || str(o, "name").equals(r.param("tab"))) tab = o;
        }
        String sub = "";
        JsonArray rows = tab.getAsJsonArray("rows");
        if (tab.has("subs")) {
            JsonObject subs = tab.getAsJsonObject("subs");
            sub = subs.has(r.param("sub_tab")) ? r.param("sub_tab") : subs.keySet().iterator().next();
            rows = subs.getAsJsonArray(sub);
        }
        List<JsonArray> all = new ArrayList<>();
        rows.forEach(row -> all.add(row.getAsJsonArray()));
        List<Object> results = new ArrayList<>();
        for (JsonArray row : slice(all, page(r, "page"), FUTURES_PER_PAGE)) {
            JsonObject team = sports.team(sport, at(row, 0));
            List<String> values = new ArrayList<>();
            for (int i = 1; i < row.size(); i++) values.add(at(row, i));
            results.add(map("team_logo", str(team, "logo"), "player_or_team", team.has("name") ? str(team, "name") : at(row, 0), "values", values));
        }
        List<Object> fields = new ArrayList<>();
        for (JsonElement b : seed.getAsJsonArray("sportsbooks")) {
            fields.add(map("link", str(b.getAsJsonObject(), "logo"), "requestValue", str(b.getAsJsonObject(), "name"),
                    "sportsbookLink", str(b.getAsJsonObject(), "link")));
        }
        String label = str(tab, "name") + (sub.isEmpty() ? "" : " " + sub);
        return reply(true, all.isEmpty() ? "No odds posted for " + label + " yet." : "",
                map("sport", sport, "tabs", tabs, "current_tab", str(tab, "name"), "current_sub_tab", sub, "fields", fields,
                        "player_or_team", "Team", "updated_at", str(futures, "updated"), "results", results));
    }

    // ----- ATS stats and standings -----

    /** The sport's teams that have a season record of the given kind. */
    private List<JsonObject> teams(String sport, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject teams = obj(seed.getAsJsonObject("teams"), sport);
        if (teams != null) teams.entrySet().forEach(e -> {
            if (e.getValue().getAsJsonObject().has(key)) out.add(e.getValue().getAsJsonObject());
        });
        return out;
    }

    private static Comparator<JsonObject> byPercent(java.util.function.Function<JsonObject, String> record) {
        return Comparator.comparingDouble((JsonObject t) -> Double.parseDouble(percent(record.apply(t)).replace("%", ""))).reversed();
    }

    private static List<String> row(JsonObject team, String... values) {
        List<String> row = new ArrayList<>(List.of(str(team, "logo"), str(team, "name")));
        row.addAll(List.of(values));
        return row;
    }

    private Object stats(BackendServer.Request r) {
        List<JsonObject> teams = teams(r.seg(0), "ats");
        List<Object> tabs = new ArrayList<>();
        if (!teams.isEmpty()) {
            String[] splits = {"Overall", "Home", "Away"};
            List<Object> atsLists = new ArrayList<>();
            for (int i = 0; i < splits.length; i++) {
                final int split = i;
                teams.sort(byPercent(t -> at(t.getAsJsonArray("ats"), split)));
                List<Object> values = new ArrayList<>();
                for (JsonObject t : teams) values.add(row(t, at(t.getAsJsonArray("ats"), split), percent(at(t.getAsJsonArray("ats"), split))));
                atsLists.add(map("message", "No " + splits[i].toLowerCase(Locale.US) + " games yet.", "values", values));
            }
            teams.sort(byPercent(t -> str(t, "ou")));
            List<Object> ou = new ArrayList<>();
            for (JsonObject t : teams) ou.add(row(t, str(t, "ou"), percent(str(t, "ou"))));
            tabs.add(map("name", "ATS", "slide_tabs", List.of(splits), "fields", List.of("Team", "ATS", "Cover %"),
                    "results", map("lists", atsLists)));
            tabs.add(map("name", "Over/Under", "slide_tabs", List.of(), "fields", List.of("Team", "O/U", "Over %"),
                    "results", map("lists", List.of(map("message", "No totals yet.", "values", ou)))));
        }
        return reply(true, "", map("stats_message", "ATS stats start after the first week of the season.", "tabs", tabs));
    }

    private Object standings(BackendServer.Request r) {
        String sport = r.seg(0);
        List<JsonObject> teams = teams(sport, "div");
        teams.sort(byPercent(t -> str(t, "rec")));
        List<Object> tabs = new ArrayList<>();
        if (!teams.isEmpty()) {
            Map<String, List<Object>> divisions = new TreeMap<>();
            List<Object> league = new ArrayList<>();
            for (JsonObject t : teams) {
                List<String> record = row(t, str(t, "rec"), percent(str(t, "rec")), at(t.getAsJsonArray("ats"), 0));
                divisions.computeIfAbsent(str(t, "div"), d -> new ArrayList<>()).add(record);
                league.add(record);
            }
            List<Object> byDivision = new ArrayList<>();
            String conference = "";
            for (Map.Entry<String, List<Object>> d : divisions.entrySet()) {
                String own = d.getKey().split(" ")[0];
                byDivision.add(map("league", own.equals(conference) ? "" : own, "division", d.getKey(), "records", d.getValue()));
                conference = own;
            }
            List<String> fields = List.of("W-L", "Win %", "ATS");
            tabs.add(map("name", "Division", "fields", fields, "results", byDivision));
            tabs.add(map("name", "League", "fields", fields,
                    "results", List.of(map("league", "", "division", sport.toUpperCase(Locale.US), "records", league))));
        }
        return reply(true, "", map("stats_message", "Standings are posted after the first week of the season.", "tabs", tabs));
    }
}
