/*
 * Stand-in for the app's backend (APIClient.DOMAIN), which can't be had here: a small HTTP server
 * on loopback whose store lives in memory, seeded from stubs/backend/seed.json. Login issues a
 * token, refresh a new one for the same user; every other call needs a known bearer token or
 * answers 401. Pairing records each tag id sent, with the fleet sent or else the user's own.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendStub {

    private final Gson gson = new Gson();
    private final JsonObject store;
    private final Map<String, JsonObject> tokens = new HashMap<>();

    public BackendStub(String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath))) {
            store = gson.fromJson(reader, JsonObject.class);
        }
    }

    /** Serves on 127.0.0.1 at the given port until the JVM ends. */
    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = exchange.getRequestMethod() + " " + path;
        JsonObject body = exchange.getRequestMethod().equals("POST")
                ? gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;

        if (call.equals("POST /auth/login")) {
            JsonObject user = find("users", "username", body.get("username"));
            if (user == null || !user.get("password").equals(body.get("password"))) {
                reply(exchange, 401, error("wrong credentials"));
            } else {
                reply(exchange, 200, authData(user));
            }
            return;
        }

        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
        JsonObject user = tokens.get(token);
        if (user == null) {
            reply(exchange, 401, error("unknown token"));
        } else if (call.equals("POST /auth/refresh")) {
            tokens.remove(token);
            reply(exchange, 200, authData(user));
        } else if (call.equals("GET /fleets")) {
            reply(exchange, 200, result(store.getAsJsonArray("fleets")));
        } else if (call.equals("GET /product-types")) {
            reply(exchange, 200, result(store.getAsJsonArray("productTypes")));
        } else if (call.startsWith("GET /rfid/")) {
            reply(exchange, 200, pairing(path.substring("/rfid/".length())));
        } else if (call.equals("POST /rfid/associate")) {
            associate(exchange, user, body);
        } else {
            reply(exchange, 404, error("no such call"));
        }
    }

    private void associate(HttpExchange exchange, JsonObject user, JsonObject body) throws IOException {
        JsonElement productType = body.get("productTypeId");
        JsonElement fleet = body.has("idFleet") ? body.get("idFleet") : user.get("fleet");
        if (find("productTypes", "id", productType) == null || (fleet != null && find("fleets", "id", fleet) == null)) {
            reply(exchange, 404, error("unknown product type or fleet"));
            return;
        }
        JsonArray tagIds = body.getAsJsonArray("tagIds");
        for (JsonElement tagId : tagIds) {
            JsonObject tag = new JsonObject();
            tag.add("productType", productType);
            tag.add("fleet", fleet);
            store.getAsJsonObject("tags").add(tagId.getAsString(), tag);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("paired", tagIds.size());
        reply(exchange, 200, reply);
    }

    private JsonObject pairing(String tid) {
        JsonObject pairing = new JsonObject();
        JsonObject tag = store.getAsJsonObject("tags").getAsJsonObject(tid);
        if (tag != null) {
            pairing.add("productType", find("productTypes", "id", tag.get("productType")));
            pairing.add("userFleet", find("fleets", "id", tag.get("fleet")));
        }
        return pairing;
    }

    private JsonObject authData(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        if (user.has("fleet")) {
            shown.add("fleet", find("fleets", "id", user.get("fleet")));
        }
        JsonObject authData = new JsonObject();
        authData.addProperty("token", token);
        authData.add("user", shown);
        return authData;
    }

    /** Ids may come as numbers or as strings, so they are compared as text. */
    private JsonObject find(String list, String key, JsonElement value) {
        for (JsonElement item : store.getAsJsonArray(list)) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull() && field.getAsString().equals(value.getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("result", items);
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
