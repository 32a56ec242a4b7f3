// Stands in for the app's HTTP backend (the api/v2/method/*.inc.php service ApiClient reaches through
// DebugUtils' base URL): a JDK HttpServer holding all state in memory (Store), answering JSON in the
// shapes of the app's response beans and parsers. Catalogue (gifts, stickers, tags, tasks, prices):
// backend/catalogue.json on the class path. Errors: "error": true plus "error_code": 300 login taken,
// 301 email taken, 400 bad input, 401 not signed in, 403 wrong password or unknown account,
// 402 short balance or unpaid, 404 unknown item, 409 already done.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    /**
     * Purchase tokens the billing stand-in completed, token -> productId. The test that completed a
     * purchase puts its token here; account.purchase credits only these, each once.
     */
    public static final Map<String, String> PAID = new ConcurrentHashMap<>();
    /** The support account the app shows as a fixed chat row. */
    static final long SUPPORT = 23168;
    static final String API = "/api/v2/method/";
    static final String[] PRIVACY = {"allowShowMyLikes", "allowShowMyGifts", "allowShowMyFriends",
            "allowShowMyGallery", "allowShowMyInfo", "allowShowMe"};
    static final String[] GCM = {"allowMatchesGCM", "allowLikesGCM", "allowMessagesGCM", "allowGiftsGCM"};
    static final String[] TEXT = {"city", "location", "occupation", "bio", "bodytype", "drinking", "smoking",
            "education", "relationship", "lowPhotoUrl", "normalPhotoUrl", "bigPhotoUrl", "gcm_regid"};
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("account.signInUnify", "account.signUpUnify",
            "account.recovery", "app.checkUserEmail", "account.uploadPhoto", "tags.get", "gifts.select",
            "stickers.get"));
    static final Gson G = new Gson();
    static final SecureRandom RND = new SecureRandom();
    private static Backend running;

    interface Api {
        JsonObject run(Req r);
    }

    final Map<String, Api> api = new HashMap<>();
    final JsonObject cat;
    Store db;
    String base;

    /** Starts the stand-in once per class loader on a free loopback port; returns its base URL ("http://127.0.0.1:PORT/"). */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new Backend().listen(0);
        }
        return running.base;
    }

    /** Forgets every account and all data; the catalogue and the support account stay. */
    public static synchronized void reset() {
        if (running != null) {
            synchronized (running) {
                running.clear();
            }
        }
    }

    /** By hand: java backend.Backend [port]; prints the base URL to give the app's debug setting. */
    public static void main(String[] args) throws IOException {
        running = new Backend().listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(running.base);
    }

    Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("catalogue.json")) {
            cat = G.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        clear();
        // accounts
        api.put("account.signUpUnify", this::signUp);
        api.put("account.signInUnify", this::signIn);
        api.put("account.authorize", r -> auth(r.me, r.s("accessToken"), r));
        api.put("account.logOut", r -> {
            r.me.tokens.remove(r.s("accessToken"));
            return ok();
        });
        api.put("account.recovery", r -> find(0, r.s("email").trim().toLowerCase(Locale.ROOT)) == null ? err(403) : ok());
        api.put("app.checkUserEmail", r -> find(0, r.s("email").trim().toLowerCase(Locale.ROOT)) == null ? ok() : err(301));
        api.put("account.deactivate", this::deactivate);
        api.put("account.setPassword", this::setPassword);
        // settings and profile
        api.put("account.getSettings", this::settings);
        api.put("account.setGcmToken", r -> {
            r.me.p.addProperty("gcm_regid", r.s("gcm_regId"));
            return ok();
        });
        api.put("account.setGeoLocation", this::geo);
        api.put("account.setProfile", this::setProfile);
        api.put("account.privacy", r -> flags(r, PRIVACY));
        for (String k : GCM) {
            api.put("account.set" + k.substring(0, 1).toUpperCase(Locale.ROOT) + k.substring(1), r -> flags(r, k));
        }
        api.put("tags.get", r -> items(cat.get("tags")));
        api.put("tags.set", this::setTags);
        api.put("profile.get", this::getProfile);
        // photos and uploads
        api.put("account.uploadPhoto", r -> upload(r, 3));
        api.put("profile.uploadPhoto", r -> upload(r, 1));
        api.put("photos.uploadImg", r -> upload(r, 2));
        api.put("msg.uploadImg", r -> upload(r, 0));
        api.put("photos.new", this::newPhoto);
        api.put("photos.get", this::getPhotos);
        api.put("photos.remove", this::removePhoto);
        // cards, likes, fans
        api.put("hotgame.getNew", r -> list(r, cards(r, r.me), 0));
        api.put("hot.get", this::hot);
        api.put("hotguide.get", r -> list(r, guide(r.me), 0));
        api.put("profile.like", this::like);
        api.put("matches.set", this::like);
        api.put("profile.dislike", this::dislike);
        api.put("matches.remove", this::unmatch);
        api.put("profile.getFans", this::fans);
        api.put("profile.unlockFan", this::unlockFan);
        // re-engagement triggers: only the time is kept (no push service here)
        api.put("profile.like.trigger", r -> {
            r.me.likeTriggerAt = now();
            return ok();
        });
        api.put("msg.trigger", r -> {
            r.me.msgTriggerAt = now();
            return ok();
        });
        // chat
        api.put("dialogs_new.get", this::dialogs);
        api.put("chat.getCache", r -> chat(r, false));
        api.put("chat.getPrevious", r -> chat(r, true));
        api.put("msg.new", this::newMsg);
        api.put("msg.unlockImg", this::unlockImg);
        api.put("chat.notify", this::notify);
        api.put("chat.update", this::chatUpdate);
        api.put("chat.remove", this::removeChat);
        // coins, purchases, gifts, check-in, tasks
        api.put("account.subFunds", this::subFunds);
        api.put("account.addFunds", this::addFunds);
        api.put("account.purchase", this::purchase);
        api.put("account.setProMode", this::setProMode);
        api.put("account.subFreeCall", this::subFreeCall);
        api.put("gifts.select", r -> items(urls(cat.getAsJsonArray("gifts"))));
        api.put("gifts.send", this::sendGift);
        api.put("stickers.get", r -> items(urls(cat.getAsJsonArray("stickers"))));
        api.put("account.getCheckInStatus", this::checkInStatus);
        api.put("account.checkIn", this::checkIn);
        api.put("account.getTasks", this::tasks);
        api.put("account.updateTask", this::updateTask);
        api.put("support.sendTicket", this::ticket);
        // video chat
        api.put("videoChat.searchUser", this::search);
        api.put("videoChat.exitSearch", r -> {
            r.me.video = null;
            r.me.searchAt = 0;
            return ok();
        });
        api.put("videoChat.createCall", this::createCall);
        api.put("videoChat.updateStatus", this::callStatus);
    }

    void clear() {
        db = new Store();
        Store.User s = new Store.User(SUPPORT);
        s.hidden = true;
        s.p.addProperty("fullname", "Support");
        s.p.addProperty("username", "support");
        for (String k : TEXT) {
            s.p.addProperty(k, "");
        }
        db.users.put(SUPPORT, s);
    }

    Backend listen(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.createContext("/", this::exchange);
        s.setExecutor(Executors.newFixedThreadPool(4, t -> {
            Thread th = new Thread(t, "backend");
            th.setDaemon(true);
            return th;
        }));
        s.start();
        base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        return this;
    }

    // ---- transport

    void exchange(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        int code = 200;
        try {
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                synchronized (this) {
                    out = name.startsWith("cat/") ? png(name) : db.files.get(name);
                }
                type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                String name = path.startsWith(API) ? path.substring(API.length()).replace(".inc.php", "") : "";
                Req r = new Req(x);
                synchronized (this) {
                    out = call(name, r).toString().getBytes(StandardCharsets.UTF_8);
                }
                code = api.containsKey(name) ? 200 : 404;
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            code = 404;
            out = new byte[0];
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    JsonObject call(String name, Req r) {
        Api a = api.get(name);
        if (a == null) {
            return err(404);
        }
        Store.User u = db.users.get(r.l("accountId"));
        if (u != null && u.tokens.contains(r.s("accessToken"))) {
            r.me = u;
            u.seen = now();
        }
        boolean signedIn = r.me != null && (r.me.state == 0 || name.equals("account.authorize") || name.equals("account.logOut"));
        return signedIn || OPEN.contains(name) ? a.run(r) : err(401);
    }

    /** The fields of one request: form body, query and multipart text parts (first value of a key wins), and files. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Store.User me;

        Req(HttpExchange x) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            InputStream in = x.getRequestBody();
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            String q = x.getRequestURI().getRawQuery(), ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (q != null) {
                form(q);
            }
            if (ct.startsWith("multipart/")) {
                parts(buf.toByteArray(), ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                form(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            }
        }

        void form(String s) throws IOException {
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) {
                    f.putIfAbsent(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
            }
        }

        void parts(byte[] body, String boundary) {
            Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
                if (m.find() && part.endsWith("\r\n")) {
                    byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, h).contains("filename=")) {
                        files.put(m.group(1), data);
                    } else {
                        f.putIfAbsent(m.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
        }

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    // ---- helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        return o;
    }

    static JsonObject err(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("error_code", code);
        return o;
    }

    static JsonObject items(JsonElement items) {
        JsonObject o = ok();
        o.add("items", items);
        o.addProperty("itemId", 0);
        return o;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String token() {
        return new BigInteger(128, RND).toString(16);
    }

    static String hash(String s) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String ago(long t) {
        long d = now() - t;
        return d < 60 ? "just now" : d < 3600 ? d / 60 + " min ago" : d < 86400 ? d / 3600 + " h ago" : d / 86400 + " d ago";
    }

    static void times(JsonObject o, long t) {
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t * 1000)));
        o.addProperty("timeAgo", ago(t));
    }

    static int pi(Store.User u, String k) {
        JsonElement e = u.p.get(k);
        return e == null ? 0 : e.getAsInt();
    }

    static String ps(Store.User u, String k) {
        JsonElement e = u.p.get(k);
        return e == null ? "" : e.getAsString();
    }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    /** Catalogue entries with their image paths made absolute on this server. */
    JsonArray urls(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("imgUrl", base + o.get("imgUrl").getAsString());
            out.add(o);
        }
        return out;
    }

    int price(String k) {
        return cat.get(k).getAsInt();
    }

    /** An active account by id, or null. */
    Store.User user(long id) {
        Store.User u = db.users.get(id);
        return u != null && u.state == 0 ? u : null;
    }

    /** kind: 0 email, 1 phone, 2 facebook id, 3 google id, 4 snapchat id. */
    Store.User find(int kind, String v) {
        for (Store.User u : db.users.values()) {
            if (!v.isEmpty() && v.equals(u.ids[kind])) {
                return u;
            }
        }
        return null;
    }

    boolean matched(Store.User a, Store.User b) {
        return a.likes.containsKey(b.id) && b.likes.containsKey(a.id);
    }

    boolean online(Store.User u) {
        return !u.tokens.isEmpty() && now() - u.seen < 600;
    }

    /** Kilometres between two accounts, or -1 when either location is unknown. */
    static double distance(Store.User a, Store.User b) {
        double la1 = a.p.has("lat") ? a.p.get("lat").getAsDouble() : 0, lo1 = a.p.has("lng") ? a.p.get("lng").getAsDouble() : 0;
        double la2 = b.p.has("lat") ? b.p.get("lat").getAsDouble() : 0, lo2 = b.p.has("lng") ? b.p.get("lng").getAsDouble() : 0;
        if (la1 == 0 && lo1 == 0 || la2 == 0 && lo2 == 0) {
            return -1;
        }
        double x = Math.sin(Math.toRadians(la2 - la1) / 2), y = Math.sin(Math.toRadians(lo2 - lo1) / 2);
        double h = x * x + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * y * y;
        return 12742 * Math.asin(Math.sqrt(h));
    }

    int photoCount(Store.User u, boolean publicOnly) {
        int n = 0;
        for (JsonObject ph : db.photos.values()) {
            if (ph.get("fromUserId").getAsLong() == u.id && (!publicOnly || ph.get("accessMode").getAsInt() == 0)) {
                n++;
            }
        }
        return n;
    }

    JsonArray tags(Store.User u) {
        JsonArray out = new JsonArray();
        for (JsonElement g : cat.getAsJsonArray("tags")) {
            JsonArray picked = new JsonArray();
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                if (u.tagIds.contains(t.getAsJsonObject().get("id").getAsString())) {
                    picked.add(t);
                }
            }
            if (picked.size() > 0) {
                JsonObject o = new JsonObject();
                o.add("category", g.getAsJsonObject().get("category"));
                o.add("tags", picked);
                out.add(o);
            }
        }
        return out;
    }

    /** A profile as the viewer sees it (the app's Profile fields); viewer null for the account itself. */
    JsonObject profile(Store.User u, Store.User viewer) {
        JsonObject o = u.p.deepCopy();
        o.addProperty("id", u.id);
        o.addProperty("state", u.state);
        o.addProperty("pro", u.pro);
        o.addProperty("userType", u.pro == 1 ? "1" : "0");
        o.addProperty("online", online(u));
        o.addProperty("photosCount", photoCount(u, false));
        o.addProperty("publicPhotosCount", photoCount(u, true));
        o.addProperty("likesCount", fansOf(u).size());
        o.add("tags", tags(u));
        o.addProperty("tags_count", u.tagIds.size());
        if (viewer != null) {
            o.addProperty("myLike", viewer.likes.containsKey(u.id));
            o.addProperty("match", matched(viewer, u));
            o.addProperty("unlocked", viewer.unlockedFans.contains(u.id));
            o.addProperty("distance", (float) Math.max(0, distance(viewer, u)));
        }
        return o;
    }

    /** The account as the app's Account reads it. */
    JsonObject account(Store.User u) {
        JsonObject o = profile(u, null);
        String[] keys = {"email", "phone", "fb_id", "google_id"};
        for (int k = 0; k < 4; k++) {
            o.addProperty(keys[k], u.ids[k]);
        }
        o.addProperty("accountId", u.id);
        o.addProperty("balance", u.balance);
        o.addProperty("revenue", u.revenue);
        o.addProperty("free_messages_count", u.freeMessages);
        o.addProperty("free_call_count", u.freeCalls);
        o.addProperty("free_call_dur", price("freeCallSeconds"));
        o.addProperty("messagesCount", unread(u));
        o.addProperty("photoInvalid", 0);
        return o;
    }

    JsonObject auth(Store.User u, String token, Req r) {
        if (r.f.containsKey("gcm_regId")) {
            u.p.addProperty("gcm_regid", r.s("gcm_regId"));
        }
        JsonObject o = ok();
        o.addProperty("accountId", u.id);
        o.addProperty("accessToken", token);
        o.addProperty("imToken", token());
        o.add("account", account(u));
        return o;
    }

    // ---- accounts

    JsonObject signUp(Req r) {
        String email = r.s("email").trim().toLowerCase(Locale.ROOT);
        String[] ids = {email, r.s("phone").trim(), r.s("facebookId"), r.s("googleId"), r.s("snapId")};
        if (find(0, email) != null) {
            return err(301);
        }
        for (int k = 1; k < 5; k++) {
            if (find(k, ids[k]) != null) {
                return err(300);
            }
        }
        if (r.s("fullname").trim().isEmpty() || String.join("", ids).isEmpty() || !email.isEmpty() && r.s("password").isEmpty()) {
            return err(400);
        }
        Store.User u = new Store.User(db.next());
        db.users.put(u.id, u);
        System.arraycopy(ids, 0, u.ids, 0, 5);
        u.hash = hash(u.id + r.s("password"));
        u.freeMessages = price("freeMessages");
        u.freeCalls = price("freeCalls");
        for (String k : TEXT) {
            u.p.addProperty(k, "");
        }
        u.p.addProperty("fullname", r.s("fullname").trim());
        u.p.addProperty("username", "user" + u.id);
        for (String k : new String[]{"sex", "year", "month", "day"}) {
            u.p.addProperty(k, r.i(k));
        }
        u.p.addProperty("sex_orientation", r.f.containsKey("sex_orientation") ? r.i("sex_orientation") : 1);
        u.p.addProperty("age", age(u));
        u.p.addProperty("height", 0);
        u.p.addProperty("country_code", r.s("country_code"));
        u.p.addProperty("language", r.s("language"));
        u.p.addProperty("createAt", now());
        for (String k : PRIVACY) {
            u.p.addProperty(k, 1);
        }
        for (String k : GCM) {
            u.p.addProperty(k, 1);
        }
        photo(u, r.s("photo"));
        String t = token();
        u.tokens.add(t);
        return auth(u, t, r);
    }

    JsonObject signIn(Req r) {
        String[] keys = {"email", "phone", "facebookId", "googleId", "snapId"};
        for (int k = 0; k < 5; k++) {
            String v = k == 0 ? r.s("email").trim().toLowerCase(Locale.ROOT) : r.s(keys[k]).trim();
            if (!v.isEmpty()) {
                Store.User u = find(k, v);
                if (u == null || k == 0 && (r.s("password").isEmpty() || !u.hash.equals(hash(u.id + r.s("password"))))) {
                    return err(403);
                }
                String t = token();
                u.tokens.add(t);
                return auth(u, t, r);
            }
        }
        return err(400);
    }

    JsonObject deactivate(Req r) {
        if (!r.me.hash.equals(hash(r.me.id + r.s("currentPassword")))) {
            return err(403);
        }
        r.me.state = 3;
        r.me.tokens.clear();
        return ok();
    }

    JsonObject setPassword(Req r) {
        if (!r.me.hash.equals(hash(r.me.id + r.s("currentPassword")))) {
            return err(403);
        }
        if (r.s("newPassword").isEmpty()) {
            return err(400);
        }
        r.me.hash = hash(r.me.id + r.s("newPassword"));
        return ok();
    }

    // ---- settings and profile

    static int age(Store.User u) {
        try {
            return Period.between(LocalDate.of(pi(u, "year"), pi(u, "month"), pi(u, "day")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    JsonObject settings(Req r) {
        JsonObject o = ok();
        o.addProperty("messagesCount", unread(r.me));
        // seen receipts on: the app posts chat.notify "seen" only while this is 1
        o.addProperty("seenTyping", 1);
        return o;
    }

    JsonObject geo(Req r) {
        r.me.p.addProperty("lat", r.d("lat"));
        r.me.p.addProperty("lng", r.d("lng"));
        return ok();
    }

    JsonObject setProfile(Req r) {
        for (String k : new String[]{"fullname", "city", "occupation", "bio", "bodytype", "drinking", "smoking", "relationship", "education"}) {
            if (r.f.containsKey(k)) {
                r.me.p.addProperty(k, r.s(k));
            }
        }
        for (String k : new String[]{"height", "year", "month", "day", "sex_orientation"}) {
            if (r.f.containsKey(k)) {
                r.me.p.addProperty(k, r.i(k));
            }
        }
        r.me.p.addProperty("age", age(r.me));
        return ok();
    }

    /** Stores the given 0/1 flags and answers them back as ints. */
    JsonObject flags(Req r, String... keys) {
        JsonObject o = ok();
        for (String k : keys) {
            if (r.f.containsKey(k)) {
                r.me.p.addProperty(k, r.i(k) == 0 ? 0 : 1);
            }
            o.addProperty(k, pi(r.me, k));
        }
        return o;
    }

    JsonObject setTags(Req r) {
        JsonArray a;
        try {
            a = G.fromJson(r.s("tags"), JsonArray.class);
        } catch (RuntimeException e) {
            return err(400);
        }
        r.me.tagIds.clear();
        for (JsonElement e : a == null ? new JsonArray() : a) {
            r.me.tagIds.add(e.getAsString());
        }
        return ok();
    }

    JsonObject getProfile(Req r) {
        Store.User u = r.l("profileId") == r.me.id ? r.me : user(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        JsonObject o = profile(u, r.me);
        o.addProperty("error", false);
        return o;
    }

    // ---- photos and uploads

    void photo(Store.User u, String url) {
        for (String k : new String[]{"lowPhotoUrl", "normalPhotoUrl", "bigPhotoUrl"}) {
            u.p.addProperty(k, url);
        }
    }

    /** kind: 0 chat image, 1 avatar, 2 gallery photo, 3 sign-up photo (may come before the account exists). */
    JsonObject upload(Req r, int kind) {
        byte[] data = r.files.get("uploaded_file");
        if (data == null || data.length == 0) {
            return err(400);
        }
        String name = db.next() + ".jpg", url = base + "files/" + name;
        db.files.put(name, data);
        if (r.me != null && (kind == 1 || kind == 3)) {
            photo(r.me, url);
        }
        JsonObject o = ok();
        for (String k : new String[]{"imgUrl", "lowPhotoUrl", "normalPhotoUrl", "bigPhotoUrl", "originPhotoUrl", "previewPhotoUrl"}) {
            o.addProperty(k, url);
        }
        return o;
    }

    JsonObject newPhoto(Req r) {
        if (r.s("imgUrl").isEmpty()) {
            return err(400);
        }
        JsonObject ph = new JsonObject();
        ph.addProperty("id", db.next());
        ph.addProperty("fromUserId", r.me.id);
        for (String k : new String[]{"imgUrl", "originImgUrl", "previewImgUrl", "videoUrl", "comment"}) {
            ph.addProperty(k, r.s(k));
        }
        ph.addProperty("accessMode", r.i("accessMode"));
        ph.addProperty("itemType", r.i("itemType"));
        ph.addProperty("area", r.s("postArea"));
        ph.addProperty("country", r.s("postCountry"));
        ph.addProperty("city", r.s("postCity"));
        ph.addProperty("lat", r.d("postLat"));
        ph.addProperty("lng", r.d("postLng"));
        ph.addProperty("createAt", now());
        db.photos.put(ph.get("id").getAsLong(), ph);
        JsonObject o = ok();
        o.add("photo", photoOut(ph, r.me));
        return o;
    }

    JsonObject photoOut(JsonObject ph, Store.User viewer) {
        JsonObject o = ph.deepCopy();
        Store.User u = db.users.get(ph.get("fromUserId").getAsLong());
        o.addProperty("fromUserUsername", ps(u, "username"));
        o.addProperty("fromUserFullname", ps(u, "fullname"));
        o.addProperty("fromUserCity", ps(u, "city"));
        o.addProperty("fromUserPhotoUrl", ps(u, "lowPhotoUrl"));
        o.addProperty("fromUserSex", pi(u, "sex"));
        o.addProperty("fromUserAge", pi(u, "age"));
        o.addProperty("likesCount", 0);
        o.addProperty("myLike", false);
        o.addProperty("imgUnlocked", true);
        times(o, ph.get("createAt").getAsLong());
        return o;
    }

    JsonObject getPhotos(Req r) {
        long owner = r.l("profileId"), before = r.l("photoId");
        JsonArray a = new JsonArray();
        List<JsonObject> all = new ArrayList<>(db.photos.values());
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject ph = all.get(k);
            if (ph.get("fromUserId").getAsLong() == owner && (before <= 0 || ph.get("id").getAsLong() < before)
                    && (owner == r.me.id || ph.get("accessMode").getAsInt() == 0)) {
                a.add(photoOut(ph, r.me));
            }
        }
        JsonObject o = ok();
        o.add("photos", a);
        o.add("ins", new JsonArray());
        return o;
    }

    JsonObject removePhoto(Req r) {
        JsonObject ph = db.photos.get(r.l("photoId"));
        if (ph == null || ph.get("fromUserId").getAsLong() != r.me.id) {
            return err(404);
        }
        db.photos.remove(r.l("photoId"));
        return ok();
    }

    // ---- cards, likes, fans

    /** Other active accounts that fit the filter sent: sex (2 any), age_min/age_max, distance_min/distance_max
     * (km, -1 no limit); liked/matches "1" leave out the ones already liked / matched; dislikes always left out. */
    List<Store.User> cards(Req r, Store.User me) {
        int sex = r.f.containsKey("sex") ? r.i("sex") : 2, min = r.i("age_min"), max = r.i("age_max");
        double dMin = r.d("distance_min"), dMax = r.f.containsKey("distance_max") ? r.d("distance_max") : -1;
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : db.users.values()) {
            int age = pi(u, "age");
            double d = distance(me, u);
            boolean skip = u == me || u.state != 0 || u.hidden || pi(u, "allowShowMe") == 0
                    || (sex == 0 || sex == 1) && pi(u, "sex") != sex
                    || age > 0 && (min > 0 && age < min || max > 0 && age > max)
                    || me.dislikes.contains(u.id)
                    || "1".equals(r.s("liked")) && me.likes.containsKey(u.id)
                    || "1".equals(r.s("matches")) && matched(me, u)
                    || dMax > 0 && (d < 0 || d > dMax || d < dMin);
            if (!skip) {
                out.add(u);
            }
        }
        long now = now();
        out.sort(Comparator.comparing((Store.User u) -> u.boostUntil < now).thenComparing(u -> -u.id));
        return out;
    }

    JsonObject list(Req r, List<Store.User> users, int from) {
        JsonArray a = new JsonArray();
        for (int k = from; k < users.size() && k < from + 20; k++) {
            a.add(profile(users.get(k), r.me));
        }
        JsonObject o = ok();
        o.add("items", a);
        o.addProperty("itemId", Math.min(users.size(), from + 20));
        return o;
    }

    /** Hot list: the filter of cards, most liked first, paged by itemId (the offset). */
    JsonObject hot(Req r) {
        List<Store.User> l = cards(r, r.me);
        l.sort(Comparator.comparing((Store.User u) -> -fansOf(u).size()));
        return list(r, l, r.i("itemId"));
    }

    /** Best picks: up to five accounts with a photo not yet liked or disliked, most liked first. */
    List<Store.User> guide(Store.User me) {
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : db.users.values()) {
            if (u != me && u.state == 0 && !u.hidden && !ps(u, "lowPhotoUrl").isEmpty()
                    && !me.likes.containsKey(u.id) && !me.dislikes.contains(u.id)) {
                l.add(u);
            }
        }
        l.sort(Comparator.comparing((Store.User u) -> -fansOf(u).size()));
        return l.subList(0, Math.min(5, l.size()));
    }

    JsonObject like(Req r) {
        Store.User u = user(r.l("profileId"));
        if (u == null || u == r.me || u.hidden) {
            return err(404);
        }
        r.me.dislikes.remove(u.id);
        boolean first = r.me.likes.putIfAbsent(u.id, db.next()) == null, match = matched(r.me, u);
        if (first && match) {
            post(r.me, u, 1);
        }
        JsonObject o = ok();
        o.addProperty("myLike", true);
        o.addProperty("match", match);
        return o;
    }

    JsonObject dislike(Req r) {
        if (user(r.l("profileId")) == null) {
            return err(404);
        }
        r.me.likes.remove(r.l("profileId"));
        r.me.dislikes.add(r.l("profileId"));
        return ok();
    }

    JsonObject unmatch(Req r) {
        Store.User u = db.users.get(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        r.me.likes.remove(u.id);
        r.me.dislikes.add(u.id);
        Store.Chat c = chatOf(r.me, u, false);
        if (c != null) {
            c.cut[c.side(r.me.id)] = lastId(c);
        }
        return ok();
    }

    /** Accounts that liked u, latest like first. */
    List<Store.User> fansOf(Store.User u) {
        List<Store.User> l = new ArrayList<>();
        for (Store.User f : db.users.values()) {
            if (f.state == 0 && f.likes.containsKey(u.id)) {
                l.add(f);
            }
        }
        l.sort(Comparator.comparing((Store.User f) -> -f.likes.get(u.id)));
        return l;
    }

    JsonObject fans(Req r) {
        Store.User u = r.l("profileId") == r.me.id ? r.me : user(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        List<Store.User> all = fansOf(u);
        JsonArray a = new JsonArray();
        long key = 0;
        for (Store.User f : all) {
            long order = f.likes.get(u.id);
            if ((r.l("itemId") <= 0 || order < r.l("itemId")) && a.size() < 20) {
                a.add(profile(f, r.me));
                key = order;
            }
        }
        JsonObject o = ok();
        o.add("items", a);
        o.addProperty("itemId", key);
        o.addProperty("fansTotalCount", all.size());
        return o;
    }

    /** Takes coins from the account; false (nothing taken) when the amount is negative or beyond the balance. */
    static boolean spend(Store.User u, long coins) {
        if (coins < 0 || coins > u.balance) {
            return false;
        }
        u.balance -= coins;
        return true;
    }

    JsonObject unlockFan(Req r) {
        Store.User f = db.users.get(r.l("profileId"));
        if (f == null || !f.likes.containsKey(r.me.id)) {
            return err(404);
        }
        if (!r.me.unlockedFans.contains(f.id) && !spend(r.me, r.l("cost"))) {
            return err(402);
        }
        r.me.unlockedFans.add(f.id);
        return ok();
    }

    // ---- chat

    Store.Chat chatOf(Store.User x, Store.User y, boolean make) {
        for (Store.Chat c : db.chats.values()) {
            if (c.a == x.id && c.b == y.id || c.a == y.id && c.b == x.id) {
                return c;
            }
        }
        if (!make) {
            return null;
        }
        Store.Chat c = new Store.Chat(db.next(), x.id, y.id, now());
        db.chats.put(c.id, c);
        return c;
    }

    /** A new message from one account to another, stored in their chat (made on the first message). */
    JsonObject post(Store.User from, Store.User to, int type) {
        Store.Chat c = chatOf(from, to, true);
        JsonObject m = new JsonObject();
        long id = db.next();
        m.addProperty("id", id);
        m.addProperty("chatId", c.id);
        m.addProperty("fromUserId", from.id);
        m.addProperty("toUserId", to.id);
        m.addProperty("msgType", type);
        for (String k : new String[]{"message", "imgUrl", "stickerImgUrl", "giftImgUrl"}) {
            m.addProperty(k, "");
        }
        m.addProperty("imgUnlocked", 1);
        m.addProperty("stickerId", 0);
        m.addProperty("giftId", 0);
        m.addProperty("seenAt", 0);
        m.addProperty("removeAt", 0);
        m.addProperty("createAt", now());
        c.msgs.add(m);
        c.view[c.side(from.id)] = id;
        return m;
    }

    /** A message as the app's ChatCache reads it. */
    JsonObject msgOut(JsonObject m) {
        JsonObject o = m.deepCopy();
        Store.User u = db.users.get(m.get("fromUserId").getAsLong());
        o.addProperty("fromUserState", u.state);
        o.addProperty("fromUserVerify", pi(u, "verify"));
        o.addProperty("fromUserUsername", ps(u, "username"));
        o.addProperty("fromUserFullname", ps(u, "fullname"));
        o.addProperty("fromUserPhotoUrl", ps(u, "lowPhotoUrl"));
        times(o, m.get("createAt").getAsLong());
        return o;
    }

    static long id(JsonObject m) {
        return m.get("id").getAsLong();
    }

    static long lastId(Store.Chat c) {
        return c.msgs.isEmpty() ? 0 : id(c.msgs.get(c.msgs.size() - 1));
    }

    /** Messages of the chat the account still sees (not removed by it). */
    static List<JsonObject> visible(Store.Chat c, Store.User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : c.msgs) {
            if (id(m) > c.cut[c.side(u.id)]) {
                l.add(m);
            }
        }
        return l;
    }

    static int unread(Store.Chat c, Store.User u) {
        int n = 0;
        for (JsonObject m : visible(c, u)) {
            n += id(m) > c.view[c.side(u.id)] && m.get("fromUserId").getAsLong() != u.id ? 1 : 0;
        }
        return n;
    }

    int unread(Store.User u) {
        int n = 0;
        for (Store.Chat c : db.chats.values()) {
            n += c.a == u.id || c.b == u.id ? unread(c, u) : 0;
        }
        return n;
    }

    /** A chat the account takes part in, by id, or null. */
    Store.Chat myChat(Req r) {
        Store.Chat c = db.chats.get(r.l("chatId"));
        return c != null && (c.a == r.me.id || c.b == r.me.id) ? c : null;
    }

    /** Dialogs, latest first, 20 a page; messageCreateAt is the paging key: the last message id of the page's last dialog. */
    JsonObject dialogs(Req r) {
        List<Store.Chat> mine = new ArrayList<>();
        for (Store.Chat c : db.chats.values()) {
            List<JsonObject> v = c.a == r.me.id || c.b == r.me.id ? visible(c, r.me) : new ArrayList<>();
            if (!v.isEmpty() && (r.l("messageCreateAt") <= 0 || id(v.get(v.size() - 1)) < r.l("messageCreateAt"))) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparing((Store.Chat c) -> -lastId(c)));
        JsonArray a = new JsonArray();
        long key = 0;
        for (Store.Chat c : mine.subList(0, Math.min(20, mine.size()))) {
            Store.User w = db.users.get(c.a == r.me.id ? c.b : c.a);
            JsonObject last = c.msgs.get(c.msgs.size() - 1), d = new JsonObject();
            long at = last.get("createAt").getAsLong();
            key = id(last);
            d.addProperty("id", c.id);
            d.addProperty("fromUserId", c.a);
            d.addProperty("toUserId", c.b);
            d.addProperty("fromUserId_lastView", c.view[0]);
            d.addProperty("toUserId_lastView", c.view[1]);
            d.addProperty("withUserId", w.id);
            d.addProperty("withUserVerify", pi(w, "verify"));
            d.addProperty("withUserState", w.state);
            d.addProperty("withUserOnline", online(w));
            d.addProperty("withUserUsername", ps(w, "username"));
            d.addProperty("withUserFullname", ps(w, "fullname"));
            d.addProperty("withUserPhotoUrl", ps(w, "lowPhotoUrl"));
            d.addProperty("withUserPro", w.pro);
            d.addProperty("msgType", last.get("msgType").getAsInt());
            d.addProperty("lastMessage", last.get("message").getAsString());
            String img = last.get("imgUrl").getAsString() + last.get("stickerImgUrl").getAsString() + last.get("giftImgUrl").getAsString();
            d.addProperty("lastImage", img);
            d.addProperty("lastMessageAgo", ago(at));
            d.addProperty("lastMessageCreateAt", at);
            d.addProperty("newMessagesCount", unread(c, r.me));
            d.addProperty("createAt", c.createAt);
            d.addProperty("removeAt", 0);
            d.addProperty("with_android_fcm_regId", ps(w, "gcm_regid"));
            d.addProperty("with_ios_fcm_regId", "");
            times(d, c.createAt);
            a.add(d);
        }
        JsonObject o = ok();
        o.addProperty("messageCreateAt", key);
        o.add("chats", a);
        return o;
    }

    /** getCache: messages newer than msgId (the newest 30 when 0; hasGap when more than 50 are newer), marks the chat viewed.
     * getPrevious: the 30 messages older than msgId (a message id). */
    JsonObject chat(Req r, boolean older) {
        Store.User u = db.users.get(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        Store.Chat c = chatOf(r.me, u, false);
        List<JsonObject> l = new ArrayList<>();
        long at = r.l("msgId");
        for (JsonObject m : c == null ? l : visible(c, r.me)) {
            if (older ? at <= 0 || id(m) < at : id(m) > at) {
                l.add(m);
            }
        }
        int keep = older || at <= 0 ? 30 : 50;
        JsonObject o = ok();
        o.addProperty("hasGap", !older && at > 0 && l.size() > keep);
        JsonArray a = new JsonArray();
        for (JsonObject m : l.subList(Math.max(0, l.size() - keep), l.size())) {
            a.add(msgOut(m));
        }
        if (c != null && !older) {
            c.view[c.side(r.me.id)] = lastId(c);
        }
        o.addProperty("chatId", c == null ? 0 : c.id);
        o.addProperty("match", matched(r.me, u));
        o.addProperty("newMessagesCount", unread(r.me));
        o.add("messages", a);
        return o;
    }

    JsonObject newMsg(Req r) {
        Store.User u = user(r.l("profileId"));
        if (u == null || u == r.me) {
            return err(404);
        }
        if (r.s("messageText").trim().isEmpty() && r.s("messageImg").isEmpty() && r.l("stickerId") == 0) {
            return err(400);
        }
        if (!spend(r.me, matched(r.me, u) || u.hidden ? 0 : r.l("coins"))) {
            JsonObject o = err(402);
            o.addProperty("balance", r.me.balance);
            return o;
        }
        if (r.me.pro == 0 && r.me.freeMessages > 0) {
            r.me.freeMessages--;
        }
        JsonObject m = post(r.me, u, 0);
        m.addProperty("message", r.s("messageText"));
        m.addProperty("imgUrl", r.s("messageImg"));
        m.addProperty("imgUnlocked", r.s("messageImg").isEmpty() || r.i("imgUnlocked") == 1 ? 1 : 0);
        m.addProperty("stickerId", r.l("stickerId"));
        m.addProperty("stickerImgUrl", r.s("stickerImgUrl"));
        JsonObject o = ok();
        o.addProperty("chatId", m.get("chatId").getAsLong());
        o.addProperty("balance", r.me.balance);
        o.add("message", msgOut(m));
        return o;
    }

    JsonObject unlockImg(Req r) {
        for (Store.Chat c : db.chats.values()) {
            for (JsonObject m : c.msgs) {
                if (id(m) == r.l("itemId") && m.get("toUserId").getAsLong() == r.me.id) {
                    boolean locked = m.get("imgUnlocked").getAsInt() == 0;
                    if (locked && !spend(r.me, r.l("cost"))) {
                        return err(402);
                    }
                    m.addProperty("imgUnlocked", 1);
                    JsonObject o = ok();
                    o.addProperty("cost", locked ? r.i("cost") : 0);
                    return o;
                }
            }
        }
        return err(404);
    }

    /** notifyId 15 = seen: the account's received messages in the chat get seenAt. */
    JsonObject notify(Req r) {
        Store.Chat c = myChat(r);
        if (c == null) {
            return err(404);
        }
        if (r.i("notifyId") == 15) {
            for (JsonObject m : c.msgs) {
                if (m.get("toUserId").getAsLong() == r.me.id && m.get("seenAt").getAsLong() == 0) {
                    m.addProperty("seenAt", now());
                }
            }
            c.view[c.side(r.me.id)] = lastId(c);
        }
        return ok();
    }

    /** The chat is viewed; the free-message count the app reports can only lower the server's. */
    JsonObject chatUpdate(Req r) {
        Store.Chat c = myChat(r);
        if (c == null) {
            return err(404);
        }
        c.view[c.side(r.me.id)] = lastId(c);
        r.me.freeMessages = Math.max(0, Math.min(r.me.freeMessages, r.i("freeMessagesCount")));
        return ok();
    }

    JsonObject removeChat(Req r) {
        Store.Chat c = myChat(r);
        if (c == null) {
            return err(404);
        }
        c.cut[c.side(r.me.id)] = lastId(c);
        return ok();
    }

    // ---- coins, purchases, gifts, check-in, tasks

    /** type 5 boost: shown first in cards for boostMinutes; type 2 undo: the last dislike is taken back. */
    JsonObject subFunds(Req r) {
        boolean paid = spend(r.me, r.l("funds"));
        JsonObject o = paid ? ok() : err(402);
        if (paid && r.i("type") == 5) {
            r.me.boostUntil = now() + 60L * price("boostMinutes");
        }
        if (paid && r.i("type") == 2 && !r.me.dislikes.isEmpty()) {
            r.me.dislikes.remove(new ArrayList<>(r.me.dislikes).get(r.me.dislikes.size() - 1));
        }
        o.addProperty("balance", r.me.balance);
        return o;
    }

    JsonObject addFunds(Req r) {
        if (r.l("funds") <= 0) {
            return err(400);
        }
        r.me.balance += r.l("funds");
        JsonObject o = ok();
        o.addProperty("balance", r.me.balance);
        return o;
    }

    /** Credits an order only for a purchase token in PAID for the same productId, once: coins (orderType 0) or a subscription (1). */
    JsonObject purchase(Req r) {
        String token = r.s("purchaseToken");
        if (token.isEmpty() || !r.s("productId").equals(PAID.get(token)) || r.l("coins") < 0) {
            return err(402);
        }
        PAID.remove(token);
        if ("1".equals(r.s("orderType"))) {
            r.me.subscribed = true;
        } else {
            r.me.balance += r.l("coins");
        }
        JsonObject o = ok();
        o.addProperty("userRealPrice", true);
        o.addProperty("balance", r.me.balance);
        return o;
    }

    /** Pro mode goes on only for an account with a checked subscription. */
    JsonObject setProMode(Req r) {
        boolean on = "1".equals(r.s("enablePro"));
        if (on && !r.me.subscribed) {
            return err(402);
        }
        r.me.pro = on ? 1 : 0;
        return ok();
    }

    JsonObject subFreeCall(Req r) {
        if (r.me.freeCalls <= 0) {
            return err(402);
        }
        r.me.freeCalls--;
        JsonObject o = ok();
        o.addProperty("free_call_count", r.me.freeCalls);
        return o;
    }

    JsonObject sendGift(Req r) {
        Store.User u = user(r.l("giftTo"));
        JsonObject gift = null;
        for (JsonElement e : urls(cat.getAsJsonArray("gifts"))) {
            gift = e.getAsJsonObject().get("id").getAsLong() == r.l("giftId") ? e.getAsJsonObject() : gift;
        }
        if (u == null || u == r.me || gift == null) {
            return err(404);
        }
        if (!spend(r.me, gift.get("cost").getAsInt())) {
            JsonObject o = err(402);
            o.addProperty("balance", r.me.balance);
            return o;
        }
        u.revenue += gift.get("cost").getAsInt();
        JsonObject m = post(r.me, u, 0);
        m.addProperty("giftId", r.l("giftId"));
        m.addProperty("giftImgUrl", gift.get("imgUrl").getAsString());
        JsonObject o = ok();
        o.addProperty("balance", r.me.balance);
        o.add("message", msgOut(m));
        return o;
    }

    int day(Store.User u, int back) {
        ZoneId z = TimeZone.getTimeZone(u.timeZone).toZoneId();
        return Integer.parseInt(LocalDate.now(z).minusDays(back).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** Days checked in so far in the current 7-day run (a missed day or a finished run starts over). */
    int runDays(Store.User u) {
        boolean today = u.checkDate == day(u, 0);
        return today || u.checkDate == day(u, 1) && u.checkDays < 7 ? u.checkDays : 0;
    }

    JsonObject checkInStatus(Req r) {
        if (!r.s("timeZone").isEmpty()) {
            r.me.timeZone = r.s("timeZone");
        }
        JsonObject o = ok();
        o.addProperty("days", runDays(r.me));
        o.addProperty("lastDate", r.me.checkDate);
        o.addProperty("currentDate", day(r.me, 0));
        JsonArray a = new JsonArray();
        JsonArray coins = cat.getAsJsonArray("checkIn");
        for (int k = 0; k < coins.size(); k++) {
            JsonObject d = new JsonObject();
            d.addProperty("day", k + 1);
            d.add("coins", coins.get(k));
            a.add(d);
        }
        o.add("coinList", a);
        return o;
    }

    JsonObject checkIn(Req r) {
        if (r.me.checkDate == day(r.me, 0)) {
            return err(409);
        }
        r.me.checkDays = runDays(r.me) + 1;
        r.me.checkDate = day(r.me, 0);
        int coins = cat.getAsJsonArray("checkIn").get(r.me.checkDays - 1).getAsInt();
        r.me.balance += coins;
        JsonObject o = ok();
        o.addProperty("coins", coins);
        o.addProperty("balance", r.me.balance);
        return o;
    }

    JsonObject tasks(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("taskStatus", r.me.tasks.contains(t.get("id").getAsInt()) ? 1 : 0);
            a.add(t);
        }
        return items(a);
    }

    /** A task pays its reward once. */
    JsonObject updateTask(Req r) {
        for (JsonElement e : cat.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() == r.i("taskId")) {
                if (!r.me.tasks.add(r.i("taskId"))) {
                    return err(409);
                }
                r.me.balance += t.get("taskReward").getAsInt();
                JsonObject o = ok();
                o.addProperty("taskStatus", 1);
                o.addProperty("balance", r.me.balance);
                return o;
            }
        }
        return err(404);
    }

    JsonObject ticket(Req r) {
        JsonObject t = new JsonObject();
        t.addProperty("fromUserId", r.me.id);
        for (String k : new String[]{"email", "subject", "detail"}) {
            t.addProperty(k, r.s(k));
        }
        t.addProperty("createAt", now());
        db.tickets.add(t);
        return ok();
    }

    // ---- video chat

    static boolean fits(int sex, Store.User u) {
        return sex != 0 && sex != 1 || pi(u, "sex") == sex;
    }

    JsonObject partner(String channel, Store.User with, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("toUserId", with.id);
        o.add("toUserProfile", profile(with, viewer));
        o.addProperty("videoChannel", channel);
        o.addProperty("accessToken", token());
        return o;
    }

    /** Polled: pairs this account with another one that searched in the last 30 s and fits both sex filters;
     * the other one gets the same channel on its next poll. No partner: only itemId. */
    JsonObject search(Req r) {
        Store.User me = r.me;
        long now = now();
        if (me.video == null) {
            me.searchAt = now;
            me.searchSex = r.i("sex");
            for (Store.User u : db.users.values()) {
                if (u != me && u.state == 0 && u.video == null && now - u.searchAt < 30 && fits(me.searchSex, u) && fits(u.searchSex, me)) {
                    String ch = "video_" + db.next();
                    u.video = partner(ch, me, u);
                    me.video = partner(ch, u, me);
                    u.searchAt = me.searchAt = 0;
                    break;
                }
            }
        }
        JsonObject o = me.video == null ? ok() : me.video;
        o.addProperty("error", false);
        o.addProperty("itemId", String.valueOf(db.next()));
        me.video = null;
        return o;
    }

    JsonObject createCall(Req r) {
        Store.User u = user(r.l("profileId"));
        if (u == null || u == r.me || u.hidden) {
            return err(404);
        }
        String id = String.valueOf(db.next());
        JsonObject call = new JsonObject();
        call.addProperty("from", r.me.id);
        call.addProperty("to", u.id);
        call.addProperty("price", price("callPrice"));
        call.addProperty("status", 0);
        call.addProperty("free", false);
        db.calls.put(id, call);
        JsonObject o = ok();
        o.addProperty("channel", "call_" + id);
        o.addProperty("chatId", id);
        o.addProperty("myToken", token());
        o.addProperty("peerToken", token());
        o.addProperty("peerId", u.id);
        o.addProperty("price", price("callPrice"));
        o.add("profile", profile(u, r.me));
        return o;
    }

    /** chatStatus 1 connected (a free call uses one of the caller's free calls), 2 each minute in progress (the caller pays
     * the price; endCall 1 when it can't or the call has ended), 3 ended. balance: the asking account's. */
    JsonObject callStatus(Req r) {
        JsonObject c = db.calls.get(r.s("chatId"));
        if (c == null || c.get("from").getAsLong() != r.me.id && c.get("to").getAsLong() != r.me.id) {
            JsonObject o = err(404);
            o.addProperty("endCall", 1);
            return o;
        }
        Store.User caller = db.users.get(c.get("from").getAsLong());
        int st = r.i("chatStatus"), status = c.get("status").getAsInt(), end = status == 3 ? 1 : 0;
        if (st == 1 && status == 0) {
            c.addProperty("status", 1);
            if (r.i("isFree") == 1 && caller.freeCalls > 0) {
                caller.freeCalls--;
                c.addProperty("free", true);
            }
        } else if (st == 2 && end == 0 && caller == r.me && !c.get("free").getAsBoolean() && !spend(caller, c.get("price").getAsLong())) {
            end = 1;
        }
        if (st == 3 || end == 1) {
            c.addProperty("status", 3);
        }
        JsonObject o = ok();
        o.addProperty("balance", r.me.balance);
        o.addProperty("endCall", end);
        return o;
    }
}
