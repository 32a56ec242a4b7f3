/*
 * Sends one analytics event through several reflectively loaded SDK entry points, so a library
 * that is absent only produces a debug log and never a crash. `report` fans one call out to four
 * private senders: two build a `HashMap`, two build a `Bundle`, and each resolves its target class
 * and methods by decoded names. Each sender resolves its own target, with one exception:
 * `reportViaTracker` relies on `initTracker` having stored an instance in the static `tracker`
 * first. Every sender gathers any failure into one string and logs it after the attempt.
 */
package com.ralveren.basic.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.icu.uac.StringDecoder;
import com.ralveren.basic.log.EventLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射把事件上报到各统计 SDK
 */
public class AnalyticsReporter {

    /**
     * Lazily created by `initTracker` and reused for every later `reportViaTracker` call; it stays
     * null while creation keeps failing, so creation is retried on each report.
     */
    private static Object tracker;

    /**
     * Logs the event by calling a static factory that takes a `Context`, then a two-argument log
     * method on the returned instance with the status and the bundle.
     */
    private static void reportBundle(Context context, String eventName, String policyStatus, Map<String, String> args) {
        Bundle bundle = new Bundle();
        // The same decoded key holds `eventName` when it is non-empty and otherwise falls back to
        // `policyStatus`, so the bundle always carries one name entry.
        if (!TextUtils.isEmpty(eventName)) {
            bundle.putString(StringDecoder.decode(""), eventName);
        } else {
            bundle.putString(StringDecoder.decode(""), policyStatus);
        }
        if (args != null && !args.isEmpty()) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                // Null entries and entries with an empty key or value are dropped; an argument
                // whose key matches the name key overwrites it, because it is written later.
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            Class<?> factoryClass = Class.forName(StringDecoder.decode(""));
            Method getInstanceMethod = factoryClass.getMethod(StringDecoder.decode(""), Context.class);
            Object instance = getInstanceMethod.invoke(null, context);
            Method logMethod = factoryClass.getMethod(StringDecoder.decode(""), String.class, Bundle.class);
            logMethod.invoke(instance, policyStatus, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    /**
     * The map variant calls a static three-argument method directly with the context, status and
     * parameters, with no instance lookup.
     */
    private static void reportMap(Context context, String eventName, String policyStatus, Map<String, String> args) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(eventName)) {
            params.put(StringDecoder.decode(""), eventName);
        } else {
            params.put(StringDecoder.decode(""), policyStatus);
        }
        if (args != null && !args.isEmpty()) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            Class<?> factoryClass = Class.forName(StringDecoder.decode(""));
            // `getDeclaredMethod` also finds non-public methods, but only ones declared on this
            // exact class, not inherited ones.
            Method logMethod = factoryClass.getDeclaredMethod(StringDecoder.decode(""), Context.class, String.class, Map.class);
            logMethod.invoke(null, context, policyStatus, params);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    /**
     * Unlike the other senders, this one adds no name entry when `eventName` is empty; the
     * parameter map then holds only the filtered args.
     */
    private static void reportMapInstance(Context context, String eventName, String policyStatus, Map<String, String> args) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(eventName)) {
            params.put(StringDecoder.decode(""), eventName);
        }
        if (args != null && !args.isEmpty()) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            Class<?> factoryClass = Class.forName(StringDecoder.decode(""));
            // The singleton accessor here takes no arguments, unlike the context-taking factories
            // used elsewhere.
            Method getInstanceMethod = factoryClass.getMethod(StringDecoder.decode(""));
            Object instance = getInstanceMethod.invoke(null);
            Method logMethod = factoryClass.getMethod(StringDecoder.decode(""), Context.class, String.class, Map.class);
            logMethod.invoke(instance, context, policyStatus, params);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    /**
     * Returns at once once `tracker` is set, so the factory is invoked at most once per successful
     * creation.
     */
    private static void initTracker(Context context) {
        if (tracker != null) {
            return;
        }
        String error = null;
        try {
            Class<?> factoryClass = Class.forName(StringDecoder.decode(""));
            Method getInstanceMethod = factoryClass.getMethod(StringDecoder.decode(""), Context.class);
            tracker = getInstanceMethod.invoke(null, context);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }

    /**
     * If the tracker could not be created, the event is skipped quietly, apart from the creation
     * failure already logged by `initTracker`.
     */
    private static void reportViaTracker(Context context, String eventName, String policyStatus, Map<String, String> args) {
        initTracker(context);
        if (tracker == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventName)) {
            bundle.putString(StringDecoder.decode(""), eventName);
        } else {
            bundle.putString(StringDecoder.decode(""), policyStatus);
        }
        if (args != null && !args.isEmpty()) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String error = null;
        try {
            // The log method is looked up on a decoded class name, which may differ from the
            // factory class; `invoke` then needs `tracker` to be an instance of it.
            Class<?> trackerClass = Class.forName(StringDecoder.decode(""));
            Method logMethod = trackerClass.getMethod(StringDecoder.decode(""), String.class, Bundle.class);
            logMethod.invoke(tracker, policyStatus, bundle);
        } catch (Exception e) {
            error = String.valueOf(e);
        } catch (Error e) {
            error = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(error)) {
            EventLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }
    }


    /**
     * Reports with no extra arguments; the senders skip the argument loop when `args` is null.
     */
    public static void report(Context context, String eventName, String policyStatus) {
        report(context, eventName, policyStatus, null);
    }

    /**
     * Each sender gets the caller's `policyStatus` in its `eventName` position and `eventName` in
     * its `policyStatus` position. The caller's `eventName` is therefore what each SDK logs as the
     * event, and a non-empty `policyStatus` fills the name entry. The four senders run in
     * sequence, and a failure in one does not stop the others.
     */
    public static void report(Context context, String eventName, String policyStatus, Map<String, String> args) {
        reportMap(context, policyStatus, eventName, args);
        reportMapInstance(context, policyStatus, eventName, args);
        reportBundle(context, policyStatus, eventName, args);
        reportViaTracker(context, policyStatus, eventName, args);
    }

}
