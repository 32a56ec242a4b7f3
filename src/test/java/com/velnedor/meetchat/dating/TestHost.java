package com.velnedor.meetchat.dating;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.AuthBean;
import com.velnedor.meetchat.dating.util.AppPreferences;
import com.velnedor.meetchat.dating.util.DebugUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The host's part that a device does for the app: its backend, and Android's VM for Retrofit. */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the backend stand-in (once per class loader), points the app's debug base URL at it,
     * and loads ApiClient the way it loads on a device: Retrofit and OkHttp pick their Android
     * platform from the VM name, so Retrofit delivers its callbacks on the main looper.
     */
    public static String startBackend() throws Exception {
        String url = Backend.start();
        DebugUtils.setDebugBaseUrl(url);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ApiClient.getService();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return url;
    }

    /**
     * A clean install for each test: the backend forgets everyone, and the singletons that the
     * previous test's app left behind (database, preferences) are dropped, so this app opens its own.
     */
    public static void freshInstall() throws Exception {
        startBackend();
        Backend.reset();
        Field field = WeDataBase.class.getDeclaredField("instance");
        field.setAccessible(true);
        WeDataBase db = (WeDataBase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
        App.getInstance().deleteDatabase("we_room.db");
        // and the preferences singleton still holds the previous test's preferences
        field = AppPreferences.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Posts form fields (name, value, ...) to a backend path, as another client of it would. */
    public static JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "api/v2/method/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** Posts form fields to a backend path as a signed-in user: its accountId and accessToken go first. */
    public static JsonObject as(JsonObject who, String path, String... fields) throws Exception {
        String[] all = new String[fields.length + 4];
        all[0] = "accountId";
        all[1] = who.get("accountId").getAsString();
        all[2] = "accessToken";
        all[3] = who.get("accessToken").getAsString();
        System.arraycopy(fields, 0, all, 4, fields.length);
        return post(path, all);
    }

    /** Signs a user up with email and password on the backend; returns the auth answer. */
    public static JsonObject signUp(String email, String password, String fullname, int sex) throws Exception {
        return post("account.signUpUnify.inc.php", "email", email, "password", password, "fullname", fullname,
                "sex", String.valueOf(sex), "year", "1995", "month", "5", "day", "12", "language", "en");
    }

    /** Signs in on the backend and stores the account the way the app stores it after a sign-in. */
    public static AuthBean signInApp(String email, String password) throws Exception {
        JsonObject auth = post("account.signInUnify.inc.php", "email", email, "password", password);
        AuthBean bean = new Gson().fromJson(auth, AuthBean.class);
        App.getInstance().saveLogin(bean);
        return bean;
    }

    /** The next intent the app starts, waiting for it (null if none comes). */
    public static Intent nextStarted() throws InterruptedException {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen the app opens, skipping intents of no screen (null if none comes). */
    public static Intent nextScreen() throws InterruptedException {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0] != null && next[0].getComponent() != null ? next[0] : null;
    }

    /** Lets the main looper and the backend run until the condition holds (at most about half a minute). */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
