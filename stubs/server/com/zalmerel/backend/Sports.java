/*
 * Backend stand-in (see BackendServer): sports content, answered from seed.json by the sport,
 * game, dates, tab and page that each request names.
 */
package com.zalmerel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static com.zalmerel.backend.BackendServer.reply;

public class Sports {

    Sports(BackendServer server) {
        server.routes.put("get_all_sports", r -> reply(true, "", server.seed.get("sports")));
        server.routes.put("get_betting_model_sports", r -> {
            JsonArray modelSports = new JsonArray();
            JsonArray names = server.seed.getAsJsonArray("betting_model_sports");
            for (JsonElement sport : server.seed.getAsJsonArray("sports")) {
                if (names.contains(sport.getAsJsonObject().get("request_name"))) modelSports.add(sport);
            }
            return reply(true, "", modelSports);
        });
    }
}
