/*
 * Backend stand-in (see BackendServer): user accounts. Registering writes the user's node
 * users/<id> into the Realtime Database stand-in, as the real backend does.
 */
package com.zalmerel.backend;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static com.zalmerel.backend.BackendServer.reply;

public class Accounts {

    public static class User {
        public String id, name, email, password, country, state, image_link = "";
        public boolean loggedIn;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final List<Map<String, String>> questions = new CopyOnWriteArrayList<>();
    public final List<String> resetRequests = new CopyOnWriteArrayList<>();
    /** The profile's record, in-play and balance rows; the bets area computes them from placed bets. */
    public Function<String, List<Map<String, String>>> profileStats = id -> List.of(
            stat("Record", "0-0-0"), stat("In Play", "0"), stat("Balance", "0"));
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final BackendServer server;

    Accounts(BackendServer server) {
        this.server = server;
        for (JsonElement seeded : server.seed.getAsJsonArray("users")) {
            User user = BackendServer.GSON.fromJson(seeded, User.class);
            users.put(user.id, user);
            nextId.set(Math.max(nextId.get(), Integer.parseInt(user.id) + 1));
            writeDatabaseNode(user);
        }
        server.routes.put("register_user", this::register);
        server.routes.put("login_user", this::login);
        server.routes.put("logout", r -> {
            User user = users.get(r.param("id"));
            if (user != null) user.loggedIn = false;
            return reply(user != null, user != null ? "Logout successful." : "User not found.", null);
        });
        server.routes.put("forget", r -> {
            if (byEmail(r.param("email")) == null) return reply(false, "Email address not found.", null);
            resetRequests.add(r.param("email"));
            return reply(true, "Please check your registered email.", null);
        });
        server.routes.put("send_question", r -> {
            if (r.param("question").trim().isEmpty()) return reply(false, "Please enter your question.", null);
            questions.add(Map.of("email", r.param("email"), "question", r.param("question")));
            return reply(true, "Your question has been sent.", null);
        });
        server.routes.put("get_all_countries", r -> reply(true, "", server.seed.get("countries")));
        server.routes.put("get_all_states", r -> reply(true, "", server.seed.get("states")));
        server.routes.put("get_user_record", r -> {
            User user = users.get(r.seg(0));
            return user == null ? reply(false, "User not found.", null) : reply(true, "", profile(user));
        });
        server.routes.put("upload_user_file", r -> {
            User user = users.get(r.param("user_id"));
            if (user == null || r.file == null) return reply(false, "Upload failed.", null);
            String name = "avatar_" + user.id + "_" + System.nanoTime() + ".jpg";
            server.files.put(name, r.file);
            user.image_link = server.baseUrl() + "files/" + name;
            FirebaseDatabase.getInstance().getReference().child("users").child(user.id).child("coverurl").setValue(user.image_link);
            return reply(true, "Profile image updated.", null);
        });
        server.routes.put("change_user_country_state", r -> change(r.param("user_id"), u -> {
            u.country = r.param("country");
            u.state = r.param("state");
        }, "Location updated."));
        server.routes.put("change_user_name", r -> change(r.param("user_id"), u -> u.name = r.param("user_name"), "Username updated."));
        server.routes.put("change_user_email", r -> {
            User other = byEmail(r.param("user_email"));
            if (other != null) return reply(false, "This email is already registered.", null);
            return change(r.param("user_id"), u -> u.email = r.param("user_email"), "Email updated.");
        });
        server.routes.put("app_version", r -> Map.of("version", server.seed.get("latest_app_version").getAsString()));
    }

    static Map<String, String> stat(String name, String value) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("f_name", name);
        row.put("f_value", value);
        return row;
    }

    public User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private Object register(BackendServer.Request r) {
        if (r.param("name").isEmpty() || r.param("email").isEmpty() || r.param("password").isEmpty()) {
            return reply(false, "Please fill in all fields.", null);
        }
        if (byEmail(r.param("email")) != null) return reply(false, "This email is already registered.", null);
        User user = new User();
        user.id = String.valueOf(nextId.getAndIncrement());
        user.name = r.param("name");
        user.email = r.param("email");
        user.password = r.param("password");
        user.country = r.param("country");
        user.state = r.param("state");
        users.put(user.id, user);
        writeDatabaseNode(user);
        return reply(true, "Registration successful.", profile(user));
    }

    private Object login(BackendServer.Request r) {
        User user = byEmail(r.param("email"));
        if (user == null || !user.password.equals(r.param("password"))) {
            return reply(false, "Invalid email or password.", null);
        }
        user.loggedIn = true;
        return reply(true, "Login successful.", profile(user));
    }

    /** One change at a time: users/<id> is written with the edit, so a slower change can't write it back. */
    private synchronized Object change(String userId, java.util.function.Consumer<User> edit, String message) {
        User user = users.get(userId);
        if (user == null) return reply(false, "User not found.", null);
        edit.accept(user);
        writeDatabaseNode(user);
        return reply(true, message, null);
    }

    public Map<String, Object> profile(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("name", user.name);
        data.put("email", user.email);
        data.put("country", user.country);
        data.put("state", user.state);
        data.put("image_link", avatar(user));
        data.put("data", new ArrayList<>(profileStats.apply(user.id)));
        return data;
    }

    /** No avatar yet: the link is left out (Picasso refuses an empty path, and shows the placeholder for none). */
    private static String avatar(User user) {
        return user.image_link == null || user.image_link.isEmpty() ? null : user.image_link;
    }

    /** users/<id> as the app reads it; settings the app wrote there (switches, fcm) stay. */
    private void writeDatabaseNode(User user) {
        Map<String, Object> node = new HashMap<>();
        node.put("user_id", user.id);
        node.put("username", user.name);
        node.put("email", user.email);
        node.put("coverurl", avatar(user));
        if ("1".equals(user.id)) node.put("admin", true); // the seeded Customer Service account
        FirebaseDatabase.getInstance().getReference().child("users").child(user.id).updateChildren(node);
    }
}
