// Data model of the backend stand-in (Backend): accounts, chats, photos, calls and uploaded files, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

class Store {
    /** One counter for every id (accounts, chats, messages, photos, calls, likes), so ids never clash. */
    private long seq = 1000;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Chat> chats = new LinkedHashMap<>();
    /** Photos as the app's Image JSON, by id. */
    final Map<Long, JsonObject> photos = new LinkedHashMap<>();
    /** Uploaded files by the name they are served under (/files/NAME). */
    final Map<String, byte[]> files = new HashMap<>();
    /** Calls by chatId: from, to, price, status (0 placed, 1 connected, 3 ended), free. */
    final Map<String, JsonObject> calls = new HashMap<>();
    final List<JsonObject> tickets = new ArrayList<>(), reports = new ArrayList<>();

    long next() {
        return ++seq;
    }

    static class User {
        final long id;
        /** Sign-in keys: email, phone, facebook id, google id, snapchat id ("" when unused). */
        final String[] ids = {"", "", "", "", ""};
        String hash = "", timeZone = "GMT";
        /** The public profile fields, named as the app's Profile reads them. */
        final JsonObject p = new JsonObject();
        final Set<String> tokens = new HashSet<>();
        /** Liked account id -> order of the like (the fans paging key). */
        final Map<Long, Long> likes = new HashMap<>();
        /** Disliked accounts, fans unlocked, chats muted (by the other account's id). */
        final Set<Long> dislikes = new LinkedHashSet<>(), unlockedFans = new HashSet<>(), muted = new HashSet<>();
        final Set<Integer> tasks = new HashSet<>();
        final Set<String> tagIds = new LinkedHashSet<>();
        int state, pro, balance, freeMessages, freeCalls, checkDays, checkDate, searchSex;
        long seen, boostUntil, searchAt, revenue, likeTriggerAt, msgTriggerAt;
        boolean subscribed, hidden;
        /** A video-chat partner found for this account, handed over on its next search poll. */
        JsonObject video;
        JsonArray ins = new JsonArray();

        User(long id) {
            this.id = id;
        }
    }

    static class Chat {
        final long id, a, b, createAt;
        /** Per side (0 = a, 1 = b): last message id viewed, and messages up to this id removed. */
        final long[] view = new long[2], cut = new long[2];
        final List<JsonObject> msgs = new ArrayList<>();

        Chat(long id, long a, long b, long createAt) {
            this.id = id;
            this.a = a;
            this.b = b;
            this.createAt = createAt;
        }

        int side(long user) {
            return user == a ? 0 : 1;
        }
    }
}
