/*
 * Stand-in for the landatec ad server (not rebuilt): answers the SDK's ad request
 * (POST <base>/api_sdk.php?token=..., JSON body with slot_id and request_id) with the ad of
 * stubserver/landatec.json whose token and slot match, serves its pictures and landing page, and
 * records the requests, picture fetches and the view (pv) and click trackers it receives.
 * Register it under /landatec/ and point the SDK at it with -Dlandatec.ads.server=http://127.0.0.1:<port>/landatec
 */
package com.tormeren.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LandatecAds implements HttpHandler {
    private final JsonArray ads;
    private final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public LandatecAds() {
        ads = StubStore.load("landatec.json").getAsJsonArray("ads");
    }

    /** What was received, oldest first: entries of the given kind (request, image, pv, click, landing). */
    public List<Map<String, String>> log(String kind) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (log) {
            for (Map<String, String> entry : log) if (kind.equals(entry.get("kind"))) found.add(entry);
        }
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String base = exchange.getHttpContext().getPath().replaceAll("/$", "");
            String path = exchange.getRequestURI().getPath().substring(base.length());
            Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + base;
            JsonObject landing = path.startsWith("/landing/") ? find("id", path.substring(9)) : null;
            if (path.equals("/api_sdk.php") && exchange.getRequestMethod().equals("POST")) {
                JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                String slot = body.has("slot_id") ? body.get("slot_id").getAsString() : null;
                record("request", "slot", slot, "token", query.get("token"), "request_id", body.has("request_id") ? body.get("request_id").getAsString() : null);
                StubServer.send(exchange, 200, "application/json", answer(host, query.get("token"), slot).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                record("image", "file", path.substring(5));
                try (InputStream in = LandatecAds.class.getResourceAsStream("/stubserver/landatec/" + path.substring(5))) {
                    if (in == null) StubServer.send(exchange, 404, "text/plain", new byte[0]);
                    else StubServer.send(exchange, 200, "image/png", StubServer.readAll(in));
                }
            } else if (path.equals("/track/pv") || path.equals("/track/click")) {
                record(path.substring(7), "ad", query.get("ad"), "auction_id", query.get("auction_id"), "request_id", query.get("request_id"));
                StubServer.send(exchange, 200, "text/plain", new byte[0]);
            } else if (landing != null) {
                record("landing", "ad", path.substring(9));
                String title = landing.get("landing_title").getAsString();
                StubServer.send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** {"code":0,"data":{auction_id, advert, space}} for the ad of this token and slot, else {"code":1,"msg":"no ad"}. */
    private JsonObject answer(String host, String token, String slot) {
        JsonObject result = new JsonObject();
        JsonObject ad = null;
        for (JsonElement e : ads) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("token").getAsString().equals(token) && o.get("slot").getAsString().equals(slot)) ad = o;
        }
        if (ad == null) {
            result.addProperty("code", 1);
            result.addProperty("msg", "no ad");
            return result;
        }
        String id = ad.get("id").getAsString();
        JsonObject advert = new JsonObject();
        advert.addProperty("pic_url", host + "/img/" + ad.get("pic").getAsString());
        if (ad.has("close_pic")) advert.addProperty("pic_close_url", host + "/img/" + ad.get("close_pic").getAsString());
        advert.addProperty("pv_url", host + "/track/pv?ad=" + id);
        advert.addProperty("click_url", host + "/track/click?ad=" + id);
        advert.addProperty("landing_page_url", host + "/landing/" + id);
        JsonObject space = new JsonObject();
        for (String key : new String[]{"display_position", "close_position", "display_position_ratio"}) {
            if (ad.has(key)) space.addProperty(key, ad.get(key).getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("auction_id", UUID.randomUUID().toString());
        data.add("advert", advert);
        data.add("space", space);
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement e : ads) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One log entry: its kind, then field names and values in turn. */
    private void record(String kind, String... fields) {
        Map<String, String> entry = new HashMap<>();
        entry.put("kind", kind);
        for (int i = 0; i < fields.length; i += 2) entry.put(fields[i], fields[i + 1]);
        log.add(entry);
    }

}
