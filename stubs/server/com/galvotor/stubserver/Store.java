package com.galvotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server (which cannot be had here): its data, kept in memory.
 * Each host (the subdomain of the endpoint; "my" is the global host) holds named collections of
 * JSON objects, loaded from the seed file stubs/data/galvotor-seed.json. Keys starting with "_"
 * are the server's own and are never served; "_user_id"/"_user_ids" make a record visible only to
 * those users, "_exhibitor_id" only through that exhibitor's calls.
 */
public class Store {
    private static final String TAG = "Store";

    public static final String GLOBAL_HOST = "my";
    public static final String SEED = "galvotor-seed.json";

    /** Collections kept once, on the global host, whichever host asks for them. */
    private static final List<String> GLOBAL = Arrays.asList(
            "users", "conferences", "signed_links", "janrain_tokens", "janrain_auths", "sns_endpoints");
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);

    private final Map<String, Map<String, List<JsonObject>>> mHosts = new HashMap<>();
    private final Map<String, Long> mTokens = new HashMap<>();
    private final String mSeedJson;
    private JsonObject mDefaults;
    private int mPageSize;
    private long mNextId = 100000;
    private Instant mLastTime = Instant.EPOCH;

    /**
     * Reads the seed from the class path (stubs/data is a test resource root), else from
     * stubs/data in the working directory.
     */
    public static Store fromSeed() throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/data", SEED));
        return new Store(new String(bytes, StandardCharsets.UTF_8));
    }

    public Store(String seedJson) {
        mSeedJson = seedJson;
        load();
    }

    /** Puts back the seed's data, as at the start (ids and times go on rising). */
    public synchronized void reset() {
        mHosts.clear();
        mTokens.clear();
        load();
    }

    /** {dayN} in the seed becomes the date N days from today (UTC), so the conferences are on now. */
    private void load() {
        Matcher m = Pattern.compile("\\{day([+-]?\\d+)\\}").matcher(mSeedJson);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, LocalDate.now(ZoneOffset.UTC).plusDays(Long.parseLong(m.group(1))).toString());
        }
        m.appendTail(sb);
        JsonObject seed = JsonParser.parseString(sb.toString()).getAsJsonObject();
        mPageSize = seed.get("page_size").getAsInt();
        mDefaults = seed.getAsJsonObject("defaults");

        JsonObject hosts = seed.getAsJsonObject("hosts");
        for (String host : hosts.keySet()) {
            JsonObject colls = hosts.getAsJsonObject(host);
            for (String coll : colls.keySet()) {
                for (JsonElement e : colls.getAsJsonArray(coll)) {
                    insert(host, coll, e.getAsJsonObject());
                }
            }
        }
        JsonObject shared = seed.getAsJsonObject("shared");
        for (JsonObject conference : all(GLOBAL_HOST, "conferences")) {
            String host = conference.get("subdomain").getAsString();
            for (String coll : shared.keySet()) {
                if (!hosts.has(host) || !hosts.getAsJsonObject(host).has(coll)) {
                    for (JsonElement e : shared.getAsJsonArray(coll)) {
                        insert(host, coll, e.getAsJsonObject().deepCopy());
                    }
                }
            }
        }
    }

    public synchronized int getPageSize() {
        return mPageSize;
    }

    public synchronized void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * The live list of a collection, which a test may walk while a request changes it; global collections come from the
     * global host.
     */
    public synchronized List<JsonObject> all(String host, String coll) {
        String owner = GLOBAL.contains(coll) ? GLOBAL_HOST : host;
        return mHosts.computeIfAbsent(owner, k -> new HashMap<>()).computeIfAbsent(coll, k -> new CopyOnWriteArrayList<>());
    }

    /** The conference whose subdomain is the host, or null (also for the global host). */
    public synchronized JsonObject conference(String host) {
        return first(all(GLOBAL_HOST, "conferences"), "subdomain", host);
    }

    public synchronized boolean isHost(String host) {
        return GLOBAL_HOST.equals(host) || conference(host) != null;
    }

    /**
     * Adds a record: fills the collection's defaults, a new id when it has none and, when it has
     * no updated_on, the current time.
     */
    public synchronized JsonObject insert(String host, String coll, JsonObject o) {
        JsonObject defaults = mDefaults.getAsJsonObject(coll);
        if (defaults != null) {
            for (String key : defaults.keySet()) {
                if (!o.has(key)) {
                    o.add(key, defaults.get(key).deepCopy());
                }
            }
        }
        if (!o.has("id")) {
            o.addProperty("id", newId());
        }
        if (!o.has("updated_on")) {
            o.addProperty("updated_on", now());
        }
        all(host, coll).add(o);
        return o;
    }

    public synchronized void touch(JsonObject o) {
        o.addProperty("updated_on", now());
    }

    public synchronized long newId() {
        return mNextId++;
    }

    /** Server time in the app's format; strictly increasing, so updated_since never loses a change. */
    public synchronized String now() {
        Instant t = Instant.now().truncatedTo(ChronoUnit.MICROS);
        mLastTime = t.isAfter(mLastTime) ? t : mLastTime.plus(1, ChronoUnit.MICROS);
        return TIME.format(mLastTime);
    }

    /** A new session token for the user, sent in the X-Galvotor-Auth-Token header. */
    public synchronized String newToken(long userId) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, userId);
        return token;
    }

    public synchronized Long userForToken(String token) {
        return token == null ? null : mTokens.get(token);
    }

    public synchronized JsonObject user(long id) {
        return first(all(GLOBAL_HOST, "users"), "id", id);
    }

    public static JsonObject first(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public static boolean visible(JsonObject o, Long userId) {
        if (o.has("_exhibitor_id")) {
            return false;
        } else if (o.has("_user_id")) {
            return userId != null && o.get("_user_id").getAsLong() == userId;
        } else if (o.has("_user_ids")) {
            return userId != null && contains(o.getAsJsonArray("_user_ids"), userId);
        }
        return true;
    }

    public static boolean contains(JsonArray a, Object value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }
}
