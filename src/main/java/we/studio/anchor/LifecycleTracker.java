/*
 * Tracks app sessions through activity lifecycle callbacks. activityCount counts started
 * activities that are not in AnchorConfig.excludedActivities. Going from 0 to 1 starts a session,
 * reports app start and schedules a repeating heartbeat; going back to 0 reports the remaining
 * engagement time and cancels the heartbeat. Starts of launcher-category activities also run
 * one-time and daily checks.
 */
package we.studio.anchor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private int activityCount = 0;
    private long startTime = 0;
    private HeartbeatHandler heartbeatHandler;
    /**
     * Reschedules itself after each run, so one post yields a heartbeat every 600 seconds until
     * removeCallbacks runs in onActivityStopped.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            heartbeatHandler.sendEmptyMessage(1);
            heartbeatHandler.postDelayed(this, AnchorConfig.getSessionTimeout() * 1000);
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The short-circuit order matters: excluded activities never increment the count. This
        // matches onActivityStopped, which skips them before decrementing.
        if (!isExcluded(activity) && activityCount++ == 0) {
            startTime = System.currentTimeMillis();
            // fire reportAppStart at the start of every session
            AnalyticsReporter.getInstance().reportAppStart(activity);
            // A new Handler is made for each session and binds to the calling thread's looper,
            // which is the main thread for lifecycle callbacks. It keeps only a weak reference to
            // this first activity.
            heartbeatHandler = new HeartbeatHandler(activity);
            heartbeatHandler.postDelayed(heartbeatTask, AnchorConfig.getSessionTimeout() * 1000);
        }

        Intent intent = activity.getIntent();
        // The checks below run on every start of a launcher activity, whether or not it is
        // excluded or a session is already open.
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) return;
        // fire first_install if it has not been recorded yet
        if (!Prefs.contains("first_install")) {
            AnalyticsReporter.getInstance().reportFirstInstall(activity);
        }

        AnalyticsReporter.getInstance().setFirebaseUserAppId(activity);
        // only while is_root has not been stored
        if (!Prefs.contains("is_root")) {
            AnalyticsReporter.getInstance().reportJudge(activity, "1", IpProvider.isChinaIp() ? "1" : "0");
        }

        // fetch exchange rates once a day
        if (!Prefs.contains("exchange_rate") || !ExchangeRates.todayDate().equals(Prefs.get("exchange_rate_date", ""))) {
            // async fetch, will never block the main logic
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ExchangeRates.fetchExchangeRates();
                }
            }).start();
        }

        // load config switches
        AnalyticsReporter.getInstance().loadSwitches();

        AnalyticsReporter.getInstance().setFirebaseIp(activity);

        AnalyticsReporter.getInstance().reportOffsetAcquire(activity, IpProvider.getIp());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isExcluded(activity)) return;
        if (--activityCount == 0) {
            // Heartbeats already reported each full 600-second block, so only the remainder is
            // sent: a 1500-second session reports 1500 % 600 = 300.
            long timeInSession = (System.currentTimeMillis() - startTime) / 1000 % AnchorConfig.getSessionTimeout();
            // A remainder under 2 seconds is not reported.
            if (timeInSession > 1) {
                AnalyticsReporter.getInstance().reportEngagement(activity, String.valueOf(timeInSession));
            }
            if (heartbeatHandler != null) {
                heartbeatHandler.removeCallbacks(heartbeatTask);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Matches the activity's own class name or its direct superclass name. Deeper ancestors are
     * not checked.
     */
    private boolean isExcluded(Activity activity) {
        if (AnchorConfig.excludedActivities.contains(activity.getClass().getName())) {
            return true;
        }

        if (activity.getClass().getSuperclass() != null && AnchorConfig.excludedActivities.contains(activity.getClass().getSuperclass().getName())) {
            return true;
        }

        return false;
    }

    private static class HeartbeatHandler extends Handler {
        private WeakReference<Activity> activityRef;

        private HeartbeatHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 from heartbeatTask leads to a report. If the session's first activity
            // has been collected, the heartbeat is dropped.
            if (msg.what == 1) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    AnalyticsReporter.getInstance().reportEngagement(activity, String.valueOf(AnchorConfig.getSessionTimeout()));
                }
            }

            super.handleMessage(msg);
        }
    }
}
