/*
 * Backend stand-in (see BackendServer): leaderboards and leader profiles computed from the placed
 * bets, who follows whom, and each user's notifications.
 */
package com.zalmerel.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static com.zalmerel.backend.BackendServer.reply;

public class Social {

    public static class Notification {
        public String id, body, date, link;
    }

    /** One part of a placed bet that wins or loses on its own: a straight pick, a parlay or a teaser. */
    private static class Entry {
        String userId, kind, sport, status;
        double risk, win;
        long time;
    }

    /** Won, lost and pushed counts and the units won, over some entries. */
    private static class Tally {
        int won, lost, push;
        double units;

        void add(Entry e) {
            if (e.status.equals("WON")) {
                won++;
                units += e.win;
            } else if (e.status.equals("LOST")) {
                lost++;
                units -= e.risk;
            } else if (e.status.equals("PUSH")) {
                push++;
            }
        }

        boolean settled() {
            return won + lost + push > 0;
        }

        String record() {
            return won + "-" + lost + "-" + push;
        }

        String units() {
            return String.format(Locale.US, "%.1f", units + 0.0);
        }
    }

    /** The leaderboard's sorts: the spinner's name and the request it sends, with the days it covers. */
    private static final String[][] SORTS = {{"Overall", "overall", "0"}, {"Last 7 Days", "week", "7"}, {"Last 30 Days", "month", "30"}};

    /** Who each user follows, by user id, in the order followed. */
    public final Map<String, Set<String>> followings = new ConcurrentHashMap<>();
    public final Map<String, List<Notification>> notifications = new ConcurrentHashMap<>();
    private final AtomicInteger nextNotificationId = new AtomicInteger(1);
    private final BackendServer server;

    Social(BackendServer server) {
        this.server = server;
        server.routes.put("get_leader_board", this::leaderBoard);
        server.routes.put("get_detail_leader_info", this::leaderInfo);
        server.routes.put("set_following", this::setFollowing);
        server.routes.put("get_followings", this::followingList);
        server.routes.put("get_notifications", r -> {
            List<Notification> list = notificationsOf(r.seg(0));
            return list == null ? reply(false, "User not found.", null) : reply(true, "", list);
        });
        server.routes.put("delete_one_notification", r -> {
            List<Notification> list = notificationsOf(r.seg(0));
            boolean removed = list != null && list.removeIf(n -> n.id.equals(r.seg(1)));
            return reply(removed, removed ? "Notification deleted." : "Notification not found.", null);
        });
        server.routes.put("delete_notifications", r -> {
            List<Notification> list = notificationsOf(r.seg(0));
            if (list == null) return reply(false, "User not found.", null);
            list.clear();
            return reply(true, "All notifications deleted.", null);
        });
    }

    private List<Entry> entries() {
        List<Entry> out = new ArrayList<>();
        for (JsonObject bet : server.placedBets) {
            String option = text(bet, "bet_option");
            if (option.equals("1")) {
                for (JsonElement pick : bet.getAsJsonArray("betLists")) {
                    JsonObject p = pick.getAsJsonObject();
                    out.add(entry(bet, "straight", text(p, "sportName"), text(p, "risk"), text(p, "win")));
                }
            } else {
                out.add(entry(bet, option.equals("2") ? "parlays" : "teasers", "", text(bet, "risk"), text(bet, "win")));
            }
        }
        return out;
    }

    private static Entry entry(JsonObject bet, String kind, String sport, String risk, String win) {
        Entry e = new Entry();
        e.userId = text(bet, "userId");
        e.kind = kind;
        e.sport = sport;
        e.status = text(bet, "status");
        e.risk = number(risk);
        e.win = number(win);
        e.time = bet.has("time") ? bet.get("time").getAsLong() : 0L;
        return e;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "All" (any case) takes every entry, "teasers" and "parlays" their bets, a sport its straight picks. */
    private static Predicate<Entry> game(String game) {
        String g = game.toLowerCase(Locale.US);
        if (g.equals("all")) return e -> true;
        if (g.equals("teasers") || g.equals("parlays")) return e -> e.kind.equals(g);
        return e -> e.kind.equals("straight") && e.sport.equalsIgnoreCase(g);
    }

    private static Tally tally(List<Entry> entries, String userId, Predicate<Entry> filter) {
        Tally tally = new Tally();
        for (Entry e : entries) {
            if (e.userId.equals(userId) && filter.test(e)) tally.add(e);
        }
        return tally;
    }

    private static String link(Accounts.User user) {
        return user.image_link == null || user.image_link.isEmpty() ? null : user.image_link;
    }

    private Object leaderBoard(BackendServer.Request r) {
        Accounts.User me = server.accounts.users.get(r.seg(1));
        if (me == null) return reply(false, "User not found.", null);
        String[] sort = SORTS[0];
        for (String[] s : SORTS) {
            if (s[1].equals(r.param("sort"))) sort = s;
        }
        long days = Long.parseLong(sort[2]);
        long since = days == 0 ? Long.MIN_VALUE : System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        Predicate<Entry> filter = game(r.seg(0)).and(e -> e.time >= since);
        List<Entry> entries = entries();

        List<Map.Entry<Accounts.User, Tally>> ranked = new ArrayList<>();
        for (Accounts.User user : server.accounts.users.values()) {
            Tally t = tally(entries, user.id, filter);
            if (t.settled()) ranked.add(Map.entry(user, t));
        }
        ranked.sort(Comparator.comparingDouble((Map.Entry<Accounts.User, Tally> e) -> -e.getValue().units)
                .thenComparingInt(e -> -e.getValue().won));
        List<Map<String, String>> leaders = new ArrayList<>();
        for (Map.Entry<Accounts.User, Tally> e : ranked) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("leader_id", e.getKey().id);
            row.put("leader_name", e.getKey().name);
            row.put("leader_ranking", String.valueOf(leaders.size() + 1));
            row.put("leader_units", e.getValue().units());
            row.put("leader_record", e.getValue().record());
            row.put("leader_cover_link", link(e.getKey()));
            leaders.add(row);
        }
        List<Map<String, String>> sorts = new ArrayList<>();
        for (String[] s : SORTS) {
            sorts.add(Map.of("name", s[0], "request", s[1]));
        }
        Tally mine = tally(entries, me.id, filter);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_name", me.name);
        data.put("user_cover_link", link(me));
        data.put("user_record", mine.record());
        data.put("user_units", mine.units());
        data.put("sorts", sorts);
        data.put("leaders", leaders);
        return reply(true, "", data);
    }

    private static Map<String, String> unitsRecord(Tally t) {
        return Map.of("value", t.units(), "wlp_cnt", t.record());
    }

    private Object leaderInfo(BackendServer.Request r) {
        String userId = r.seg(1);
        Accounts.User leader = server.accounts.users.get(r.seg(2));
        if (leader == null) return reply(false, "User not found.", null);
        List<Entry> entries = entries();
        int bets = 0;
        for (JsonObject bet : server.placedBets) {
            if (text(bet, "userId").equals(leader.id)) bets++;
        }
        int followers = 0;
        for (Set<String> followed : followings.values()) {
            if (followed.contains(leader.id)) followers++;
        }
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("show_button", !leader.id.equals(userId));
        follow.put("f_or_uf", followingsOf(userId).contains(leader.id) ? "U" : "F");

        Map<String, Tally> bySport = new LinkedHashMap<>();
        for (Entry e : entries) {
            if (e.userId.equals(leader.id) && e.kind.equals("straight")) {
                bySport.computeIfAbsent(e.sport, s -> new Tally()).add(e);
            }
        }
        List<Map<String, String>> sports = new ArrayList<>();
        bySport.forEach((sport, t) -> sports.add(Map.of("sport_name", sportName(sport), "sport_units", t.units(), "wlp_cnt", t.record())));

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("leader_id", leader.id);
        data.put("leader_name", leader.name);
        data.put("leader_cover_link", link(leader));
        data.put("leader_units", tally(entries, leader.id, game(r.seg(0))).units());
        data.put("parlay", unitsRecord(tally(entries, leader.id, game("parlays"))));
        data.put("teasers", unitsRecord(tally(entries, leader.id, game("teasers"))));
        data.put("sub", List.of(Map.of("des", "Picks", "value", String.valueOf(bets)),
                Map.of("des", "Followers", "value", String.valueOf(followers)),
                Map.of("des", "Following", "value", String.valueOf(followingsOf(leader.id).size()))));
        data.put("follow", follow);
        data.put("total", Map.of("des", "Straight picks by sport", "sports", sports));
        return reply(true, "", data);
    }

    private String sportName(String requestName) {
        for (JsonElement sport : server.seed.getAsJsonArray("sports")) {
            if (text(sport.getAsJsonObject(), "request_name").equalsIgnoreCase(requestName)) {
                return text(sport.getAsJsonObject(), "name");
            }
        }
        return requestName;
    }

    private Set<String> followingsOf(String userId) {
        return followings.computeIfAbsent(userId, id -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Object setFollowing(BackendServer.Request r) {
        Accounts.User user = server.accounts.users.get(r.param("user_id"));
        Accounts.User leader = server.accounts.users.get(r.param("following_id"));
        if (user == null || leader == null || user.id.equals(leader.id)) return reply(false, "User not found.", null);
        if (r.param("f_or_u").equals("F")) {
            if (followingsOf(user.id).add(leader.id)) {
                notify(leader.id, user.name + " started following you.", "");
            }
            return reply(true, "You are now following " + leader.name + ".", null);
        }
        if (r.param("f_or_u").equals("U")) {
            followingsOf(user.id).remove(leader.id);
            return reply(true, "You have unfollowed " + leader.name + ".", null);
        }
        return reply(false, "Unknown action.", null);
    }

    private Object followingList(BackendServer.Request r) {
        Accounts.User user = server.accounts.users.get(r.seg(0));
        List<Entry> entries = entries();
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if (user != null) {
            synchronized (followingsOf(user.id)) {
                for (String id : followingsOf(user.id)) {
                    Accounts.User followed = server.accounts.users.get(id);
                    Tally t = tally(entries, id, e -> true);
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("following_id", id);
                    row.put("following_name", followed.name);
                    row.put("following_cover_link", link(followed));
                    row.put("following_record", t.record());
                    row.put("following_units", t.units());
                    row.put("following_win_cnt", String.valueOf(t.won));
                    list.add(row);
                }
            }
            Tally mine = tally(entries, user.id, e -> true);
            data.put("user_id", user.id);
            data.put("user_name", user.name);
            data.put("user_cover_link", link(user));
            data.put("user_record", mine.record());
            data.put("user_units", mine.units());
        }
        data.put("followings", list);
        return reply(user != null, user != null ? "" : "User not found.", data);
    }

    /** A user's notifications, newest first; a user's first read gives them the seed's notifications. */
    private List<Notification> notificationsOf(String userId) {
        if (!server.accounts.users.containsKey(userId)) return null;
        return notifications.computeIfAbsent(userId, id -> {
            List<Notification> list = new CopyOnWriteArrayList<>();
            for (JsonElement seeded : server.seed.getAsJsonArray("notifications")) {
                Notification n = BackendServer.GSON.fromJson(seeded, Notification.class);
                n.id = String.valueOf(nextNotificationId.getAndIncrement());
                list.add(n);
            }
            return list;
        });
    }

    private void notify(String userId, String body, String link) {
        Notification n = new Notification();
        n.id = String.valueOf(nextNotificationId.getAndIncrement());
        n.body = body;
        n.link = link;
        n.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        notificationsOf(userId).add(0, n);
    }
}
