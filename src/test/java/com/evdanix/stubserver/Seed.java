package com.evdanix.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Test-side changes to the API stand-in's state (undone by StubServer.reset()). */
public final class Seed {

    private Seed() {
    }

    /** Sets fields (a JSON object; "@now+<ms>" = a time from now) on the item of the collection with that id field value. */
    public static void set(String collection, String idField, Object id, String json) {
        JsonObject o = StubServer.store().byKey(collection, idField, id);
        JsonObject f = new JsonParser().parse(json).getAsJsonObject();
        f.entrySet().forEach(e -> o.add(e.getKey(), time(e.getValue().toString())));
    }

    /** Adds an item to the collection. */
    public static void add(String collection, String json) {
        JsonObject o = new JsonParser().parse(json).getAsJsonObject();
        o.entrySet().forEach(e -> e.setValue(time(e.getValue().toString())));
        StubServer.store().add(collection, o);
    }

    private static com.google.gson.JsonElement time(String v) {
        return v.startsWith("\"@now") ? new com.google.gson.JsonPrimitive(System.currentTimeMillis() + Long.parseLong(v.substring(5, v.length() - 1)))
                : new JsonParser().parse(v);
    }
}
