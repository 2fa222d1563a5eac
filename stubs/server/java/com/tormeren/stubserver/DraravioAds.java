// Stand-in for the draravio ad server (not rebuilt): answers getPlan with the plan of each
// placement in stubserver/draravio.json (its materials taken in turn), records reportAdData in
// memory, and serves the plans' images (solid-colour PNGs) and landing pages.
package com.tormeren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraravioAds implements HttpHandler {
    private final JsonObject data;
    private final Map<String, Integer> served = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    public DraravioAds() {
        data = StubStore.load("draravio.json");
    }

    /** The reportAdData queries received so far, oldest first. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String context = exchange.getHttpContext().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + (context.endsWith("/") ? context : context + "/");
        Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("/getPlan")) {
            StubServer.send(exchange, 200, "application/json", plan(query.get("pos_id"), base).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/reportAdData")) {
            synchronized (this) {
                reports.add(query);
            }
            StubServer.send(exchange, 200, "application/json", "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/img/") && data.getAsJsonObject("images").has(name)) {
            StubServer.send(exchange, 200, "image/png", png(data.getAsJsonObject("images").getAsJsonObject(name)));
        } else if (path.contains("/landing/")) {
            StubServer.send(exchange, 200, "text/html", ("<html><head><title>" + name + "</title></head><body>" + name + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject plan(String posId, String base) {
        JsonObject answer = new JsonObject();
        JsonObject placement = posId == null ? null : data.getAsJsonObject("placements").getAsJsonObject(posId);
        if (placement == null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "no plan for pos_id " + posId);
            return answer;
        }
        JsonArray materials = placement.getAsJsonArray("materials");
        int turn = served.merge(posId, 1, Integer::sum) - 1;
        JsonArray materialList = new JsonArray();
        for (int i = 0; i < materials.size(); i++) {
            JsonObject m = materials.get((turn + i) % materials.size()).getAsJsonObject().deepCopy();
            m.addProperty("url", base + "img/" + m.remove("image").getAsString());
            materialList.add(m);
        }
        JsonArray next = new JsonArray();
        if (placement.has("next")) {
            for (JsonElement image : placement.getAsJsonArray("next")) {
                JsonObject n = new JsonObject();
                n.addProperty("url", base + "img/" + image.getAsString());
                next.add(n);
            }
        }
        JsonObject plan = new JsonObject();
        plan.add("plan_id", placement.get("plan_id"));
        plan.add("ads_type", placement.get("ads_type"));
        plan.addProperty("click_url", base + placement.get("click").getAsString());
        plan.add("display_time", placement.get("display_time"));
        plan.add("material_list", materialList);
        plan.add("next_material_list", next);
        JsonArray plans = new JsonArray();
        plans.add(plan);
        JsonObject body = new JsonObject();
        body.add("plan_data", plans);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", body);
        return answer;
    }

    private static byte[] png(JsonObject image) throws IOException {
        return StubServer.png(image.get("w").getAsInt(), image.get("h").getAsInt(), StubStore.rgb(image.get("color").getAsString()));
    }
}
