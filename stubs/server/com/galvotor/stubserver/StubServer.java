/*
 * Answers the app's HTTP calls on a loopback port from the Store's in-memory records. serve reads
 * the first path segment as the host and answers static/ paths with a fixed image or page. It
 * builds conference_db outside the store's lock, since the build calls back into this server; any
 * other request runs, under that lock, the first route whose method and segments match. The token
 * header gives the user, and the query and body fill the Call before the handler runs; a thrown
 * Fail becomes a plain-text status. JSON answers lose their "_" keys, get {server} filled in, and
 * carry a new session token only on success.
 */
package com.galvotor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's REST server (which cannot be had here), serving the calls of
 * com.galvotor.api.GalvotorService from the in-memory {@link Store}. The first path segment is
 * the subdomain ("my" is the global host), so the app reaches it with the system property
 * galvotor.endpoint=http://127.0.0.1:PORT/%s. The rest of the path is matched against a small
 * route table; most routes are the generic list/get/create/update/delete of one collection.
 */
public class StubServer {
    private static final String TAG = "StubServer";

    public static final String AUTH_TOKEN_HEADER = "X-Galvotor-Auth-Token";
    private static final String API = "api/v1/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** A 1x1 PNG for every image under static/. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Store mStore;
    private final String mBase;
    private final List<Route> mRoutes = new ArrayList<>();
    private boolean mVerbose;

    /** A failed call: its status and the plain-text message the app shows. */
    static class Fail extends RuntimeException {
        final int mStatus;

        Fail(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    interface Handler {
        /** Returns the JSON to answer with, or null for 204 No Content. */
        JsonElement handle(Call c);
    }

    private static class Route {
        final String mMethod;
        final String[] mSegments;
        final boolean mAuth;
        final Handler mHandler;

        Route(String method, String path, boolean auth, Handler handler) {
            mMethod = method;
            mSegments = (API + path).split("/");
            mAuth = auth;
            mHandler = handler;
        }

        /** The path variables when the path matches, else null. */
        Map<String, String> match(String method, String[] segments) {
            if (!mMethod.equals(method) || segments.length != mSegments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (mSegments[i].startsWith("{")) {
                    vars.put(mSegments[i].substring(1, mSegments[i].length() - 1), segments[i]);
                } else if (!mSegments[i].equals(segments[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** One request: its host, parameters (path, query and body fields), body and user. */
    class Call {
        String mHost;
        Map<String, String> mVars = new HashMap<>();
        Map<String, String> mQuery = new HashMap<>();
        JsonObject mBody = new JsonObject();
        Long mUserId;
        /** The token the request came with, and the new one a login answers with. */
        String mToken;
        String mNewToken;

        List<JsonObject> all(String coll) {
            return mStore.all(mHost, coll);
        }

        /** A path, query or body parameter; null when absent or empty. */
        String param(String name) {
            String v = mVars.containsKey(name) ? mVars.get(name) : mQuery.get(name);
            if (v == null && mBody.has(name) && mBody.get(name).isJsonPrimitive()) {
                v = mBody.get(name).getAsString();
            }
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        long id(String name) {
            String v = param(name);
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new Fail(mVars.containsKey(name) ? 404 : 422, "Bad " + name + ": " + v);
            }
        }

        long me() {
            return mUserId;
        }

        JsonObject conference() {
            return mStore.conference(mHost);
        }

        /** The record with the {id} of the path in a collection, as this user sees it, else 404. */
        JsonObject find(String coll, String idName) {
            long id = id(idName);
            for (JsonObject o : all(coll)) {
                if (o.get("id").getAsLong() == id && Store.visible(o, mUserId)) {
                    return o;
                }
            }
            throw new Fail(404, "No " + coll + " " + id);
        }
    }

    private StubServer(int port, Store store) throws IOException {
        mStore = store;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::serve);
        mServer.setExecutor(mExecutor);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        routes();
    }

    /** Starts a server with the seed data on a loopback port; 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return start(port, Store.fromSeed());
    }

    public static StubServer start(int port, Store store) throws IOException {
        StubServer server = new StubServer(port, store);
        server.mServer.start();
        return server;
    }

    /** The value for the galvotor.endpoint system property. */
    public String getEndpointPattern() {
        return mBase + "/%s";
    }

    public Store store() {
        return mStore;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Starts on the port given as the first argument (default 8080), logs each request and runs until stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.mVerbose = true;
        System.out.println("galvotor.endpoint=" + server.getEndpointPattern());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routes

    private void route(String method, String path, boolean auth, Handler handler) {
        mRoutes.add(new Route(method, path, auth, handler));
    }

    private void routes() {
        final boolean P = false, A = true;

        // sessions and accounts
        route("POST", "sessions", P, this::login);
        route("POST", "sessions/janrain", P, c -> session(c, token(c, 401).get("user_id").getAsLong()));
        route("POST", "password_resets", P, c -> {
            user(c, "email", c.param("email"));
            return null;
        });
        route("PUT", "me/password", A, this::changePassword);
        route("POST", "sns_endpoints", P, c -> create(c, "sns_endpoints", obj("registration_id", c.param("registration_id"),
                "arn", "arn:stub:sns:endpoint/" + mStore.newId())));
        route("GET", "me/janrain_auths", A, all("janrain_auths"));
        route("POST", "me/janrain_auths", A, this::linkAccount);
        route("DELETE", "me/janrain_auths/{provider_id}", A, c -> remove(c, "janrain_auths",
                Store.first(mine(c, "janrain_auths"), "provider_id", c.id("provider_id"))));

        // conferences and app setup
        route("GET", "conferences", P, c -> page(c, conferences(c)));
        route("GET", "conferences/{id}", P, c -> {
            JsonObject conf = Store.first(c.all("conferences"), "id", c.param("id"));
            conf = conf != null ? conf : Store.first(c.all("conferences"), "_app_id", c.param("id"));
            return found(conf, "conference");
        });
        // GET conference_db (the database download) is served in serve(), outside the store's lock: it calls this server
        for (String coll : new String[] {"translations", "disabled_actions", "menu_items", "ui_sections", "banners",
                "sponsorships", "leaderboard", "janrain_providers"}) {
            route("GET", coll, P, all(coll));
        }
        // the app asks for page 1 only: every account tag comes in one answer
        route("GET", "account_tags", P, all("account_tags"));
        route("GET", "surveys", P, list("surveys"));
        route("GET", "feed", P, c -> c.all("feed").isEmpty() ? obj("entries", new JsonArray()) : c.all("feed").get(0));
        route("POST", "achievements/{id}/unlock", A, this::unlockAchievement);

        // users and contacts
        route("GET", "users", P, c -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : c.all("users")) {
                if (c.conference() == null
                        || Store.contains(u.getAsJsonArray("_conference_ids"), c.conference().get("id"))) {
                    users.add(u);
                }
            }
            return c.param("ids") == null ? page(c, users)
                    : toArray(filter(users, u -> Arrays.asList(c.param("ids").split(","))
                            .contains(u.get("id").getAsString())));
        });
        route("GET", "users/{id}", P, c -> c.find("users", "id"));
        route("GET", "user_lookup", A, c -> c.param("email") != null ? user(c, "email", c.param("email"))
                : found(first(c.all("users"), u -> Store.contains(u.getAsJsonArray("client_ids"),
                        c.param("client_id"))), "user"));
        route("POST", "users", P, this::createUser);
        route("PUT", "users/{id}", A, c -> {
            if (c.id("id") != c.me()) {
                throw new Fail(403, "You can only edit your own profile");
            }
            for (String key : new String[] {"first_name", "last_name"}) {
                if (c.mBody.has(key) && c.param(key) == null) {
                    throw new Fail(422, key.replace('_', ' ') + " can't be blank");
                }
            }
            return touch(shapeUser(c, c.find("users", "id")));
        });
        route("POST", "icons", A, this::createIcon);
        links("me/contacts", "contacts", "users", "user_id");

        // events and schedule
        route("GET", "events", P, list("events"));
        route("GET", "events/{id}", P, c -> c.find("events", "id"));
        links("me/schedule", "schedule", "events", "event_id");
        route("POST", "schedule_availability", A, this::bookedSlots);

        // exhibitors and leads
        route("GET", "exhibitors", P, list("exhibitors"));
        route("GET", "exhibitors/{id}", P, c -> c.find("exhibitors", "id"));
        route("GET", "me/exhibitors", A, c -> toArray(filter(c.all("exhibitors"), x -> isContact(x, c.me()))));
        links("me/following_exhibitors", "following_exhibitors", "exhibitors", "exhibitor_id");
        route("GET", "leads", A, c -> toArray(ofExhibitor(c, "leads", null)));
        route("POST", "leads", A, this::addLead);

        // posters
        route("GET", "posters", P, list("posters"));
        route("GET", "posters/{id}", P, c -> c.find("posters", "id"));
        links("me/posters", "my_posters", "posters", "poster_id");

        // posts
        route("GET", "posts", P, list("posts"));
        route("GET", "post_notes", A, c -> page(c, ofExhibitor(c, "posts", "note")));
        route("POST", "posts", A, c -> create(c, "posts", shapePost(c, new JsonObject())));
        route("PUT", "posts/{id}", A, c -> touch(shapePost(c, own(c, c.find("posts", "id"), "_creator_id"))));
        route("DELETE", "posts/{id}", A, c -> remove(c, "posts", own(c, c.find("posts", "id"), "_creator_id")));
        route("POST", "posts/{id}/like", A, c -> like(c, 1));
        route("DELETE", "posts/{id}/like", A, c -> like(c, -1));
        route("POST", "posts/{id}/report_abuse", A, c -> {
            create(c, "abuse_reports", obj("post_id", c.find("posts", "id").get("id")));
            return null;
        });
        route("GET", "me/post_likes", A, all("post_likes"));

        // messages
        route("GET", "messages", A, list("messages"));
        route("GET", "exhibitor_messages", A, c -> page(c, ofExhibitor(c, "messages", null)));
        route("POST", "messages", A, this::createMessage);
        // with ?exhibitor_id= the copy in that exhibitor's mailbox, else the caller's
        route("PUT", "messages/{id}/archive", A, c -> archive(c.param("exhibitor_id") == null ? c.find("messages", "id")
                : found(first(ofExhibitor(c, "messages", null), m -> m.get("id").getAsLong() == c.id("id")), "message")));

        // meetings
        route("GET", "meetings", A, list("meetings"));
        route("POST", "meetings", A, c -> create(c, "meetings", shapeMeeting(c, new JsonObject())));
        route("PUT", "meetings/{id}", A, c -> touch(shapeMeeting(c, organized(c))));
        route("DELETE", "meetings/{id}", A, c -> remove(c, "meetings", organized(c)));
        route("PUT", "meetings/{id}/accept", A, c -> answer(c, "confirmed"));
        route("PUT", "meetings/{id}/decline", A, c -> answer(c, "declined"));
        route("GET", "meeting_slots", P, all("meeting_slots"));

        // notes, check-ins, collateral
        route("GET", "notes", A, list("notes"));
        route("POST", "notes", A, this::createNote);
        route("DELETE", "notes/{id}", A, c -> remove(c, "notes", c.find("notes", "id")));
        route("GET", "check_ins", A, list("check_ins"));
        route("POST", "check_ins", A, c -> create(c, "check_ins", obj("location", ref(c, "location"),
                "display_value", name(c, "users", c.me()) + " checked in at " + name(c, c.param("location_type") + "s",
                c.id("location_id")), "created_on", c.param("created_on"))));
        route("GET", "collateral", P, list("collateral"));

        // maps and locations; the data source paths in the seed point at this route
        route("GET", "maps", P, list("maps"));
        route("GET", "maps/data_sources/{id}/features", P, c -> {
            JsonArray ids = c.find("data_sources", "id").getAsJsonArray("_feature_ids");
            return obj("type", "FeatureCollection",
                    "features", toArray(filter(c.all("features"), f -> Store.contains(ids, f.get("id")))));
        });
        route("GET", "features", P, list("features"));
        route("GET", "available_features", A, this::availableFeatures);

        // notifications
        route("GET", "me/notifications", A, all("my_notifications"));
        route("GET", "notifications/updates", P, all("update_notifications"));
        route("GET", "notifications/deletes", P, all("delete_notifications"));
    }

    // ------------------------------------------------------------------ generic handlers

    /** Every record of a collection the caller may see. */
    private Handler all(String coll) {
        return c -> toArray(filter(c.all(coll), o -> Store.visible(o, c.mUserId)));
    }

    /** A page (?page=, from 1) of the records updated after ?updated_since=, oldest first. */
    private Handler list(String coll) {
        return c -> page(c, filter(c.all(coll), o -> Store.visible(o, c.mUserId)));
    }

    /** The user's own list of items (GET), adding one (POST idField) and removing one (DELETE). */
    private void links(String path, String coll, String target, String idField) {
        route("GET", path, true, all(coll));
        route("POST", path, true, c -> {
            JsonObject item = c.find(target, idField);
            if (first(mine(c, coll), o -> o.get("id").equals(item.get("id"))) == null) {
                create(c, coll, obj("id", item.get("id"), "type", target.substring(0, target.length() - 1),
                        "source", c.param("source")));
            }
            return null;
        });
        route("DELETE", path + "/{" + idField + "}", true, c -> remove(c, coll,
                first(mine(c, coll), o -> o.get("id").getAsLong() == c.id(idField))));
    }

    private JsonArray page(Call c, List<JsonObject> records) {
        String since = c.param("updated_since");
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject o : records) {
            if (since == null || o.get("updated_on").getAsString().compareTo(since) > 0) {
                newer.add(o);
            }
        }
        newer.sort((a, b) -> a.get("updated_on").getAsString().compareTo(b.get("updated_on").getAsString()));
        int size = mStore.getPageSize();
        int from = Math.max(0, (c.param("page") == null ? 0 : (int) c.id("page") - 1) * size);
        return toArray(newer.subList(Math.min(from, newer.size()), Math.min(from + size, newer.size())));
    }

    /** Adds a record owned by the caller (when signed in). */
    private JsonObject create(Call c, String coll, JsonObject o) {
        if (c.mUserId != null && !o.has("_user_ids") && !o.has("_exhibitor_id") && !o.has("_creator_id")) {
            o.addProperty("_user_id", c.mUserId);
        }
        return mStore.insert(c.mHost, coll, o);
    }

    private JsonObject touch(JsonObject o) {
        mStore.touch(o);
        return o;
    }

    private JsonElement remove(Call c, String coll, JsonObject o) {
        if (o == null || !c.all(coll).remove(o)) {
            throw new Fail(404, "No such " + coll);
        }
        return null;
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) {
            throw new Fail(404, "No such " + what);
        }
        return o;
    }

    // ------------------------------------------------------------------ special handlers

    private JsonElement login(Call c) {
        JsonObject user;
        if (c.param("sig") != null) {
            JsonObject link = first(c.all("signed_links"), l -> l.get("key_id").getAsString().equals(c.param("key_id"))
                    && l.get("sig").getAsString().equals(c.param("sig"))
                    && l.get("salt").getAsString().equals(c.param("salt"))
                    && l.get("user_id").getAsString().equals(c.param("user_id")));
            if (link == null) {
                throw new Fail(401, "This link is not valid.");
            }
            user = found(mStore.user(link.get("user_id").getAsLong()), "user");
            if ("unactivated".equals(user.get("current_state").getAsString())) {
                user.addProperty("current_state", "authorized");
                mStore.touch(user);
            }
        } else {
            user = Store.first(c.all("users"), "email", c.param("email"));
            if (user == null || !user.has("_password") || !user.get("_password").getAsString().equals(c.param("password"))) {
                throw new Fail(401, "Invalid e-mail or password.");
            }
        }
        return session(c, user.get("id").getAsLong());
    }

    /** Answers the user and sets the token that the response header carries. */
    private JsonElement session(Call c, long userId) {
        c.mNewToken = mStore.newToken(userId);
        return mStore.user(userId);
    }

    /** The seed's record of the social sign-in token in the "token" field, else the status given. */
    private JsonObject token(Call c, int status) {
        JsonObject t = Store.first(c.all("janrain_tokens"), "token", c.param("token"));
        if (t == null) {
            throw new Fail(status, "Unknown sign-in token.");
        }
        return t;
    }

    private JsonObject user(Call c, String key, String value) {
        return found(Store.first(c.all("users"), key, value), "user with " + key + " " + value);
    }

    private JsonElement changePassword(Call c) {
        String password = c.param("password");
        if (password == null || !password.equals(c.param("password_confirmation"))) {
            throw new Fail(422, "Password and confirmation do not match.");
        }
        touch(mStore.user(c.me())).addProperty("_password", password);
        return null;
    }

    /** Links the provider account behind a sign-in token to the caller, replacing an older link. */
    private JsonElement linkAccount(Call c) {
        JsonObject t = token(c, 422);
        c.all("janrain_auths").remove(Store.first(mine(c, "janrain_auths"), "provider_id", t.get("provider_id")));
        return create(c, "janrain_auths", obj("identifier", t.get("identifier"), "provider_id", t.get("provider_id"),
                "username", t.get("username"), "user_id", c.me()));
    }

    /**
     * On the global host every conference; on a conference's host its child conferences, signed in
     * only the user's own (all of them for a member of the host itself).
     */
    private List<JsonObject> conferences(Call c) {
        JsonObject conf = c.conference();
        JsonObject me = c.mUserId == null ? null : mStore.user(c.mUserId);
        JsonArray mine = me == null ? null : me.getAsJsonArray("_conference_ids");
        return conf == null ? c.all("conferences") : filter(c.all("conferences"),
                o -> conf.get("id").equals(o.get("parent_id")) && (mine == null
                        || Store.contains(mine, o.get("id")) || Store.contains(mine, conf.get("id"))));
    }

    private JsonElement unlockAchievement(Call c) {
        JsonObject achievement = c.find("achievements", "id");
        if (first(mine(c, "achievement_unlocks"), u -> u.get("achievement_id").equals(achievement.get("id"))) == null) {
            create(c, "achievement_unlocks", obj("achievement_id", achievement.get("id"), "method", c.param("method")));
            JsonObject row = first(c.all("leaderboard"), r -> r.get("user_id").getAsLong() == c.me());
            row = row != null ? row : mStore.insert(c.mHost, "leaderboard", obj("user_id", c.me(), "points", 0, "rank", 0));
            row.addProperty("points", row.get("points").getAsLong() + achievement.get("points").getAsLong());
            List<JsonObject> board = c.all("leaderboard");
            board.sort((a, b) -> Long.compare(b.get("points").getAsLong(), a.get("points").getAsLong()));
            for (int i = 0; i < board.size(); i++) {
                touch(board.get(i)).addProperty("rank", i + 1);
            }
        }
        return null;
    }

    /** Sign-up (and new leads): a new user, unactivated until it has a password, and a signed link for it. */
    private JsonElement createUser(Call c) {
        if (c.param("email") == null || Store.first(c.all("users"), "email", c.param("email")) != null) {
            throw new Fail(422, "E-mail is missing or already taken.");
        }
        JsonObject user = obj("current_state", "unactivated", "_conference_ids", new JsonArray());
        if (c.conference() != null) {
            user.getAsJsonArray("_conference_ids").add(c.conference().get("id"));
        }
        user = mStore.insert(c.mHost, "users", shapeUser(c, user));
        mStore.insert(c.mHost, "signed_links", obj("key_id", "k" + user.get("id"), "user_id", user.get("id").getAsString(),
                "salt", "s" + mStore.newId(), "sig", "sig" + mStore.newId()));
        if (c.param("password") == null) {
            return user;
        }
        // Signing up with a password signs the user in: the answer carries the session token.
        JsonObject answer = user.deepCopy();
        answer.addProperty("token", c.mNewToken = mStore.newToken(user.get("id").getAsLong()));
        return answer;
    }

    /** Applies the UserForm fields that are present. */
    private JsonObject shapeUser(Call c, JsonObject user) {
        for (String key : new String[] {"first_name", "last_name", "email"}) {
            if (c.param(key) != null) {
                user.addProperty(key, c.param(key));
            }
        }
        if (c.param("password") != null) {
            // Choosing a password activates the account (sign-up with one, or the activation form).
            user.addProperty("_password", c.param("password"));
            user.addProperty("current_state", "authorized");
        }
        JsonObject employee = user.has("employee") ? user.getAsJsonObject("employee") : new JsonObject();
        user.add("employee", employee);
        if (c.param("company") != null) {
            employee.addProperty("organization", c.param("company"));
        }
        if (c.param("position") != null) {
            employee.addProperty("position", c.param("position"));
        }
        if (c.param("work_number") != null) {
            user.add("phones", toArray(List.of(obj("work_number", c.param("work_number")))));
        }
        if (c.mBody.has("tags") && c.mBody.get("tags").isJsonPrimitive()) {
            JsonArray tags = new JsonArray();
            for (String name : c.mBody.get("tags").getAsString().split(",")) {
                JsonObject known = first(c.all("account_tags"), t -> t.getAsJsonObject("tag").get("tag_name")
                        .getAsString().equalsIgnoreCase(name.trim()));
                if (!name.trim().isEmpty()) {
                    tags.add(known != null ? known.get("tag") : obj("id", mStore.newId(), "tag_name", name.trim()));
                }
            }
            user.add("tags", tags);
        }
        return user;
    }

    private JsonElement createIcon(Call c) {
        JsonObject icon = obj("uri", "{server}/my/static/upload-" + mStore.newId() + "-{icon_type}.png");
        if ("user".equals(c.param("type"))) {
            if (c.id("id") != c.me()) {
                throw new Fail(403, "You can only change your own photo");
            }
            touch(mStore.user(c.me())).add("icon", icon);
        }
        return obj("icon", icon);
    }

    /** The start and finish of the meetings and scheduled sessions of the participants. */
    private JsonElement bookedSlots(Call c) {
        List<Long> users = new ArrayList<>(List.of(c.me()));
        for (JsonElement p : c.mBody.has("participants") ? c.mBody.getAsJsonArray("participants") : new JsonArray()) {
            users.addAll(userIds(c, p.getAsJsonObject()));
        }
        JsonArray slots = new JsonArray();
        for (JsonObject m : c.all("meetings")) {
            for (Long u : users) {
                if (Store.contains(m.getAsJsonArray("_user_ids"), u)
                        && !m.get("id").getAsString().equals(c.param("meeting_id"))) {
                    slots.add(obj("start", m.get("start"), "finish", m.get("finish")));
                    break;
                }
            }
        }
        for (JsonObject s : c.all("schedule")) {
            if (users.contains(s.get("_user_id").getAsLong())) {
                JsonObject e = Store.first(c.all("events"), "id", s.get("id"));
                if (e != null) {
                    slots.add(obj("start", e.get("start"), "finish", e.get("finish")));
                }
            }
        }
        return slots;
    }

    private JsonElement addLead(Call c) {
        JsonObject exhibitor = staffed(c);
        JsonObject user = c.find("users", "user_id");
        c.all("leads").removeIf(l -> l.get("id").equals(user.get("id"))
                && l.get("_exhibitor_id").equals(exhibitor.get("id")));
        JsonArray phones = user.getAsJsonArray("phones");
        return mStore.insert(c.mHost, "leads", obj("id", user.get("id"), "first_name", user.get("first_name"),
                "last_name", user.get("last_name"), "email", user.get("email"), "phone", phones.size() == 0 ? null
                        : phones.get(0).getAsJsonObject().get("work_number"), "source", c.param("source"),
                "_exhibitor_id", exhibitor.get("id")));
    }

    /** The exhibitor named by exhibitor_id, if the caller is one of its contacts. */
    private JsonObject staffed(Call c) {
        JsonObject exhibitor = c.find("exhibitors", "exhibitor_id");
        if (!isContact(exhibitor, c.me())) {
            throw new Fail(403, "You are not a contact of this exhibitor");
        }
        return exhibitor;
    }

    /** The records of a collection kept for the exhibitor named by exhibitor_id (optionally of one type). */
    private List<JsonObject> ofExhibitor(Call c, String coll, String type) {
        long id = staffed(c).get("id").getAsLong();
        return filter(c.all(coll), o -> o.has("_exhibitor_id") && o.get("_exhibitor_id").getAsLong() == id
                && (type == null || type.equals(o.get("type").getAsString())));
    }

    /**
     * Applies the PostForm fields. Notes are private: to their creator, or to the staff of the
     * exhibitor that owns them.
     */
    private JsonObject shapePost(Call c, JsonObject post) {
        if (c.param("content") == null) {
            throw new Fail(422, "content can't be blank");
        }
        for (String key : new String[] {"content", "type", "display_value"}) {
            if (c.param(key) != null) {
                post.addProperty(key, c.param(key));
            }
        }
        if (c.param("display_value") == null) {
            // statuses, comments and notes show their text; a topic sends its subject
            post.addProperty("display_value", c.param("content"));
        }
        if (!post.has("creator")) {
            post.addProperty("_creator_id", c.me());
            post.add("creator", obj("id", c.param("creator_id") != null ? c.id("creator_id") : c.me(),
                    "type", c.param("creator_type") != null ? c.param("creator_type") : "user"));
            post.add("parent_id", c.param("parent_id") == null || c.id("parent_id") == 0
                    ? JsonNull.INSTANCE : new JsonPrimitive(c.id("parent_id")));
            post.addProperty("created_on", mStore.now());
            // a new post is also published on the social accounts the user linked and chose
            for (JsonElement provider : c.mBody.has("sharing_options") ? c.mBody.getAsJsonArray("sharing_options") : new JsonArray()) {
                found(Store.first(mine(c, "janrain_auths"), "provider_id", provider.getAsString()), "linked account");
            }
            post.add("_shared_on", c.mBody.has("sharing_options") ? c.mBody.get("sharing_options") : new JsonArray());
        }
        if (c.param("owner_id") != null || !post.has("owner")) {
            JsonObject owner = c.param("owner_id") != null ? ref(c, "owner") : post.getAsJsonObject("creator").deepCopy();
            owner.addProperty("display_value", name(c, owner.get("type").getAsString().toLowerCase() + "s",
                    owner.get("id").getAsLong()));
            String type = owner.get("type").getAsString().toLowerCase();
            owner.addProperty("icon_uri", "{server}/my/static/" + type + "-{icon_type}.png");
            owner.addProperty("uri", "/" + type + "/member/" + owner.get("id"));
            post.add("owner", owner);
        }
        if (c.param("about_id") != null) {
            post.add("about", ref(c, "about"));
        } else if (!post.has("about") && c.conference() != null) {
            post.add("about", obj("id", c.conference().get("id"), "type", "conference"));
        }
        if (c.mBody.has("attachment")) {
            post.addProperty("image_uri", "{server}/" + c.mHost + "/static/upload-" + mStore.newId() + ".png");
        } else if (c.param("delete_attachment") != null) {
            post.add("image_uri", JsonNull.INSTANCE);
        }
        if ("note".equals(post.get("type").getAsString())) {
            post.remove("_user_id");
            post.remove("_exhibitor_id");
            boolean byExhibitor = "exhibitor".equalsIgnoreCase(post.getAsJsonObject("owner").get("type").getAsString());
            post.addProperty(byExhibitor ? "_exhibitor_id" : "_user_id", byExhibitor
                    ? post.getAsJsonObject("owner").get("id").getAsLong() : c.me());
        }
        return post;
    }

    private JsonElement like(Call c, int delta) {
        JsonObject post = c.find("posts", "id");
        JsonObject liked = first(mine(c, "post_likes"), o -> o.get("id").equals(post.get("id")));
        if ((liked == null) == (delta > 0)) {
            if (delta > 0) {
                create(c, "post_likes", obj("id", post.get("id"), "type", "post"));
            } else {
                c.all("post_likes").remove(liked);
            }
            touch(post).addProperty("like_count", Math.max(0, post.get("like_count").getAsInt() + delta));
        }
        return null;
    }

    /**
     * A message is kept as one copy per mailbox with the same id: the sender's (read) and the
     * recipient's (unread); a mailbox is a user's (_user_id) or an exhibitor's (_exhibitor_id).
     * sent_at is in whole seconds, the form the app parses.
     */
    private JsonElement createMessage(Call c) {
        boolean byExhibitor = "1".equals(c.param("exhibitor_flag"));
        JsonObject from = byExhibitor ? obj("id", staffed(c).get("id"), "type", "exhibitor")
                : obj("id", c.me(), "type", "user");
        JsonObject to = c.param("to_user_id") != null ? obj("id", c.find("users", "to_user_id").get("id"), "type", "user")
                : obj("id", c.find("exhibitors", "to_exhibitor_id").get("id"), "type", "exhibitor");
        long id = mStore.newId();
        JsonObject sent = null;
        for (JsonObject box : List.of(from, to)) {
            JsonObject m = obj("id", id, "from", from, "to", toArray(List.of(to)), "subject", c.param("subject"),
                    "content", c.param("body"), "sent_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), "state", box == from ? "read" : "unread");
            m.addProperty("exhibitor".equals(box.get("type").getAsString()) ? "_exhibitor_id" : "_user_id",
                    box.get("id").getAsLong());
            mStore.insert(c.mHost, "messages", m);
            sent = sent == null ? m : sent;
        }
        return sent;
    }

    private JsonElement archive(JsonObject message) {
        message.addProperty("state", "archived");
        return touch(message);
    }

    /** The meeting of the path, if the caller organizes it. */
    private JsonObject organized(Call c) {
        JsonObject meeting = c.find("meetings", "id");
        if (first(toList(meeting.getAsJsonArray("participants")), p -> "organizer".equals(p.get("state").getAsString())
                && userIds(c, p).contains(c.me())) == null) {
            throw new Fail(403, "Only the organizer can change this meeting");
        }
        return meeting;
    }

    /** Applies the MeetingForm fields; the caller is the organizer, the others are invited. */
    private JsonObject shapeMeeting(Call c, JsonObject meeting) {
        for (String[] keys : new String[][] {{"subject", "name"}, {"message", "content"}, {"start", "start"},
                {"finish", "finish"}}) {
            if (c.param(keys[0]) != null) {
                meeting.addProperty(keys[1], c.param(keys[0]));
            }
        }
        if (c.param("location_name") != null) {
            JsonObject feature = Store.first(c.all("features"), "name", c.param("location_name"));
            meeting.add("location", obj("id", feature == null ? 0 : feature.get("id").getAsLong(),
                    "name", c.param("location_name")));
        }
        if (c.mBody.has("participants") || !meeting.has("participants")) {
            JsonArray participants = toArray(List.of(obj("id", c.me(), "type", "user", "state", "organizer")));
            JsonArray users = new JsonArray();
            users.add(c.me());
            for (JsonElement e : c.mBody.has("participants") ? c.mBody.getAsJsonArray("participants") : new JsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (!("user".equals(p.get("type").getAsString()) && p.get("id").getAsLong() == c.me())) {
                    participants.add(obj("id", p.get("id").getAsLong(), "type", p.get("type").getAsString(),
                            "state", p.has("state") && !"organizer".equals(p.get("state").getAsString())
                                    ? p.get("state").getAsString() : "pending"));
                    for (Long u : userIds(c, p)) {
                        users.add(u);
                    }
                }
            }
            meeting.add("participants", participants);
            meeting.add("_user_ids", users);
        }
        return meeting;
    }

    private JsonElement answer(Call c, String state) {
        JsonObject meeting = c.find("meetings", "id");
        for (JsonElement p : meeting.getAsJsonArray("participants")) {
            if (!"organizer".equals(p.getAsJsonObject().get("state").getAsString())
                    && userIds(c, p.getAsJsonObject()).contains(c.me())) {
                p.getAsJsonObject().addProperty("state", state);
            }
        }
        touch(meeting);
        return null;
    }

    /** Creates the note, or replaces the caller's note about the same item. */
    private JsonElement createNote(Call c) {
        JsonObject about = ref(c, "about");
        JsonObject note = first(mine(c, "notes"), n -> n.get("about").equals(about));
        note = note != null ? touch(note) : create(c, "notes", obj("about", about));
        note.addProperty("content", c.param("content"));
        return note;
    }

    /** Features not used by a session or meeting overlapping start..finish (the meeting's own stays). */
    private JsonElement availableFeatures(Call c) {
        if (c.param("start") == null || c.param("finish") == null) {
            throw new Fail(422, "start and finish are needed");
        }
        Instant start = Instant.parse(c.param("start")), finish = Instant.parse(c.param("finish"));
        List<JsonElement> busy = new ArrayList<>();
        for (JsonObject o : concat(c.all("events"), c.all("meetings"))) {
            if (o.has("location") && !o.get("location").isJsonNull()
                    && Instant.parse(o.get("start").getAsString()).isBefore(finish)
                    && Instant.parse(o.get("finish").getAsString()).isAfter(start)) {
                busy.add(o.getAsJsonObject("location").get("id"));
            }
        }
        return toArray(filter(c.all("features"), f -> !busy.contains(f.get("id"))
                || f.get("id").getAsString().equals(c.param("location_id"))));
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> mine(Call c, String coll) {
        return filter(c.all(coll), o -> o.has("_user_id") && o.get("_user_id").getAsLong() == c.me());
    }

    /** The owner's lock: the record's key must hold the caller's id. */
    private static JsonObject own(Call c, JsonObject o, String key) {
        if (!o.has(key) || o.get(key).getAsLong() != c.me()) {
            throw new Fail(403, "This is not yours");
        }
        return o;
    }

    private boolean isContact(JsonObject exhibitor, long userId) {
        return first(toList(exhibitor.getAsJsonArray("contacts")), x -> x.get("user_id").getAsLong() == userId) != null;
    }

    /** The users behind a participant: the user, or an exhibitor's contacts. */
    private List<Long> userIds(Call c, JsonObject participant) {
        List<Long> ids = new ArrayList<>();
        long id = participant.get("id").getAsLong();
        if ("exhibitor".equalsIgnoreCase(participant.get("type").getAsString())) {
            JsonObject exhibitor = Store.first(c.all("exhibitors"), "id", id);
            for (JsonObject x : exhibitor == null ? List.<JsonObject>of() : toList(exhibitor.getAsJsonArray("contacts"))) {
                ids.add(x.get("user_id").getAsLong());
            }
        } else {
            ids.add(id);
        }
        return ids;
    }

    /** An item reference {id, type} from the fields prefix_id and prefix_type. */
    private static JsonObject ref(Call c, String prefix) {
        return obj("id", c.id(prefix + "_id"), "type", c.param(prefix + "_type"));
    }

    /** The display name of a user, exhibitor, event, poster or conference. */
    private String name(Call c, String coll, long id) {
        JsonObject o = Store.first(c.all(coll), "id", id);
        if (o == null) {
            return "";
        }
        for (String key : new String[] {"name", "title"}) {
            if (o.has(key)) {
                return o.get(key).getAsString();
            }
        }
        return (o.get("first_name").getAsString() + " " + o.get("last_name").getAsString()).trim();
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? ((JsonElement) v).deepCopy() : GSON.toJsonTree(v));
        }
        return o;
    }

    interface Test {
        boolean test(JsonObject o);
    }

    private static JsonObject first(List<JsonObject> list, Test test) {
        for (JsonObject o : list) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Test test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list) {
            if (test.test(o)) {
                found.add(o);
            }
        }
        return found;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> concat(List<JsonObject> a, List<JsonObject> b) {
        List<JsonObject> list = new ArrayList<>(a);
        list.addAll(b);
        return list;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Call c = new Call();
        try {
            String[] path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            c.mHost = path[0];
            if (!mStore.isHost(c.mHost)) {
                throw new Fail(404, "No conference " + c.mHost);
            }
            String[] rest = Arrays.copyOfRange(path, 1, path.length);
            if (rest.length > 1 && rest[0].equals("static")) {
                type = rest[rest.length - 1].endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
                out = type.equals("image/png") ? PNG : ("<html><body><h1>" + String.join("/", rest) + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (rest.length == 3 && String.join("/", rest).equals(API + "conference_db")) {
                type = "application/x-gzip";
                parseForm(ex.getRequestURI().getRawQuery(), c.mQuery);
                if (c.conference() == null || c.id("schema_version") != ConferenceDb.SCHEMA_VERSION) {
                    throw new Fail(c.conference() == null ? 404 : 422, "No database for this conference and schema");
                }
                out = ConferenceDb.build(mBase + "/" + c.mHost, c.conference().get("id").getAsLong());
            } else {
                JsonElement result;
                synchronized (mStore) {
                    result = dispatch(ex, c, rest);
                }
                status = result == null ? 204 : 200;
                out = result == null ? new byte[0] : render(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.mStatus;
            type = "text/plain; charset=utf-8";
            out = f.getMessage().getBytes(StandardCharsets.UTF_8);
            if (status == 401 && c.mToken != null) {
                ex.getResponseHeaders().set(AUTH_TOKEN_HEADER + "-Expired", "true");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=utf-8";
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (mVerbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        if (c.mNewToken != null && status < 300) {
            ex.getResponseHeaders().set(AUTH_TOKEN_HEADER, c.mNewToken);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement dispatch(HttpExchange ex, Call c, String[] path) throws IOException {
        for (Route route : mRoutes) {
            Map<String, String> vars = route.match(ex.getRequestMethod(), path);
            if (vars != null) {
                for (Map.Entry<String, String> v : vars.entrySet()) {
                    c.mVars.put(v.getKey(), URLDecoder.decode(v.getValue(), StandardCharsets.UTF_8));
                }
                c.mToken = ex.getRequestHeaders().getFirst(AUTH_TOKEN_HEADER);
                c.mUserId = mStore.userForToken(c.mToken);
                if (route.mAuth && c.mUserId == null) {
                    throw new Fail(401, c.mToken == null ? "Please log in." : "Your session has expired.");
                }
                parseForm(ex.getRequestURI().getRawQuery(), c.mQuery);
                readBody(ex, c);
                return route.mHandler.handle(c);
            }
        }
        throw new Fail(404, "No route " + ex.getRequestMethod() + " " + String.join("/", path));
    }

    /** Serves the records without the server's own "_" keys, with {server} filled in. */
    private String render(JsonElement result) {
        return GSON.toJson(strip(result)).replace("{server}", mBase);
    }

    private static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(strip(x)));
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    o.add(entry.getKey(), strip(entry.getValue()));
                }
            }
            return o;
        }
        return e;
    }

    /** JSON, form-urlencoded or multipart bodies all become c.mBody; a file part's value is its file name. */
    private static void readBody(HttpExchange ex, Call c) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (bytes.length == 0) {
            return;
        } else if (type.startsWith("application/json")) {
            c.mBody = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/")) {
            String raw = new String(bytes, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : raw.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                String head = split < 0 ? "" : part.substring(0, split);
                if (head.contains("name=\"")) {
                    String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                    String value = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")
                            : new String(part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    addField(c.mBody, name, value);
                }
            }
        } else {
            for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                addField(c.mBody, URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    /** "name[]" fields collect into an array. */
    private static void addField(JsonObject body, String name, String value) {
        if (name.endsWith("[]")) {
            String key = name.substring(0, name.length() - 2);
            if (!body.has(key)) {
                body.add(key, new JsonArray());
            }
            body.getAsJsonArray(key).add(value);
        } else {
            body.addProperty(name, value);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }
}
