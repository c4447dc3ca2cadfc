// Stand-in for the API servers' database: the state of the stub server, seeded from stubserver/seed.json.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/** Collections of JSON objects (users, plans, commodities, orders, papers ...) that the routes read and change. */
public final class Store {

    static final long DAY = 24L * 3600 * 1000;

    final JsonObject root;
    /** SMS codes issued by user/sendMsg: mobile → code. */
    final Map<String, String> codes = new HashMap<>();
    /** Uploaded files: path → bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random();
    /** The user who logged in last (login, third-party login or binding). */
    long lastLogin;
    private long nextId = 100000;

    private Store(JsonObject root) {
        this.root = root;
    }

    static Store load() throws IOException {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(resolve(new JsonParser().parse(in)).getAsJsonObject());
        }
    }

    /** Turns the seed's '@t<days>:<HH:mm>' / '@s<days>:<HH:mm>' markers into times relative to today ('@c': millis from today's midnight GMT+8, the class days). */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(resolve(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@[tsc]-?\\d+:\\d\\d:\\d\\d")) {
            String s = e.getAsString();
            String[] p = s.substring(2).split(":");
            long t = (s.charAt(1) == 'c' ? todayChina() : today()) + Long.parseLong(p[0]) * DAY + (Long.parseLong(p[1]) * 60 + Long.parseLong(p[2])) * 60000;
            return s.charAt(1) != 's' ? new JsonPrimitive(t) : new JsonPrimitive(format(t, "yyyy-MM-dd HH:mm"));
        }
        return e;
    }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long todayChina() {
        long day = System.currentTimeMillis() + 8 * 3600 * 1000L;
        return day - day % DAY - 8 * 3600 * 1000L;
    }

    static String format(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    long newId() {
        return ++nextId;
    }

    JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    List<JsonObject> all(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = all(name, test);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The object of a collection whose field equals the value, compared as strings. */
    JsonObject byKey(String name, String field, Object value) {
        return first(name, o -> o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value)));
    }

    JsonObject user(long id) {
        return byKey("users", "id", id);
    }

    JsonObject add(String name, JsonObject o) {
        list(name).add(o);
        return o;
    }

    /** The code user/sendMsg last issued for this mobile, for tests. */
    public String smsCode(String mobile) {
        return codes.get(mobile);
    }

    // small JSON helpers

    static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static long lng(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static boolean contains(JsonArray a, Object v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(String.valueOf(v))) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, Object v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(String.valueOf(v))) {
                a.remove(i);
            }
        }
    }

    /** Copies the named fields (those present) into a new object. */
    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                o.add(f, from.get(f).deepCopy());
            }
        }
        return o;
    }

    /** The page {@code page} (1-based) of {@code size} items. */
    static <T> List<T> page(List<T> items, int size, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
