/*
 * Stand-in for the live server: a server on this machine that answers loadActivityInfo from the
 * activities (a JSON array, each with its status and corpCode) it is started with.
 */
package com.galmetra.android.defaults.live;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveServer {

    private final HttpServer server;
    private final JsonArray activities;

    public LiveServer(int port, String activitiesJson) throws IOException {
        activities = new JsonParser().parse(activitiesJson).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/loadActivityInfo", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        JsonObject page = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String status = query.get("status");
        boolean known = false;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : activities) {
            JsonObject activity = element.getAsJsonObject();
            if (activity.get("status").getAsString().equals(status)) {
                known = true;
                if (activity.get("corpCode").getAsString().equals(query.get("corpCode"))) {
                    found.add(activity);
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (known) {
            Comparator<JsonObject> byStart = Comparator.comparingLong(a -> a.get("startTime").getAsLong());
            found.sort("1".equals(query.get("orderValue")) ? byStart : byStart.reversed());
            int size = page.get("pageSize").getAsInt();
            int from = Math.min((page.get("pageNo").getAsInt() - 1) * size, found.size());
            JsonArray rows = new JsonArray();
            found.subList(from, Math.min(from + size, found.size())).forEach(rows::add);
            page.add("rows", rows);
            answer.addProperty("code", 1001);
            answer.add("result", page);
        } else {
            answer.addProperty("code", 1002);
            answer.addProperty("msg", "unknown status " + status);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
