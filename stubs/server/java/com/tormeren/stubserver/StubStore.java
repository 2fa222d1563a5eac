// Stand-in for the app's API server (stubs/server): the data it ships (stubserver/data.json) and the
// rules behind each endpoint - comics, chapters, blocks, filters, users and tokens, subscriptions and
// history kept per user, feedback. Every endpoint method returns the whole envelope
// {status, message, data | items + _meta}; status 200 is success, anything else an error whose
// message the app shows.
package com.tormeren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubStore {

    /** An error answer: the envelope's status and message, and the HTTP code it goes out with. */
    public static class Fail extends RuntimeException {
        public final int status;
        public final int http;

        public Fail(int status, String message) {
            this(status, message, 200);
        }

        public Fail(int status, String message, int http) {
            super(message);
            this.status = status;
            this.http = http;
        }
    }

    final JsonObject data;
    private final int perPage;
    private final Map<Integer, JsonObject> comics = new LinkedHashMap<>();
    /** chapter id -> {comic, group, chapter} of the data file */
    private final Map<Integer, JsonObject[]> chapters = new HashMap<>();
    /** filter slug -> {type, id, name, slug} */
    private final Map<String, JsonObject> slugs = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> registerKeys = new HashSet<>();
    /** "user:type:comic" -> row (type 0 subscription, 1 history) */
    private final Map<String, JsonObject> rows = new LinkedHashMap<>();
    /** Feedback received, newest last; attachments are kept in {@link #feedbackDir}. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final File feedbackDir;
    private byte[] upgradeFile;

    public StubStore() {
        data = load("data.json");
        perPage = data.get("perPage").getAsInt();
        for (JsonElement e : data.getAsJsonArray("comics")) {
            JsonObject c = e.getAsJsonObject();
            comics.put(c.get("id").getAsInt(), c);
            for (JsonElement g : c.getAsJsonArray("groups")) {
                for (JsonElement ch : g.getAsJsonObject().getAsJsonArray("chapters")) {
                    chapters.put(ch.getAsJsonObject().get("id").getAsInt(),
                            new JsonObject[]{c, g.getAsJsonObject(), ch.getAsJsonObject()});
                }
            }
        }
        for (JsonElement f : data.getAsJsonArray("filters")) {
            for (JsonElement i : f.getAsJsonObject().getAsJsonArray("subItems")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("type", f.getAsJsonObject().get("type").getAsString());
                slugs.put(item.get("slug").getAsString(), item);
            }
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.add(user);
            tokens.put(user.get("token").getAsString(), user.get("id").getAsInt());
        }
        for (JsonElement s : data.getAsJsonArray("subscriptions")) {
            JsonObject row = s.getAsJsonObject().deepCopy();
            int user = row.remove("user_id").getAsInt();
            row.addProperty("created_at", row.get("updated_at").getAsLong());
            rows.put(key(user, row.get("type").getAsInt(), row.get("comic_id").getAsInt()), row);
        }
        feedbackDir = new File(System.getProperty("java.io.tmpdir"), "stubserver-feedback-" + UUID.randomUUID());
    }

    /** A data file of the stand-ins (stubs/server/data) from the test classpath: /stubserver/{name}. */
    static JsonObject load(String name) {
        InputStream in = StubStore.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) throw new IllegalStateException("stub server data file not found: " + name);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server data file unreadable: " + name, e);
        }
    }

    // ---- envelopes and small helpers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    static JsonObject ok(String data) {
        return ok(new JsonPrimitive(data));
    }

    static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** One page of a list as {items, _meta}; page from "page" (from 1), size from "per-page". */
    private JsonObject paged(List<JsonObject> all, Map<String, String> q) {
        int size = Math.max(1, Math.min(50, toInt(q.get("per-page"), perPage)));
        int page = Math.max(1, toInt(q.get("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(all.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("currentPage", page);
        meta.addProperty("pageCount", (all.size() + size - 1) / size);
        meta.addProperty("perPage", size);
        meta.addProperty("totalCount", all.size());
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "ok");
        o.add("items", items);
        o.add("_meta", meta);
        return o;
    }

    private static int toInt(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A body value that may come as number or string (the app sends both). */
    private static long num(JsonObject body, String key, long def) {
        JsonElement e = body.get(key);
        if (e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException x) {
            throw new Fail(422, key + " 参数错误");
        }
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** Comic ids under comic_id or comic_ids: one value, a list, or "1,2". */
    private static List<Integer> ids(JsonObject body) {
        JsonElement e = body.has("comic_id") ? body.get("comic_id") : body.get("comic_ids");
        List<Integer> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        for (JsonElement i : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
            for (String s : i.getAsString().split(",")) {
                if (!s.trim().isEmpty()) out.add((int) Double.parseDouble(s.trim()));
            }
        }
        return out;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A copy of the data file's defaults for a kind, overlaid with the given fields, without the left-out keys. */
    private JsonObject merge(String kind, JsonObject fields, String... leftOut) {
        List<String> skip = Arrays.asList(leftOut);
        JsonObject o = data.getAsJsonObject("defaults").getAsJsonObject(kind).deepCopy();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!skip.contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        }
        for (String key : leftOut) o.remove(key);
        return o;
    }

    static String abs(String base, String path) {
        if (path.isEmpty() || path.matches("(?i)^https?://.*")) return path;
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- comics, chapters, filters, blocks ----

    private JsonObject comicData(int id) {
        JsonObject c = comics.get(id);
        if (c == null) throw new Fail(404, "漫画不存在");
        return c;
    }

    /** The colour of a comic's covers, from the data file. */
    int coverColor(int comicId) {
        return rgb(comicData(comicId).get("coverColor").getAsString());
    }

    /** A colour of the data files, "#rrggbb", as 0xrrggbb. */
    static int rgb(String color) {
        return Integer.parseInt(color.substring(1), 16);
    }

    /** Number of pages of a chapter; unknown chapters are an error. */
    int pages(int chapterId) {
        return chapterRef(chapterId)[2].get("pages").getAsInt();
    }

    private JsonObject[] chapterRef(int id) {
        JsonObject[] ref = chapters.get(id);
        if (ref == null) throw new Fail(404, "章节不存在");
        return ref;
    }

    private JsonObject category(String kind, String type, int id) {
        JsonObject fields = new JsonObject();
        fields.addProperty("id", id);
        for (JsonObject item : slugs.values()) {
            if (item.get("type").getAsString().equals(type) && item.get("id").getAsInt() == id) {
                fields.add("name", item.get("name"));
                fields.add("slug", item.get("slug"));
                fields.add("keywords", item.get("name"));
            }
        }
        return merge(kind, fields);
    }

    JsonObject comic(int id, String base, boolean withChapters) {
        JsonObject src = comicData(id);
        JsonObject c = merge("comic", src, "groups", "coverColor");
        c.add("name", src.get("title"));
        c.addProperty("slug", "comic-" + id);
        c.addProperty("cover", base + "images/cover/" + id + ".png");
        c.addProperty("coverUrl", base + "images/cover/" + id + ".png");
        c.addProperty("cover_h", base + "images/cover_h/" + id + ".png");
        c.addProperty("coverHUrl", base + "images/cover_h/" + id + ".png");
        c.addProperty("url", "sinmh://comic/" + id);
        c.add("created_at", src.get("posted_at"));
        c.add("category_data", category("category", "category", src.get("category").getAsInt()));
        c.add("region_data", category("category", "region", src.get("region").getAsInt()));
        JsonArray subjects = new JsonArray();
        for (JsonElement s : src.getAsJsonArray("subjects")) subjects.add(category("subject", "subject", s.getAsInt()));
        c.add("subjects", subjects);
        JsonArray srcGroups = src.getAsJsonArray("groups");
        int count = 0;
        for (JsonElement g : srcGroups) count += g.getAsJsonObject().getAsJsonArray("chapters").size();
        JsonArray first = srcGroups.size() > 0 ? srcGroups.get(0).getAsJsonObject().getAsJsonArray("chapters") : new JsonArray();
        if (first.size() > 0) {
            JsonObject last = first.get(first.size() - 1).getAsJsonObject();
            c.addProperty("last_chapter_id", last.get("id").getAsInt());
            c.add("last_chapter_name", last.get("name"));
        }
        c.addProperty("post_num", count);
        if (withChapters) c.add("chapterGroup", chapterGroups(srcGroups, base));
        return c;
    }

    /** A comic's chapter groups: each its category, its chapters and "asc". */
    private JsonArray chapterGroups(JsonArray srcGroups, String base) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : srcGroups) {
            JsonObject group = g.getAsJsonObject();
            JsonObject cat = new JsonObject();
            cat.addProperty("description", "");
            cat.add("id", group.get("id"));
            cat.addProperty("keywords", "");
            cat.add("name", group.get("name"));
            cat.addProperty("sort", groups.size() + 1);
            cat.addProperty("status", 1);
            JsonArray list = new JsonArray();
            for (JsonElement ch : group.getAsJsonArray("chapters")) list.add(chapter(ch.getAsJsonObject().get("id").getAsInt(), base, false));
            JsonObject out = new JsonObject();
            out.add("category", cat);
            out.add("chapters", list);
            out.addProperty("asc", true);
            groups.add(out);
        }
        return groups;
    }

    /** A chapter; with links, its prev and next in the same group (null at either end). */
    JsonObject chapter(int id, String base, boolean withLinks) {
        JsonObject[] ref = chapterRef(id);
        JsonObject comic = ref[0], src = ref[2];
        JsonArray siblings = ref[1].getAsJsonArray("chapters");
        int index = 0;
        while (siblings.get(index).getAsJsonObject() != src) index++;
        JsonObject o = merge("chapter", new JsonObject());
        o.addProperty("id", id);
        o.add("name", src.get("name"));
        o.add("category", ref[1].get("id"));
        o.add("comic_id", comic.get("id"));
        o.add("comic_name", comic.get("title"));
        o.add("count", src.get("pages"));
        o.add("created_at", comic.get("posted_at"));
        o.add("updated_at", comic.get("updated_at"));
        o.addProperty("sort", index + 1);
        o.addProperty("path", base + "images/comic/" + id + "/");
        JsonArray images = new JsonArray();
        for (int n = 1; n <= src.get("pages").getAsInt(); n++) images.add(n + ".png");
        o.add("imageArray", images);
        if (withLinks) {
            o.add("prev", index > 0 ? chapter(siblings.get(index - 1).getAsJsonObject().get("id").getAsInt(), base, false) : JsonNull.INSTANCE);
            o.add("next", index < siblings.size() - 1 ? chapter(siblings.get(index + 1).getAsJsonObject().get("id").getAsInt(), base, false) : JsonNull.INSTANCE);
        }
        return o;
    }

    public JsonObject comicView(String id, String base) {
        return ok(comic(toInt(id, -1), base, true));
    }

    public JsonObject chapterView(String id, String base) {
        return ok(chapter(toInt(id, -1), base, true));
    }

    public JsonObject filters() {
        return ok(data.get("filters").deepCopy());
    }

    /**
     * comic/index and comic/search: keyword (title, alias, author, keywords), filter (slugs joined
     * by "-", all must match), sort (post, update, click: newest or most clicked first), paged.
     */
    public JsonObject comicList(Map<String, String> q, String keywordParam, String base) {
        String keyword = q.getOrDefault(keywordParam, "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : comics.values()) {
            String text = (str(c, "title") + " " + str(c, "alias") + " " + str(c, "author") + " " + str(c, "keywords")).toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty() && !text.contains(keyword)) continue;
            if (matchesFilter(c, q.getOrDefault("filter", ""))) found.add(c);
        }
        String sort = q.getOrDefault("sort", "");
        String field = "post".equals(sort) ? "posted_at" : "update".equals(sort) ? "updated_at" : "click".equals(sort) ? "click" : null;
        if (field != null) found.sort(Comparator.comparingLong((JsonObject c) -> c.get(field).getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : found) out.add(comic(c.get("id").getAsInt(), base, false));
        return paged(out, q);
    }

    private boolean matchesFilter(JsonObject comic, String filter) {
        for (String slug : filter.split("-")) {
            if (slug.isEmpty()) continue;
            JsonObject item = slugs.get(slug);
            if (item == null) return false;
            String type = item.get("type").getAsString();
            JsonElement value = comic.get("subject".equals(type) ? "subjects" : type);
            if (value == null) return false;
            JsonArray values = value.isJsonArray() ? value.getAsJsonArray() : single(value);
            if (!values.contains(item.get("id"))) return false;
        }
        return true;
    }

    /** block/{category}; block/index takes the block list's name from ?name= (relation, chapter). */
    public JsonObject blocks(String category, String name, String base) {
        String key = "index".equals(category) && name != null && !name.isEmpty() ? name : category;
        JsonArray src = data.getAsJsonObject("blocks").getAsJsonArray(key);
        if (src == null) throw new Fail(404, "板块不存在");
        JsonArray out = new JsonArray();
        for (int i = 0; i < src.size(); i++) {
            JsonObject b = merge("block", src.get(i).getAsJsonObject());
            if (b.get("status").getAsInt() != 1) continue;
            b.addProperty("name", key);
            b.addProperty("sort", String.valueOf(i + 1));
            b.addProperty("image", abs(base, b.get("image").getAsString()));
            JsonArray items = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("items")) {
                JsonObject item = merge("blockItem", e.getAsJsonObject());
                item.addProperty("id", (i + 1) * 100 + items.size() + 1);
                item.addProperty("block_id", i + 1);
                item.addProperty("sort", items.size() + 1);
                if (str(item, "name").isEmpty()) item.add("name", item.get("title"));
                if (str(item, "title").isEmpty()) item.add("title", item.get("name"));
                item.addProperty("image", abs(base, item.get("image").getAsString()));
                int model = item.get("model_id").getAsInt();
                if (comics.containsKey(model)) item.add("comic", comic(model, base, false));
                items.add(item);
            }
            b.add("items", items);
            JsonArray list = new JsonArray();
            for (JsonElement id : b.getAsJsonArray("comics")) list.add(comic(id.getAsInt(), base, false));
            b.add("comics", list);
            b.addProperty("count", String.valueOf(items.size() + list.size()));
            out.add(b);
        }
        return ok(out);
    }

    // ---- users and tokens ----

    /** The user a token belongs to; a missing or unknown token is refused with HTTP 401. */
    public int userId(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) throw new Fail(401, "登录已失效，请重新登录", 401);
        return id;
    }

    private JsonObject user(int id) {
        for (JsonObject u : users) if (u.get("id").getAsInt() == id) return u;
        throw new Fail(404, "用户不存在");
    }

    private JsonObject userJson(JsonObject user, String token, String base) {
        JsonObject o = merge("user", user);
        o.remove("password");
        o.remove("token");
        o.addProperty("access_token", token);
        o.addProperty("auth_key", "auth-" + user.get("id").getAsInt());
        o.addProperty("avatar", base + "images/avatar/" + user.get("id").getAsInt() + ".png");
        o.add("updated_at", o.get(o.get("login_at").getAsLong() > 0 ? "login_at" : "created_at"));
        return o;
    }

    private String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public JsonObject registerKey() {
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        registerKeys.add(key);
        return ok(key);
    }

    /** register: key (from register-key, used up by any attempt), username, password (6+), nickname, email, phone. */
    public JsonObject register(JsonObject body, String base) {
        if (!registerKeys.remove(str(body, "key"))) throw new Fail(422, "注册密钥无效，请重试");
        String username = str(body, "username");
        if (username.isEmpty()) throw new Fail(422, "请输入用户名");
        if (str(body, "password").length() < 6) throw new Fail(422, "密码不能少于6位");
        for (JsonObject u : users) {
            if (str(u, "username").equalsIgnoreCase(username)) throw new Fail(422, "用户名已被注册");
        }
        JsonObject user = new JsonObject();
        int id = 1;
        for (JsonObject u : users) id = Math.max(id, u.get("id").getAsInt() + 1);
        user.addProperty("id", id);
        user.addProperty("username", username);
        user.addProperty("password", str(body, "password"));
        user.addProperty("nickname", str(body, "nickname").isEmpty() ? username : str(body, "nickname"));
        user.addProperty("email", str(body, "email"));
        user.addProperty("phone", str(body, "phone"));
        user.addProperty("created_at", now());
        users.add(user);
        return ok(userJson(user, newToken(id), base));
    }

    /** auth: username (or phone, or email) and password; each login issues a new token. */
    public JsonObject auth(JsonObject body, String base) {
        String name = str(body, "username");
        for (JsonObject u : users) {
            boolean match = !name.isEmpty() && (name.equals(str(u, "username")) || name.equals(str(u, "phone")) || name.equals(str(u, "email")));
            if (match && str(u, "password").equals(str(body, "password"))) {
                u.addProperty("login_at", now());
                return ok(userJson(u, newToken(u.get("id").getAsInt()), base));
            }
        }
        throw new Fail(422, "用户名或密码错误");
    }

    public JsonObject profile(String token, String base) {
        return ok(userJson(user(userId(token)), token, base));
    }

    // ---- subscriptions (type 0) and history (type 1), per user ----

    private static String key(int user, int type, int comic) {
        return user + ":" + type + ":" + comic;
    }

    private JsonObject rowJson(JsonObject row, String base) {
        JsonObject comic = comic(row.get("comic_id").getAsInt(), base, false);
        JsonObject o = new JsonObject();
        o.addProperty("app_push_status", num(row, "app_push_status", 0));
        o.add("comic_cover", comic.get("cover"));
        o.add("comic_id", comic.get("id"));
        o.add("comic_name", comic.get("title"));
        o.add("comic_url", comic.get("url"));
        o.add("type", row.get("type"));
        o.addProperty("read_at", num(row, "read_at", 0));
        o.addProperty("read_chapter", str(row, "read_chapter"));
        o.addProperty("read_chapter_id", num(row, "read_chapter_id", 0));
        o.addProperty("read_page", num(row, "read_page", 0));
        o.addProperty("status", num(row, "status", 0));
        o.add("update_at", comic.get("updated_at"));
        o.add("update_chapter", comic.get("last_chapter_name"));
        o.add("update_chapter_id", comic.get("last_chapter_id"));
        o.add("comic", comic);
        o.add("updated_at", row.get("updated_at"));
        o.add("created_at", row.get("created_at"));
        return o;
    }

    /** A user's subscriptions or history, most recently changed first, paged. */
    public JsonObject rowList(int user, int type, Map<String, String> q, String base) {
        List<JsonObject> mine = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : rows.entrySet()) {
            if (e.getKey().startsWith(user + ":" + type + ":")) mine.add(e.getValue());
        }
        mine.sort(Comparator.comparingLong((JsonObject r) -> r.get("updated_at").getAsLong()).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : mine) out.add(rowJson(r, base));
        return paged(out, q);
    }

    private static final String[] ROW_FIELDS = {"app_push_status", "status", "read_at", "read_chapter", "read_chapter_id", "read_page"};

    private static void copyFields(JsonObject body, JsonObject row) {
        for (String f : ROW_FIELDS) {
            if (!body.has(f)) continue;
            if (f.equals("read_chapter")) row.addProperty(f, str(body, f));
            else row.addProperty(f, num(body, f, 0));
        }
    }

    /** A new row of the type for the comic; the caller keeps it once its fields are valid. */
    private static JsonObject newRow(int type, int comicId, long createdAt) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("comic_id", comicId);
        row.addProperty("created_at", createdAt);
        return row;
    }

    /** subscription/add and history/add: creates or refreshes the row for the comic. */
    public JsonObject rowAdd(int user, JsonObject body, int type, String base) {
        List<Integer> ids = ids(body);
        if (ids.isEmpty()) throw new Fail(422, "请选择漫画");
        int comicId = ids.get(0);
        comicData(comicId);
        String k = key(user, type, comicId);
        JsonObject row = rows.get(k);
        if (row == null) row = newRow(type, comicId, now());
        copyFields(body, row);
        row.addProperty("updated_at", now());
        rows.put(k, row);
        return ok(rowJson(row, base));
    }

    /** subscription/update: the row of (type, comic_id) must exist. */
    public JsonObject rowUpdate(int user, JsonObject body) {
        List<Integer> ids = ids(body);
        JsonObject row = ids.isEmpty() ? null : rows.get(key(user, (int) num(body, "type", 0), ids.get(0)));
        if (row == null) throw new Fail(404, "尚未订阅该漫画");
        copyFields(body, row);
        row.addProperty("updated_at", now());
        return ok("更新成功");
    }

    /** subscription/update-push-state: comic_id list, one app_push_status for all. */
    public JsonObject pushState(int user, JsonObject body) {
        List<Integer> ids = ids(body);
        if (ids.isEmpty()) throw new Fail(422, "请选择漫画");
        long state = num(body, "app_push_status", 0);
        int n = 0;
        for (int id : ids) {
            JsonObject row = rows.get(key(user, 0, id));
            if (row == null) continue;
            row.addProperty("app_push_status", state);
            row.addProperty("updated_at", now());
            n++;
        }
        return ok((state > 0 ? "已开启" : "已关闭") + n + "部漫画的更新推送");
    }

    /** subscription/delete and history/delete: comic_id (one or a list), type from the body if given. */
    public JsonObject rowDelete(int user, JsonObject body, int defaultType) {
        List<Integer> ids = ids(body);
        if (ids.isEmpty()) throw new Fail(422, "请选择漫画");
        int type = (int) num(body, "type", defaultType);
        int n = 0;
        for (int id : ids) if (rows.remove(key(user, type, id)) != null) n++;
        return ok("已删除" + n + "部漫画");
    }

    /** history/upload: items of reading progress; the newer of stored and sent (by updated_at) wins. */
    public JsonObject historyUpload(int user, JsonObject body) {
        JsonElement items = body.get("items");
        int n = 0;
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                int comicId = (int) num(item, "comic_id", 0);
                if (!comics.containsKey(comicId)) continue;
                long at = num(item, "updated_at", 0);
                at = at > 0 ? at : now();
                String k = key(user, 1, comicId);
                JsonObject row = rows.get(k);
                if (row != null && row.get("updated_at").getAsLong() > at) continue;
                if (row == null) row = newRow(1, comicId, at);
                copyFields(item, row);
                row.addProperty("updated_at", at);
                rows.put(k, row);
                n++;
            }
        }
        return ok("已同步" + n + "条阅读记录");
    }

    // ---- feedback ----

    public JsonObject feedbackCategories(Map<String, String> q) {
        int pid = toInt(q.get("pid"), 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("feedbackCategories")) {
            JsonObject c = merge("feedbackCategory", e.getAsJsonObject());
            if (c.get("pid").getAsInt() == pid) out.add(c);
        }
        out.sort(Comparator.comparingInt((JsonObject c) -> c.get("sort").getAsInt()));
        return paged(out, q);
    }

    /** feedback/create: content and a known category_id needed; the attachment is written to feedbackDir. */
    public JsonObject feedbackCreate(int user, Map<String, String> fields, String fileName, byte[] file) throws IOException {
        if (fields.getOrDefault("content", "").trim().isEmpty()) throw new Fail(422, "请填写反馈内容");
        int category = toInt(fields.get("category_id"), -1);
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("feedbackCategories")) known |= e.getAsJsonObject().get("id").getAsInt() == category;
        if (!known) throw new Fail(422, "反馈分类不存在");
        JsonObject f = new JsonObject();
        int id = feedbacks.size() + 1;
        f.addProperty("id", id);
        f.addProperty("user_id", user);
        for (Map.Entry<String, String> e : fields.entrySet()) f.addProperty(e.getKey(), e.getValue());
        f.addProperty("created_at", now());
        if (file != null) {
            File saved = new File(feedbackDir, id + "-" + new File(fileName).getName());
            feedbackDir.mkdirs();
            Files.write(saved.toPath(), file);
            f.addProperty("attachment", saved.getPath());
        }
        feedbacks.add(f);
        return ok("反馈已提交（编号" + id + "），感谢您的支持");
    }

    // ---- app: version, setting, splash, upgrade file ----

    String upgradeName() {
        return data.getAsJsonObject("version").get("file").getAsString();
    }

    /** The upgrade file: a 64 KiB placeholder that names the version it stands for. */
    byte[] upgradeFile() {
        if (upgradeFile == null) {
            upgradeFile = new byte[64 * 1024];
            byte[] head = ("stand-in upgrade package " + upgradeName() + "\n").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, upgradeFile, 0, head.length);
        }
        return upgradeFile;
    }

    public JsonObject version(String base) {
        JsonObject v = data.getAsJsonObject("version").deepCopy();
        v.remove("file");
        v.addProperty("url", base + "files/" + upgradeName());
        v.addProperty("size", String.format(Locale.ROOT, "%.1fKB", upgradeFile().length / 1024.0));
        return ok(v);
    }

    public JsonObject setting(String base) {
        JsonObject s = data.getAsJsonObject("setting");
        JsonObject o = new JsonObject();
        o.addProperty("appHost", base);
        o.addProperty("dataHost", base);
        o.addProperty("h5Host", base + "h5");
        o.addProperty("resHost", base.substring(0, base.length() - 1));
        o.addProperty("storyHost", "full://" + base + "h5/" + s.get("storyPage").getAsString());
        o.add("maxDownloadThread", s.get("maxDownloadThread"));
        o.add("maxVip1DownloadThread", s.get("maxVip1DownloadThread"));
        return ok(o);
    }

    /** x/v2/splash: its own envelope (code 0); only entries whose time window holds now. */
    public JsonObject splash(String base) {
        JsonObject s = data.getAsJsonObject("splash");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.get("start_time").getAsLong() > now() || item.get("end_time").getAsLong() < now()) continue;
            item.addProperty("thumb", abs(base, item.get("thumb").getAsString()));
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "0");
        o.add("ttl", s.get("ttl"));
        o.add("ver", s.get("ver"));
        o.add("data", list);
        return o;
    }

    String h5(String page) {
        JsonElement e = data.getAsJsonObject("h5").get(page);
        if (e == null) throw new Fail(404, "页面不存在", 404);
        return e.getAsString();
    }
}
