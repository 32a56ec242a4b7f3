// Stands in for the app's HTTP backend (the api/v2/method/*.inc.php service ApiClient reaches through
// DebugUtils' base URL): a JDK HttpServer holding all state in memory (Store), answering JSON in the
// shapes of the app's response beans and parsers. Catalogue (gifts, stickers, tags, tasks, prices):
// backend/catalogue.json on the class path. Errors: "error": true plus "error_code": 300 login taken,
// 301 email taken, 400 bad input, 401 not signed in, 402 short balance or unpaid, 403 wrong password or
// unknown account, 404 unknown item, 409 already done.
package backend;

import backend.Store.Chat;
import backend.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    /**
     * Purchases the billing stand-in (util.IabHelper) completed: purchase token -> productId. A test
     * that calls IabHelper.completeNextPurchase(token) puts the same token here; account.purchase
     * credits only these, each once, for orderId "GPA." + token as that stand-in issues it.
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

    /** Starts the stand-in once per class loader on a free loopback port; returns its base URL "http://127.0.0.1:PORT/". */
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
        api.put("account.logOut", r -> ok(r.me.tokens.remove(r.s("accessToken"))));
        api.put("account.recovery", r -> find(0, email(r)) == null ? err(403) : ok());
        api.put("app.checkUserEmail", r -> find(0, email(r)) == null ? ok() : err(301));
        api.put("account.deactivate", this::deactivate);
        api.put("account.setPassword", this::setPassword);
        // settings and profile; seenTyping 1: the app posts chat.notify "seen" only while it is 1
        api.put("account.getSettings", r -> put(ok(), "messagesCount", unread(r.me), "seenTyping", 1));
        api.put("account.setGcmToken", r -> ok(put(r.me.p, "gcm_regid", r.s("gcm_regId"))));
        api.put("account.setGeoLocation", r -> ok(put(r.me.p, "lat", r.d("lat"), "lng", r.d("lng"))));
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
        api.put("photos.remove", r -> owns(r) && db.photos.remove(r.l("photoId")) != null ? ok() : err(404));
        api.put("photos.setIns", this::setIns);
        api.put("photos.report", r -> ok(db.reports.add(put(new JsonObject(), "fromUserId", r.me.id, "itemId", r.l("itemId"), "reason", r.i("reason")))));
        api.put("profile.report", r -> ok(db.reports.add(put(new JsonObject(), "fromUserId", r.me.id, "profileId", r.l("profileId"), "reason", r.i("reason")))));
        api.put("chat.setting", r -> ok(r.l("dontNotify") == 1 ? r.me.muted.add(r.l("profileId")) : r.me.muted.remove(r.l("profileId"))));
        // cards, likes, fans; the triggers (re-engagement pushes) only keep their time, there is no push service
        api.put("hotgame.getNew", r -> list(r, cards(r), 0));
        api.put("hot.get", this::hot);
        api.put("hotguide.get", r -> list(r, guide(r.me), 0));
        api.put("profile.like", this::like);
        api.put("matches.set", this::like);
        api.put("profile.dislike", this::dislike);
        api.put("matches.remove", this::unmatch);
        api.put("profile.getFans", this::fans);
        api.put("profile.unlockFan", this::unlockFan);
        api.put("profile.like.trigger", r -> ok(r.me.likeTriggerAt = now()));
        api.put("msg.trigger", r -> ok(r.me.msgTriggerAt = now()));
        // chat
        api.put("dialogs_new.get", this::dialogs);
        api.put("chat.getCache", r -> chat(r, false));
        api.put("chat.getPrevious", r -> chat(r, true));
        api.put("msg.new", this::newMsg);
        api.put("msg.unlockImg", this::unlockImg);
        api.put("chat.notify", this::notify);
        api.put("chat.update", this::chatUpdate);
        api.put("chat.remove", r -> myChat(r) == null ? err(404) : ok(cut(myChat(r), r.me)));
        // coins, purchases, gifts, check-in, tasks, support
        api.put("account.subFunds", this::subFunds);
        api.put("account.addFunds", r -> r.l("funds") <= 0 ? err(400) : put(ok(), "balance", r.me.balance += r.l("funds")));
        api.put("account.purchase", this::purchase);
        api.put("account.setProMode", this::setProMode);
        api.put("account.subFreeCall", r -> r.me.freeCalls <= 0 ? err(402) : put(ok(), "free_call_count", --r.me.freeCalls));
        api.put("gifts.select", r -> items(urls(cat.getAsJsonArray("gifts"))));
        api.put("gifts.send", this::sendGift);
        api.put("stickers.get", r -> items(urls(cat.getAsJsonArray("stickers"))));
        api.put("account.getCheckInStatus", this::checkInStatus);
        api.put("account.checkIn", this::checkIn);
        api.put("account.getTasks", this::tasks);
        api.put("account.updateTask", this::updateTask);
        api.put("support.sendTicket", r -> ok(db.tickets.add(put(new JsonObject(), "fromUserId", r.me.id, "email",
                r.s("email"), "subject", r.s("subject"), "detail", r.s("detail"), "createAt", now()))));
        // video chat
        api.put("videoChat.searchUser", this::search);
        api.put("videoChat.exitSearch", r -> ok(r.me.video = null, r.me.searchAt = 0));
        api.put("videoChat.createCall", this::createCall);
        api.put("videoChat.updateStatus", this::callStatus);
    }

    void clear() {
        db = new Store();
        User s = new User(SUPPORT);
        s.hidden = true;
        for (String k : TEXT) {
            s.p.addProperty(k, "");
        }
        put(s.p, "fullname", "Support", "username", "support");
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

    /** POST API_PATH/NAME.inc.php runs NAME; GET /files/NAME serves an upload (or a catalogue picture under cat/). */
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

    /** Sign-in, sign-up and the catalogues are open; the rest need accountId + accessToken of an active account. */
    JsonObject call(String name, Req r) {
        Api a = api.get(name);
        if (a == null) {
            return err(404);
        }
        User u = db.users.get(r.l("accountId"));
        if (u != null && u.tokens.contains(r.s("accessToken"))) {
            r.me = u;
            u.seen = now();
        }
        boolean in = r.me != null && (r.me.state == 0 || name.equals("account.authorize") || name.equals("account.logOut"));
        return in || OPEN.contains(name) ? a.run(r) : err(401);
    }

    /** The fields of one request: query, form body or multipart text parts (a key's first value wins), and files. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        User me;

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
            return (long) d(k);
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

    /** {"error": false}; the arguments are only evaluated, for the work they do. */
    static JsonObject ok(Object... done) {
        return put(new JsonObject(), "error", false);
    }

    static JsonObject err(int code) {
        return put(new JsonObject(), "error", true, "error_code", code);
    }

    /** Adds key/value pairs (numbers, strings, booleans, JSON) to o and returns o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[k], (Boolean) v);
            } else {
                o.addProperty((String) kv[k], String.valueOf(v));
            }
        }
        return o;
    }

    static JsonObject items(JsonElement items) {
        return put(ok(), "items", items, "itemId", 0);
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

    static String email(Req r) {
        return r.s("email").trim().toLowerCase(Locale.ROOT);
    }

    static String ago(long t) {
        long d = now() - t;
        return d < 60 ? "just now" : d < 3600 ? d / 60 + " min ago" : d < 86400 ? d / 3600 + " h ago" : d / 86400 + " d ago";
    }

    static JsonObject times(JsonObject o, long t) {
        return put(o, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t * 1000)), "timeAgo", ago(t));
    }

    static double pd(User u, String k) {
        JsonElement e = u.p.get(k);
        return e == null ? 0 : e.getAsDouble();
    }

    static int pi(User u, String k) {
        return (int) pd(u, k);
    }

    static String ps(User u, String k) {
        JsonElement e = u.p.get(k);
        return e == null ? "" : e.getAsString();
    }

    static long lg(JsonObject o, String k) {
        return o.get(k).getAsLong();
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

    /** Catalogue entries with their picture paths made absolute on this server. */
    JsonArray urls(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            out.add(put(o, "imgUrl", base + o.get("imgUrl").getAsString()));
        }
        return out;
    }

    int price(String k) {
        return cat.get(k).getAsInt();
    }

    /** An active account by id, or null. */
    User user(long id) {
        User u = db.users.get(id);
        return u != null && u.state == 0 ? u : null;
    }

    /** kind: 0 email, 1 phone, 2 facebook id, 3 google id, 4 snapchat id. */
    User find(int kind, String v) {
        for (User u : db.users.values()) {
            if (!v.isEmpty() && v.equals(u.ids[kind])) {
                return u;
            }
        }
        return null;
    }

    /** Two users who like each other; the support account is an open conversation with everyone. */
    static boolean matched(User a, User b) {
        return a.hidden || b.hidden || a.likes.containsKey(b.id) && b.likes.containsKey(a.id);
    }

    static boolean online(User u) {
        return !u.tokens.isEmpty() && now() - u.seen < 600;
    }

    /** Kilometres between two accounts, or -1 when either location is unknown. */
    static double distance(User a, User b) {
        double la1 = pd(a, "lat"), lo1 = pd(a, "lng"), la2 = pd(b, "lat"), lo2 = pd(b, "lng");
        if (la1 == 0 && lo1 == 0 || la2 == 0 && lo2 == 0) {
            return -1;
        }
        double x = Math.sin(Math.toRadians(la2 - la1) / 2), y = Math.sin(Math.toRadians(lo2 - lo1) / 2);
        return 12742 * Math.asin(Math.sqrt(x * x + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * y * y));
    }

    int photoCount(User u, boolean publicOnly) {
        int n = 0;
        for (JsonObject ph : db.photos.values()) {
            n += lg(ph, "fromUserId") == u.id && (!publicOnly || lg(ph, "accessMode") == 0) ? 1 : 0;
        }
        return n;
    }

    /** The public photos of u, oldest first, as the app's Image reads them. */
    JsonArray publicPhotos(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject ph : db.photos.values()) {
            if (lg(ph, "fromUserId") == u.id && lg(ph, "accessMode") == 0) {
                a.add(photoOut(ph));
            }
        }
        return a;
    }

    /** The account's tags as the catalogue's groups holding only the picked tags. */
    JsonArray tags(User u) {
        JsonArray out = new JsonArray();
        for (JsonElement g : cat.getAsJsonArray("tags")) {
            JsonArray picked = new JsonArray();
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                if (u.tagIds.contains(t.getAsJsonObject().get("id").getAsString())) {
                    picked.add(t);
                }
            }
            if (picked.size() > 0) {
                out.add(put(new JsonObject(), "category", g.getAsJsonObject().get("category"), "tags", picked));
            }
        }
        return out;
    }

    /** A profile as the viewer sees it (the app's Profile fields); viewer null for the account itself. */
    JsonObject profile(User u, User viewer) {
        JsonObject o = put(u.p.deepCopy(), "id", u.id, "state", u.state, "pro", u.pro, "userType", u.pro == 1 ? "1" : "0",
                "online", online(u), "photosCount", photoCount(u, false), "publicPhotosCount", photoCount(u, true),
                "likesCount", fansOf(u).size(), "tags", tags(u), "tags_count", u.tagIds.size(), "insPhotosCount", u.ins.size(), "publicPhotos", publicPhotos(u));
        return viewer == null ? o : put(o, "myLike", viewer.likes.containsKey(u.id), "match", matched(viewer, u),
                "unlocked", viewer.unlockedFans.contains(u.id), "distance", (float) Math.max(0, distance(viewer, u)));
    }

    /** The account as the app's Account reads it. */
    JsonObject account(User u) {
        return put(profile(u, null), "email", u.ids[0], "phone", u.ids[1], "fb_id", u.ids[2], "google_id", u.ids[3],
                "accountId", u.id, "balance", u.balance, "revenue", u.revenue, "free_messages_count", u.freeMessages,
                "free_call_count", u.freeCalls, "free_call_dur", price("freeCallSeconds"), "messagesCount", unread(u),
                "photoInvalid", 0);
    }

    JsonObject auth(User u, String token, Req r) {
        if (r.f.containsKey("gcm_regId")) {
            put(u.p, "gcm_regid", r.s("gcm_regId"));
        }
        return put(ok(), "accountId", u.id, "accessToken", token, "imToken", token(), "account", account(u));
    }

    boolean password(User u, String pw) {
        return !pw.isEmpty() && u.hash.equals(hash(u.id + pw));
    }

    // ---- accounts

    /**
     * By email + password, or by phone / facebookId / googleId / snapId, with the account's email beside them and no
     * password; each taken key refuses (301 email, 300 the others).
     */
    JsonObject signUp(Req r) {
        String[] ids = {email(r), r.s("phone").trim(), r.s("facebookId"), r.s("googleId"), r.s("snapId")};
        for (int k = 0; k < 5; k++) {
            if (find(k, ids[k]) != null) {
                return err(k == 0 ? 301 : 300);
            }
        }
        String all = String.join("", ids);
        if (r.s("fullname").trim().isEmpty() || all.isEmpty() || all.equals(ids[0]) && r.s("password").isEmpty()) {
            return err(400);
        }
        User u = new User(db.next());
        db.users.put(u.id, u);
        System.arraycopy(ids, 0, u.ids, 0, 5);
        u.hash = hash(u.id + r.s("password"));
        u.freeMessages = price("freeMessages");
        u.freeCalls = price("freeCalls");
        for (String k : TEXT) {
            u.p.addProperty(k, "");
        }
        for (String k : PRIVACY) {
            u.p.addProperty(k, 1);
        }
        for (String k : GCM) {
            u.p.addProperty(k, 1);
        }
        put(u.p, "fullname", r.s("fullname").trim(), "username", "user" + u.id, "sex", r.i("sex"), "year", r.i("year"),
                "month", r.i("month"), "day", r.i("day"), "height", 0, "country_code", r.s("country_code"),
                "language", r.s("language"), "createAt", now(),
                "sex_orientation", r.f.containsKey("sex_orientation") ? r.i("sex_orientation") : 1);
        put(u.p, "age", age(u));
        photo(u, r.s("photo"));
        String t = token();
        u.tokens.add(t);
        return auth(u, t, r);
    }

    JsonObject signIn(Req r) {
        String[] keys = {"email", "phone", "facebookId", "googleId", "snapId"};
        for (int k = 0; k < 5; k++) {
            String v = k == 0 ? email(r) : r.s(keys[k]).trim();
            if (!v.isEmpty()) {
                User u = find(k, v);
                if (u == null || k == 0 && !password(u, r.s("password"))) {
                    return err(403);
                }
                String t = token();
                u.tokens.add(t);
                return auth(u, t, r);
            }
        }
        return err(400);
    }

    /** A phone, Facebook or Google account has no password to give: the app sends "" for it. */
    JsonObject deactivate(Req r) {
        if ((r.me.ids[1] + r.me.ids[2] + r.me.ids[3]).isEmpty() && !password(r.me, r.s("currentPassword"))) {
            return err(403);
        }
        r.me.state = 3;
        r.me.tokens.clear();
        return ok();
    }

    JsonObject setPassword(Req r) {
        if (!password(r.me, r.s("currentPassword"))) {
            return err(403);
        }
        if (r.s("newPassword").isEmpty()) {
            return err(400);
        }
        r.me.hash = hash(r.me.id + r.s("newPassword"));
        return ok();
    }

    // ---- settings and profile

    static int age(User u) {
        try {
            return Period.between(LocalDate.of(pi(u, "year"), pi(u, "month"), pi(u, "day")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    JsonObject setProfile(Req r) {
        for (String k : new String[]{"fullname", "city", "occupation", "bio", "bodytype", "drinking", "smoking", "relationship", "education"}) {
            if (r.f.containsKey(k)) {
                put(r.me.p, k, r.s(k));
            }
        }
        for (String k : new String[]{"height", "year", "month", "day", "sex_orientation"}) {
            if (r.f.containsKey(k)) {
                put(r.me.p, k, r.i(k));
            }
        }
        return ok(put(r.me.p, "age", age(r.me)));
    }

    /** Stores the 0/1 flags sent and answers each of the keys back as an int. */
    JsonObject flags(Req r, String... keys) {
        JsonObject o = ok();
        for (String k : keys) {
            if (r.f.containsKey(k)) {
                put(r.me.p, k, r.i(k) == 0 ? 0 : 1);
            }
            put(o, k, pi(r.me, k));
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
        User u = r.l("profileId") == r.me.id ? r.me : user(r.l("profileId"));
        return u == null ? err(404) : put(profile(u, r.me), "error", false);
    }

    // ---- photos and uploads

    JsonObject photo(User u, String url) {
        return put(u.p, "lowPhotoUrl", url, "normalPhotoUrl", url, "bigPhotoUrl", url);
    }

    /** kind: 0 chat image, 1 avatar, 2 gallery photo, 3 sign-up photo (sent before the account exists). The file
     * part "uploaded_file" is kept and served at one URL for every size asked. */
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
        return put(ok(), "imgUrl", url, "lowPhotoUrl", url, "normalPhotoUrl", url, "bigPhotoUrl", url,
                "originPhotoUrl", url, "previewPhotoUrl", url);
    }

    JsonObject newPhoto(Req r) {
        if (r.s("imgUrl").isEmpty()) {
            return err(400);
        }
        JsonObject ph = put(new JsonObject(), "id", db.next(), "fromUserId", r.me.id, "imgUrl", r.s("imgUrl"),
                "originImgUrl", r.s("originImgUrl"), "previewImgUrl", r.s("previewImgUrl"), "videoUrl", r.s("videoUrl"),
                "comment", r.s("comment"), "accessMode", r.i("accessMode"), "itemType", r.i("itemType"),
                "area", r.s("postArea"), "country", r.s("postCountry"), "city", r.s("postCity"),
                "lat", r.d("postLat"), "lng", r.d("postLng"), "createAt", now());
        db.photos.put(lg(ph, "id"), ph);
        return put(ok(), "photo", photoOut(ph));
    }

    /** A photo as the app's Image reads it. */
    JsonObject photoOut(JsonObject ph) {
        User u = db.users.get(lg(ph, "fromUserId"));
        return times(put(ph.deepCopy(), "fromUserUsername", ps(u, "username"), "fromUserFullname", ps(u, "fullname"),
                "fromUserCity", ps(u, "city"), "fromUserPhotoUrl", ps(u, "lowPhotoUrl"), "fromUserSex", pi(u, "sex"),
                "fromUserAge", pi(u, "age"), "likesCount", 0, "myLike", false, "imgUnlocked", true), lg(ph, "createAt"));
    }

    /** The photos of profileId, newest first, older than photoId when it is set; others see only public ones. */
    JsonObject getPhotos(Req r) {
        long owner = r.l("profileId"), before = r.l("photoId");
        JsonArray a = new JsonArray();
        List<JsonObject> all = new ArrayList<>(db.photos.values());
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject ph = all.get(k);
            if (lg(ph, "fromUserId") == owner && (before <= 0 || lg(ph, "id") < before) && (owner == r.me.id || lg(ph, "accessMode") == 0)) {
                a.add(photoOut(ph));
            }
        }
        User u = db.users.get(owner);
        return put(ok(), "photos", a, "ins", u == null ? new JsonArray() : u.ins);
    }

    /** The account's Instagram photos: a JSON array of {id, photoUrl, w, h}. */
    JsonObject setIns(Req r) {
        JsonArray a;
        try {
            a = G.fromJson(r.s("photos"), JsonArray.class);
        } catch (RuntimeException e) {
            return err(400);
        }
        r.me.ins = a == null ? new JsonArray() : a;
        return ok();
    }

    boolean owns(Req r) {
        JsonObject ph = db.photos.get(r.l("photoId"));
        return ph != null && lg(ph, "fromUserId") == r.me.id;
    }

    // ---- cards, likes, fans

    /** Other active accounts that fit the filter sent: sex (2 any), age_min/age_max, distance_min/distance_max (km,
     * -1 no limit); liked / matches "1" leave out the ones already liked / matched; dislikes always left out.
     * Boosted accounts first, then the newest. */
    List<User> cards(Req r) {
        User me = r.me;
        int sex = r.f.containsKey("sex") ? r.i("sex") : 2, min = r.i("age_min"), max = r.i("age_max");
        double dMin = r.d("distance_min"), dMax = r.f.containsKey("distance_max") ? r.d("distance_max") : -1;
        List<User> out = new ArrayList<>();
        for (User u : db.users.values()) {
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
        out.sort(Comparator.comparing((User u) -> u.boostUntil < now).thenComparing(u -> -u.id));
        return out;
    }

    /** 20 profiles from the offset; itemId is the next offset. */
    JsonObject list(Req r, List<User> users, int from) {
        JsonArray a = new JsonArray();
        for (int k = from; k < users.size() && k < from + 20; k++) {
            a.add(profile(users.get(k), r.me));
        }
        return put(ok(), "items", a, "itemId", Math.min(users.size(), from + 20));
    }

    /** Hot list: the filter of cards, most liked first, paged by itemId. */
    JsonObject hot(Req r) {
        List<User> l = cards(r);
        l.sort(Comparator.comparing((User u) -> -fansOf(u).size()));
        return list(r, l, r.i("itemId"));
    }

    /** Best picks: up to five accounts with a photo, not yet liked or disliked, most liked first. */
    List<User> guide(User me) {
        List<User> l = new ArrayList<>();
        for (User u : db.users.values()) {
            if (u != me && u.state == 0 && !u.hidden && !ps(u, "lowPhotoUrl").isEmpty() && !me.likes.containsKey(u.id) && !me.dislikes.contains(u.id)) {
                l.add(u);
            }
        }
        l.sort(Comparator.comparing((User u) -> -fansOf(u).size()));
        return l.subList(0, Math.min(5, l.size()));
    }

    /** A like; when the other one liked this account too it is a match, and their chat gets a match notice (msgType 1). */
    JsonObject like(Req r) {
        User u = user(r.l("profileId"));
        if (u == null || u == r.me || u.hidden) {
            return err(404);
        }
        r.me.dislikes.remove(u.id);
        boolean first = r.me.likes.putIfAbsent(u.id, db.next()) == null, match = matched(r.me, u);
        if (first && match) {
            post(r.me, u, 1);
        }
        return put(ok(), "myLike", true, "match", match);
    }

    JsonObject dislike(Req r) {
        if (user(r.l("profileId")) == null) {
            return err(404);
        }
        r.me.likes.remove(r.l("profileId"));
        return ok(r.me.dislikes.add(r.l("profileId")));
    }

    /** Takes back this account's like (the match ends) and removes the chat on its side. */
    JsonObject unmatch(Req r) {
        User u = db.users.get(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        r.me.likes.remove(u.id);
        r.me.dislikes.add(u.id);
        Chat c = chatOf(r.me, u, false);
        return ok(c == null ? 0 : cut(c, r.me));
    }

    /** Accounts that liked u, latest like first. */
    List<User> fansOf(User u) {
        List<User> l = new ArrayList<>();
        for (User f : db.users.values()) {
            if (f.state == 0 && f.likes.containsKey(u.id)) {
                l.add(f);
            }
        }
        l.sort(Comparator.comparing((User f) -> -f.likes.get(u.id)));
        return l;
    }

    /** 20 fans a page; itemId is the paging key (the order of the page's last like). */
    JsonObject fans(Req r) {
        User u = r.l("profileId") == r.me.id ? r.me : user(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        List<User> all = fansOf(u);
        JsonArray a = new JsonArray();
        long key = 0;
        for (User f : all) {
            long order = f.likes.get(u.id);
            if ((r.l("itemId") <= 0 || order < r.l("itemId")) && a.size() < 20) {
                a.add(profile(f, r.me));
                key = order;
            }
        }
        return put(ok(), "items", a, "itemId", key, "fansTotalCount", all.size());
    }

    /** Takes coins from the account; false (nothing taken) when the amount is negative or beyond the balance. */
    static boolean spend(User u, long coins) {
        if (coins < 0 || coins > u.balance) {
            return false;
        }
        u.balance -= coins;
        return true;
    }

    JsonObject unlockFan(Req r) {
        User f = db.users.get(r.l("profileId"));
        if (f == null || !f.likes.containsKey(r.me.id)) {
            return err(404);
        }
        if (!r.me.unlockedFans.contains(f.id) && !spend(r.me, r.l("cost"))) {
            return err(402);
        }
        return ok(r.me.unlockedFans.add(f.id));
    }

    // ---- chat

    Chat chatOf(User x, User y, boolean make) {
        for (Chat c : db.chats.values()) {
            if (c.a == x.id && c.b == y.id || c.a == y.id && c.b == x.id) {
                return c;
            }
        }
        if (!make) {
            return null;
        }
        Chat c = new Chat(db.next(), x.id, y.id, now());
        db.chats.put(c.id, c);
        return c;
    }

    /** A new message from one account to another, stored in their chat (made on the first message). */
    JsonObject post(User from, User to, int type) {
        Chat c = chatOf(from, to, true);
        JsonObject m = put(new JsonObject(), "id", db.next(), "chatId", c.id, "fromUserId", from.id, "toUserId", to.id,
                "msgType", type, "message", "", "imgUrl", "", "stickerImgUrl", "", "giftImgUrl", "", "imgUnlocked", 1,
                "stickerId", 0, "giftId", 0, "seenAt", 0, "removeAt", 0, "createAt", now());
        c.msgs.add(m);
        c.view[c.side(from.id)] = id(m);
        return m;
    }

    /** A message as the app's ChatCache reads it. */
    JsonObject msgOut(JsonObject m) {
        User u = db.users.get(lg(m, "fromUserId"));
        return times(put(m.deepCopy(), "fromUserState", u.state, "fromUserVerify", pi(u, "verify"), "fromUserUsername",
                ps(u, "username"), "fromUserFullname", ps(u, "fullname"), "fromUserPhotoUrl", ps(u, "lowPhotoUrl")), lg(m, "createAt"));
    }

    static long id(JsonObject m) {
        return lg(m, "id");
    }

    static long lastId(Chat c) {
        return c.msgs.isEmpty() ? 0 : id(c.msgs.get(c.msgs.size() - 1));
    }

    /** Removes the chat's messages so far on the account's side. */
    static long cut(Chat c, User u) {
        return c.cut[c.side(u.id)] = lastId(c);
    }

    static long viewed(Chat c, User u) {
        return c.view[c.side(u.id)] = lastId(c);
    }

    /** Messages of the chat the account still sees (not removed by it). */
    static List<JsonObject> visible(Chat c, User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : c.msgs) {
            if (id(m) > c.cut[c.side(u.id)]) {
                l.add(m);
            }
        }
        return l;
    }

    static int unread(Chat c, User u) {
        int n = 0;
        for (JsonObject m : visible(c, u)) {
            n += id(m) > c.view[c.side(u.id)] && lg(m, "fromUserId") != u.id ? 1 : 0;
        }
        return n;
    }

    int unread(User u) {
        int n = 0;
        for (Chat c : db.chats.values()) {
            n += c.a == u.id || c.b == u.id ? unread(c, u) : 0;
        }
        return n;
    }

    /** The chat chatId when the account takes part in it, else null. */
    Chat myChat(Req r) {
        Chat c = db.chats.get(r.l("chatId"));
        return c != null && (c.a == r.me.id || c.b == r.me.id) ? c : null;
    }

    /** Dialogs, latest first, 20 a page; messageCreateAt is the paging key: the last message id of the page's last dialog. */
    JsonObject dialogs(Req r) {
        List<Chat> mine = new ArrayList<>();
        for (Chat c : db.chats.values()) {
            List<JsonObject> v = c.a == r.me.id || c.b == r.me.id ? visible(c, r.me) : new ArrayList<>();
            if (!v.isEmpty() && (r.l("messageCreateAt") <= 0 || id(v.get(v.size() - 1)) < r.l("messageCreateAt"))) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparing((Chat c) -> -lastId(c)));
        JsonArray a = new JsonArray();
        long key = 0;
        for (Chat c : mine.subList(0, Math.min(20, mine.size()))) {
            User w = db.users.get(c.a == r.me.id ? c.b : c.a);
            JsonObject last = c.msgs.get(c.msgs.size() - 1);
            long at = lg(last, "createAt");
            key = id(last);
            a.add(times(put(new JsonObject(), "id", c.id, "fromUserId", c.a, "toUserId", c.b, "fromUserId_lastView", c.view[0],
                    "toUserId_lastView", c.view[1], "withUserId", w.id, "withUserVerify", pi(w, "verify"), "withUserState", w.state,
                    "withUserOnline", online(w), "withUserUsername", ps(w, "username"), "withUserFullname", ps(w, "fullname"),
                    "withUserPhotoUrl", ps(w, "lowPhotoUrl"), "withUserPro", w.pro, "msgType", last.get("msgType"),
                    "lastMessage", last.get("message"), "lastImage", last.get("imgUrl").getAsString()
                            + last.get("stickerImgUrl").getAsString() + last.get("giftImgUrl").getAsString(),
                    "lastMessageAgo", ago(at), "lastMessageCreateAt", at, "newMessagesCount", unread(c, r.me),
                    "createAt", c.createAt, "removeAt", 0, "with_android_fcm_regId", ps(w, "gcm_regid"),
                    "with_ios_fcm_regId", ""), c.createAt));
        }
        return put(ok(), "messageCreateAt", key, "chats", a);
    }

    /** getCache: messages newer than msgId (the newest 30 when 0; hasGap and the newest 50 when more are newer);
     * the chat counts as viewed. getPrevious: the 30 messages before message msgId. */
    JsonObject chat(Req r, boolean older) {
        User u = db.users.get(r.l("profileId"));
        if (u == null) {
            return err(404);
        }
        Chat c = chatOf(r.me, u, false);
        List<JsonObject> l = new ArrayList<>();
        long at = r.l("msgId");
        for (JsonObject m : c == null ? l : visible(c, r.me)) {
            if (older ? at <= 0 || id(m) < at : id(m) > at) {
                l.add(m);
            }
        }
        int keep = older || at <= 0 ? 30 : 50;
        JsonArray a = new JsonArray();
        for (JsonObject m : l.subList(Math.max(0, l.size() - keep), l.size())) {
            a.add(msgOut(m));
        }
        if (c != null && !older) {
            viewed(c, r.me);
        }
        return put(ok(), "hasGap", !older && at > 0 && l.size() > keep, "chatId", c == null ? 0 : c.id,
                "match", matched(r.me, u), "newMessagesCount", unread(r.me), "messages", a);
    }

    /** Text, image or sticker; coins (sent for pro accounts) are paid unless matched or to support; a short balance refuses. */
    JsonObject newMsg(Req r) {
        User u = user(r.l("profileId"));
        if (u == null || u == r.me) {
            return err(404);
        }
        if (r.s("messageText").trim().isEmpty() && r.s("messageImg").isEmpty() && r.l("stickerId") == 0) {
            return err(400);
        }
        if (!spend(r.me, matched(r.me, u) || u.hidden ? 0 : r.l("coins"))) {
            return put(err(402), "balance", r.me.balance);
        }
        if (r.me.pro == 0 && r.me.freeMessages > 0) {
            r.me.freeMessages--;
        }
        JsonObject m = put(post(r.me, u, 0), "message", r.s("messageText"), "imgUrl", r.s("messageImg"),
                "imgUnlocked", r.s("messageImg").isEmpty() || r.i("imgUnlocked") == 1 ? 1 : 0,
                "stickerId", r.l("stickerId"), "stickerImgUrl", r.s("stickerImgUrl"));
        return put(ok(), "chatId", m.get("chatId"), "balance", r.me.balance, "message", msgOut(m));
    }

    /** Unlocks a private image sent to this account for the cost given (nothing when already unlocked). */
    JsonObject unlockImg(Req r) {
        for (Chat c : db.chats.values()) {
            for (JsonObject m : c.msgs) {
                if (id(m) == r.l("itemId") && lg(m, "toUserId") == r.me.id) {
                    boolean locked = lg(m, "imgUnlocked") == 0;
                    if (locked && !spend(r.me, r.l("cost"))) {
                        return err(402);
                    }
                    return put(ok(put(m, "imgUnlocked", 1)), "cost", locked ? r.i("cost") : 0);
                }
            }
        }
        return err(404);
    }

    /** notifyId 15 = seen: the account's received messages in the chat get seenAt. */
    JsonObject notify(Req r) {
        Chat c = myChat(r);
        if (c == null) {
            return err(404);
        }
        if (r.i("notifyId") == 15) {
            for (JsonObject m : c.msgs) {
                if (lg(m, "toUserId") == r.me.id && lg(m, "seenAt") == 0) {
                    put(m, "seenAt", now());
                }
            }
            viewed(c, r.me);
        }
        return ok();
    }

    /** The chat is viewed; the free-message count the app reports can only lower the server's. */
    JsonObject chatUpdate(Req r) {
        Chat c = myChat(r);
        if (c == null) {
            return err(404);
        }
        r.me.freeMessages = Math.max(0, Math.min(r.me.freeMessages, r.i("freeMessagesCount")));
        return ok(viewed(c, r.me));
    }

    // ---- coins, purchases, gifts, check-in, tasks

    /** type 5 boost: shown first in cards for boostMinutes; type 2 undo: the last dislike is taken back. */
    JsonObject subFunds(Req r) {
        if (!spend(r.me, r.l("funds"))) {
            return put(err(402), "balance", r.me.balance);
        }
        if (r.i("type") == 5) {
            r.me.boostUntil = now() + 60L * price("boostMinutes");
        }
        if (r.i("type") == 2 && !r.me.dislikes.isEmpty()) {
            r.me.dislikes.remove(new ArrayList<>(r.me.dislikes).get(r.me.dislikes.size() - 1));
        }
        return put(ok(), "balance", r.me.balance);
    }

    /** Credits an order only for a purchase in PAID with the same productId, once: coins (orderType 0) or a subscription (1). */
    JsonObject purchase(Req r) {
        String token = r.s("purchaseToken");
        if (token.isEmpty() || !r.s("productId").equals(PAID.get(token)) || !r.s("orderId").equals("GPA." + token) || r.l("coins") < 0) {
            return err(402);
        }
        PAID.remove(token);
        if ("1".equals(r.s("orderType"))) {
            r.me.subscribed = true;
        } else {
            r.me.balance += r.l("coins");
        }
        return put(ok(), "userRealPrice", true, "balance", r.me.balance);
    }

    /** Pro mode goes on only for an account with a checked subscription. */
    JsonObject setProMode(Req r) {
        boolean on = "1".equals(r.s("enablePro"));
        if (on && !r.me.subscribed) {
            return err(402);
        }
        return ok(r.me.pro = on ? 1 : 0);
    }

    JsonObject sendGift(Req r) {
        User u = user(r.l("giftTo"));
        JsonObject gift = null;
        for (JsonElement e : urls(cat.getAsJsonArray("gifts"))) {
            gift = lg(e.getAsJsonObject(), "id") == r.l("giftId") ? e.getAsJsonObject() : gift;
        }
        if (u == null || u == r.me || gift == null) {
            return err(404);
        }
        if (!spend(r.me, lg(gift, "cost"))) {
            return put(err(402), "balance", r.me.balance);
        }
        u.revenue += lg(gift, "cost");
        JsonObject m = put(post(r.me, u, 0), "giftId", r.l("giftId"), "giftImgUrl", gift.get("imgUrl"));
        return put(ok(), "balance", r.me.balance, "message", msgOut(m));
    }

    /** A date as yyyyMMdd in the account's time zone, back days before today. */
    static int day(User u, int back) {
        LocalDate d = LocalDate.now(TimeZone.getTimeZone(u.timeZone).toZoneId()).minusDays(back);
        return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** Days checked in so far in the current 7-day run (a missed day or a finished run starts over). */
    static int runDays(User u) {
        return u.checkDate == day(u, 0) || u.checkDate == day(u, 1) && u.checkDays < 7 ? u.checkDays : 0;
    }

    JsonObject checkInStatus(Req r) {
        if (!r.s("timeZone").isEmpty()) {
            r.me.timeZone = r.s("timeZone");
        }
        JsonArray a = new JsonArray(), coins = cat.getAsJsonArray("checkIn");
        for (int k = 0; k < coins.size(); k++) {
            a.add(put(new JsonObject(), "day", k + 1, "coins", coins.get(k)));
        }
        return put(ok(), "days", runDays(r.me), "lastDate", r.me.checkDate, "currentDate", day(r.me, 0), "coinList", a);
    }

    /** Once a day; the reward is the coins of the run's day. */
    JsonObject checkIn(Req r) {
        if (r.me.checkDate == day(r.me, 0)) {
            return err(409);
        }
        r.me.checkDays = runDays(r.me) + 1;
        r.me.checkDate = day(r.me, 0);
        int coins = cat.getAsJsonArray("checkIn").get(r.me.checkDays - 1).getAsInt();
        return put(ok(), "coins", coins, "balance", r.me.balance += coins);
    }

    JsonObject tasks(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            a.add(put(t, "taskStatus", r.me.tasks.contains(t.get("id").getAsInt()) ? 1 : 0));
        }
        return items(a);
    }

    /** A task pays its reward once. */
    JsonObject updateTask(Req r) {
        for (JsonElement e : cat.getAsJsonArray("tasks")) {
            if (lg(e.getAsJsonObject(), "id") == r.l("taskId")) {
                if (!r.me.tasks.add(r.i("taskId"))) {
                    return err(409);
                }
                return put(ok(), "taskStatus", 1, "balance", r.me.balance += lg(e.getAsJsonObject(), "taskReward"));
            }
        }
        return err(404);
    }

    // ---- video chat

    static boolean fits(int sex, User u) {
        return sex != 0 && sex != 1 || pi(u, "sex") == sex;
    }

    JsonObject partner(String channel, User with, User viewer) {
        return put(new JsonObject(), "toUserId", with.id, "toUserProfile", profile(with, viewer),
                "videoChannel", channel, "accessToken", token());
    }

    /** Polled: pairs this account with another one that searched in the last 30 s where each fits the other's sex
     * filter; the other one gets the same channel on its next poll. No partner yet: only itemId. */
    JsonObject search(Req r) {
        User me = r.me;
        long now = now();
        if (me.video == null) {
            me.searchAt = now;
            me.searchSex = r.i("sex");
            for (User u : db.users.values()) {
                if (u != me && u.state == 0 && u.video == null && now - u.searchAt < 30 && fits(me.searchSex, u) && fits(u.searchSex, me)) {
                    String ch = "video_" + db.next();
                    u.video = partner(ch, me, u);
                    me.video = partner(ch, u, me);
                    u.searchAt = me.searchAt = 0;
                    break;
                }
            }
        }
        JsonObject o = put(me.video == null ? ok() : me.video, "error", false, "itemId", String.valueOf(db.next()));
        me.video = null;
        return o;
    }

    JsonObject createCall(Req r) {
        User u = user(r.l("profileId"));
        if (u == null || u == r.me || u.hidden) {
            return err(404);
        }
        String id = String.valueOf(db.next());
        db.calls.put(id, put(new JsonObject(), "from", r.me.id, "to", u.id, "price", price("callPrice"), "status", 0, "free", false));
        return put(ok(), "channel", "call_" + id, "chatId", id, "myToken", token(), "peerToken", token(), "peerId", u.id,
                "price", price("callPrice"), "profile", profile(u, r.me));
    }

    /** chatStatus 1 connected (a free call uses one of the caller's free calls), 2 each minute in progress (the caller
     * pays the price; endCall 1 when it can't or the call has ended), 3 ended. balance: the asking account's. */
    JsonObject callStatus(Req r) {
        JsonObject c = db.calls.get(r.s("chatId"));
        if (c == null || lg(c, "from") != r.me.id && lg(c, "to") != r.me.id) {
            return put(err(404), "endCall", 1);
        }
        User caller = db.users.get(lg(c, "from"));
        int st = r.i("chatStatus"), end = lg(c, "status") == 3 ? 1 : 0;
        if (st == 1 && lg(c, "status") == 0) {
            put(c, "status", 1);
            if (r.i("isFree") == 1 && caller.freeCalls > 0) {
                caller.freeCalls--;
                put(c, "free", true);
            }
        } else if (st == 2 && end == 0 && caller == r.me && !c.get("free").getAsBoolean() && !spend(caller, lg(c, "price"))) {
            end = 1;
        }
        if (st == 3 || end == 1) {
            put(c, "status", 3);
        }
        return put(ok(), "balance", r.me.balance, "endCall", end);
    }
}
