/*
 * Runs one step of a timed chain of like and chat actions when a job starts, then arms an exact
 * alarm whose broadcast reaches MessageTaskReceiver, which schedules the next job. onCreate loads
 * the persisted counters and the remotely configured caps, intervals and hour windows. onStartJob
 * checks login and the running totals, resets the per-window counts when the calendar day changes,
 * and then picks the foreground or background chain from the job's task_type extra, cancelling the
 * other chain's alarm. Both chains share the running totals and the image cadence, and they write
 * their counters to preferences after every action.
 */
package com.velnedor.meetchat.dating.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MessageTaskService extends JobService {
    /**
     * Starts at -1, which the limit checks treat as no limit, until onCreate replaces it (and
     * likeTotalLimit) with the remote value.
     */
    private int chatTotalLimit = -1;
    private int likeTotalLimit = -1;
    /**
     * Fetched lazily in onStartJob; while it stays null, the trigger methods still act but arm no
     * alarm, so the chain stops after that step.
     */
    AlarmManager alarmManager;
    /**
     * Holds the armed foreground alarm, which uses request code 1 and action Foreground. The
     * background alarm uses request code 0 and action Background, so the two PendingIntents stay
     * distinct and arming one does not replace the other.
     */
    PendingIntent foregroundIntent;
    PendingIntent backgroundIntent;
    /**
     * A chat carries an image when the combined foreground and background chat count is a multiple
     * of this value; zero or below turns images off.
     */
    private int messageImageInterval = 3;
    private int chatTotalCount = 0;
    private int likeTotalCount = 0;

    /**
     * Per-window daily caps; once a count reaches its cap, that action type is no longer picked in
     * this chain.
     */
    private int foregroundMaxChat = 5;
    private int foregroundMaxLike = 5;
    private int foregroundChatCount = 0;
    private int foregroundLikeCount = 0;
    /**
     * Candidate delays in seconds; one is drawn at random for each step.
     */
    private ArrayList<Integer> foregroundIntervals = new ArrayList<>();

    /**
     * Hour-of-day bounds of two background windows, [start, hour1End) and [hour2Start, hour2End).
     * These defaults are replaced by remote values in onCreate.
     */
    private int backgroundStartHour = 10;
    private int backgroundHour1End = 12;
    private int backgroundHour2Start = 20;
    private int backgroundHour2End = 22;
    private ArrayList<Integer> backgroundIntervals = new ArrayList<>();
    private int backgroundMaxChat = 5;
    private int backgroundMaxLike = 5;
    private int backgroundChatCount = 0;
    private int backgroundLikeCount = 0;

    /**
     * Reached only if the service is started with startService, since the job scheduler calls
     * onStartJob instead; START_NOT_STICKY keeps the system from recreating the service after it
     * is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("onStartCommand");
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The chain ends here only when both totals have a limit and both limits are reached. A
        // single spent total is handled further down by filling that action type's window counts.
        if (chatTotalLimit >= 0 && chatTotalCount >= chatTotalLimit &&
            likeTotalLimit >= 0 && likeTotalCount >= likeTotalLimit) {
            log("total count limit.");
            return false;
        }

        // Without a logged-in account that has a positive id and a token, nothing is armed, so the
        // chain stays stopped until something schedules a job again.
        if (!App.getInstance().isLoggedIn() ||
            App.getInstance().getAccountId() <= 0 ||
            TextUtils.isEmpty(App.getInstance().getAccessToken())) {
            log("not login");
            return false;
        }

        if (alarmManager == null) alarmManager= (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        final Calendar curTime = Calendar.getInstance();
        long nowMillis = System.currentTimeMillis();
        curTime.setTimeInMillis(nowMillis);
        // Time of the last daily reset; the -1 default means none has been recorded yet, and that
        // case also resets the counts and stores now.
        long firstTime = AppUtil.getLongPref(getApplicationContext(), "s_first_ts_pd", -1L);
        if (firstTime > 0) {
            Calendar firstCal = Calendar.getInstance();
            firstCal.setTimeInMillis(firstTime);
            // Compares the calendar date. The counts reset when today's date differs from the
            // stored one, and the stored time then moves to now.
            int dayDiff = curTime.get(Calendar.DAY_OF_MONTH) - firstCal.get(Calendar.DAY_OF_MONTH);
            if (dayDiff != 0 || curTime.get(Calendar.MONTH) != firstCal.get(Calendar.MONTH)
                    || curTime.get(Calendar.YEAR) != firstCal.get(Calendar.YEAR)) {
                foregroundLikeCount = foregroundChatCount = backgroundChatCount = backgroundLikeCount = 0;
                AppUtil.putLongPref(getApplicationContext(), "s_first_ts_pd", nowMillis);
            }
        } else {
            foregroundLikeCount = foregroundChatCount = backgroundChatCount = backgroundLikeCount = 0;
            AppUtil.putLongPref(getApplicationContext(), "s_first_ts_pd", nowMillis);
        }
        // Filling a window count up to its cap stops that action type in both chains while the
        // other type can still run. For example, likeTotalLimit 50 with likeTotalCount 50 leaves
        // only chats to be picked.
        if (likeTotalLimit >= 0 && likeTotalCount >= likeTotalLimit) {
            foregroundLikeCount = foregroundMaxLike;
            backgroundLikeCount = backgroundMaxLike;
        }
        if (chatTotalLimit >= 0 && chatTotalCount >= chatTotalLimit) {
            foregroundChatCount = foregroundMaxChat;
            backgroundChatCount = backgroundMaxChat;
        }

        // Missing params, a missing extra and any value other than 1 all lead to the background
        // chain.
        int taskType = params != null ? params.getExtras().getInt("task_type", 2) : 2;
        if (taskType == 1) {
            // Keeps only one chain alive. If this instance did not arm the alarm, the existing
            // intent is looked up by its request code and action.
            if (backgroundIntent == null) backgroundIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(getApplicationContext(), MessageTaskReceiver.class).setAction("Background"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null && backgroundIntent != null) {
                alarmManager.cancel(backgroundIntent);
                backgroundIntent = null;
                log("cancel Background");
            }

            log("do Foreground");
            // Arms the next foreground step only while at least one action type is still below its
            // cap.
            if (foregroundLikeCount < foregroundMaxLike || foregroundChatCount < foregroundMaxChat) {
                scheduleForegroundTrigger();
            }
        } else {
            if (foregroundIntent == null) foregroundIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(getApplicationContext(), MessageTaskReceiver.class).setAction("Foreground"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null && foregroundIntent != null) {
                alarmManager.cancel(foregroundIntent);
                foregroundIntent = null;
                log("cancel Foreground");
            }

            log("do Background");
            if (backgroundLikeCount < backgroundMaxLike || backgroundChatCount < backgroundMaxChat) {
                scheduleBackgroundTrigger();
            }
        }

        // Returning false tells the scheduler the work finished inside this call, so no
        // jobFinished call is expected.
        return false;
    }

    /**
     * Nothing runs after onStartJob returns, and false asks the scheduler not to retry the job.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log("Service created");

        // The counters survive process restarts through preferences. The day check in onStartJob
        // may zero the window counts again.
        foregroundChatCount = AppUtil.getIntPref(getApplicationContext(), "count_f_chat", 0);
        foregroundLikeCount = AppUtil.getIntPref(getApplicationContext(), "count_f_like", 0);
        backgroundChatCount = AppUtil.getIntPref(getApplicationContext(), "count_b_chat", 0);
        backgroundLikeCount = AppUtil.getIntPref(getApplicationContext(), "count_b_like", 0);
        chatTotalCount = AppUtil.getIntPref(getApplicationContext(), "count_chat_total", 0);
        likeTotalCount = AppUtil.getIntPref(getApplicationContext(), "count_like_total", 0);

        chatTotalLimit = App.getInstance().getRemoteInt("trigger_chat_total_count");
        likeTotalLimit = App.getInstance().getRemoteInt("trigger_like_total_count");
        messageImageInterval = App.getInstance().getRemoteInt("trigger_message_with_image_interval");

        // Up to three positive remote intervals are kept in order. If none is positive, the
        // default is 120 seconds for foreground and 3000 seconds for background.
        int interval = App.getInstance().getRemoteInt("trigger_foreground_interval_1");
        if (interval > 0) {
            foregroundIntervals.add(interval);
        }
        interval = App.getInstance().getRemoteInt("trigger_foreground_interval_2");
        if (interval > 0) {
            foregroundIntervals.add(interval);
        }
        interval = App.getInstance().getRemoteInt("trigger_foreground_interval_3");
        if (interval > 0) {
            foregroundIntervals.add(interval);
        }
        if (foregroundIntervals.size() == 0) {
            foregroundIntervals.add(120);
        }
        // The caps are taken as given. A cap of 0 means the count already meets it, so that action
        // type is never picked in this chain.
        foregroundMaxChat = App.getInstance().getRemoteInt("trigger_foreground_max_chat");
        foregroundMaxLike = App.getInstance().getRemoteInt("trigger_foreground_max_like");

        interval = App.getInstance().getRemoteInt("trigger_background_interval_1");
        if (interval > 0) {
            backgroundIntervals.add(interval);
        }
        interval = App.getInstance().getRemoteInt("trigger_background_interval_2");
        if (interval > 0) {
            backgroundIntervals.add(interval);
        }
        interval = App.getInstance().getRemoteInt("trigger_background_interval_3");
        if (interval > 0) {
            backgroundIntervals.add(interval);
        }
        if (backgroundIntervals.size() == 0) {
            backgroundIntervals.add(3000);
        }
        backgroundMaxChat = App.getInstance().getRemoteInt("trigger_background_max_chat");
        backgroundMaxLike = App.getInstance().getRemoteInt("trigger_background_max_like");

        // Speed mode doubles only the background caps and halves every interval with integer
        // division. For example, 120 s becomes 60 s and 3001 s becomes 1500 s; an interval of 1
        // becomes 0 and fires at once.
        if (App.getInstance().isSpeedActive()) {
            backgroundMaxChat *= 2;
            backgroundMaxLike *= 2;
            for (int i = 0; i < backgroundIntervals.size(); ++i) {
                backgroundIntervals.set(i, backgroundIntervals.get(i) / 2);
            }

            for (int i = 0; i < foregroundIntervals.size(); ++i) {
                foregroundIntervals.set(i, foregroundIntervals.get(i) / 2);
            }
        }

        backgroundStartHour = App.getInstance().getRemoteInt("trigger_background_enable_hour1_min");
        backgroundHour1End = App.getInstance().getRemoteInt("trigger_background_enable_hour1_max");
        backgroundHour2Start = App.getInstance().getRemoteInt("trigger_background_enable_hour2_min");
        backgroundHour2End = App.getInstance().getRemoteInt("trigger_background_enable_hour2_max");
    }

    /**
     * Runs one foreground step. It draws the next alarm time, performs at most one action, saves
     * the counters and re-arms the alarm. FLAG_CANCEL_CURRENT replaces the previous foreground
     * PendingIntent.
     */
    private void scheduleForegroundTrigger() {
        final Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(System.currentTimeMillis());
        log("ForegroundTrigger, curTime=" + curTime.getTime());

        int intervalIdx = new Random().nextInt(foregroundIntervals.size());
        log("ForegroundTrigger, intervalIdx=" + intervalIdx);
        // The interval is added in seconds, so 120 drawn at 14:00:00 gives a next time of
        // 14:02:00.
        curTime.add(Calendar.SECOND, foregroundIntervals.get(intervalIdx));
        log("ForegroundTrigger, nextTime=" + curTime.getTime());

        // When both caps are reached, the method returns before arming, which ends the foreground
        // chain.
        if (foregroundLikeCount >= foregroundMaxLike && foregroundChatCount >= foregroundMaxChat) return;
        // 0 means a like and 1 means a chat. A capped type forces the other type; otherwise a fair
        // coin picks.
        int funIdx = 0;
        if (foregroundLikeCount >= foregroundMaxLike) funIdx = 1;
        else if (foregroundChatCount >= foregroundMaxChat) funIdx = 0;
        else funIdx = new Random().nextInt(2);
        log("ForegroundTrigger, funIdx=" + funIdx);
        if (funIdx == 0) {
            App.getInstance().triggerLike();
            foregroundLikeCount++;
            likeTotalCount++;
        } else {
            foregroundChatCount++;
            chatTotalCount++;
            // Example with messageImageInterval 3: after this increment, foreground chats 1 plus
            // background chats 2 make 3, a multiple of 3, so this chat gets an image. The interval
            // > 0 test also keeps the modulo off zero.
            boolean withImage = !App.getInstance().isOrganic()
                                && messageImageInterval > 0
                                && ((foregroundChatCount + backgroundChatCount) % messageImageInterval == 0);
            App.getInstance().triggerMessages(false, withImage);
        }

        AppUtil.putIntPref(getApplicationContext(), "count_f_chat", foregroundChatCount);
        AppUtil.putIntPref(getApplicationContext(), "count_f_like", foregroundLikeCount);
        AppUtil.putIntPref(getApplicationContext(), "count_chat_total", chatTotalCount);
        AppUtil.putIntPref(getApplicationContext(), "count_like_total", likeTotalCount);

        Intent intent = new Intent(getApplicationContext(), MessageTaskReceiver.class);
        intent.setAction("Foreground");
        // Request code 1 and action Foreground match the lookup in onStartJob that cancels this
        // alarm when the background chain takes over.
        foregroundIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            // On API 23 and later, setExactAndAllowWhileIdle lets the alarm fire during Doze;
            // older versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        curTime.getTimeInMillis(),
                        foregroundIntent
                );
            } else {
                alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        curTime.getTimeInMillis(),
                        foregroundIntent
                );
            }
        }
    }

    /**
     * Runs one background step. Outside a window it only moves the alarm to the next window start.
     * Inside a window it acts and adds a random interval before re-arming.
     */
    private  void scheduleBackgroundTrigger() {
        final Calendar curTime = Calendar.getInstance();
        curTime.setTimeInMillis(System.currentTimeMillis());
        log("BackgroundTrigger, curTime=" + curTime.getTime());

        int actionFlag = 1;
        // Example with windows 10-12 and 20-22: at 08:40 the alarm moves to 10:40, and at 11:15 an
        // action runs. At 15:05 the alarm moves to 20:05, and at 23:30 it moves to 10:30 the next
        // day. Setting HOUR_OF_DAY keeps the minutes and seconds.
        int h = curTime.get(Calendar.HOUR_OF_DAY);
        if (h < backgroundStartHour) {
            curTime.set(Calendar.HOUR_OF_DAY, backgroundStartHour);
            log("BackgroundTrigger 1");
            actionFlag = 0;
        } else if (h < backgroundHour1End) {
            log("BackgroundTrigger 2");
            actionFlag = 1;
        } else if (h < backgroundHour2Start) {
            curTime.set(Calendar.HOUR_OF_DAY, backgroundHour2Start);
            log("BackgroundTrigger 3");
            actionFlag = 0;
        } else if (h < backgroundHour2End) {
            log("BackgroundTrigger 4");
            actionFlag = 1;
        } else {
            // Rolling to the next day also zeroes the background counts in memory. They reach
            // preferences with the next background action or in onDestroy.
            curTime.add(Calendar.DATE, 1);
            curTime.set(Calendar.HOUR_OF_DAY, backgroundStartHour);
            backgroundLikeCount = backgroundChatCount = 0;
            actionFlag = 0;
            log("BackgroundTrigger 5");
        }

        // The drawn interval can carry the alarm past the window end. The next step then reads the
        // new hour and waits for the following window.
        if (actionFlag != 0) {
            int intervalIdx = new Random().nextInt(backgroundIntervals.size());
            log("BackgroundTrigger, intervalIdx=" + intervalIdx);
            curTime.add(Calendar.SECOND, backgroundIntervals.get(intervalIdx));
            log("BackgroundTrigger, nextTime=" + curTime.getTime());

            // With both background caps reached, no alarm is armed and the background chain ends.
            if (backgroundLikeCount >= backgroundMaxLike && backgroundChatCount >= backgroundMaxChat) return;
            int funIdx = 0;
            if (backgroundLikeCount >= backgroundMaxLike) funIdx = 1;
            else if (backgroundChatCount >= backgroundMaxChat) funIdx = 0;
            else funIdx = new Random().nextInt(2);
            log("BackgroundTrigger, funIdx=" + funIdx);
            if (funIdx == 0) {
                App.getInstance().triggerLike();
                backgroundLikeCount++;
                likeTotalCount++;
            } else {
                backgroundChatCount++;
                chatTotalCount++;
                boolean withImage = !App.getInstance().isOrganic()
                                    && messageImageInterval > 0
                                    && ((foregroundChatCount + backgroundChatCount) % messageImageInterval == 0);
                App.getInstance().triggerMessages(false, withImage);
            }

            // Only the background counts and the totals are written here; the foreground counts
            // are left to their own chain.
            AppUtil.putIntPref(getApplicationContext(), "count_b_chat", backgroundChatCount);
            AppUtil.putIntPref(getApplicationContext(), "count_b_like", backgroundLikeCount);
            AppUtil.putIntPref(getApplicationContext(), "count_chat_total", chatTotalCount);
            AppUtil.putIntPref(getApplicationContext(), "count_like_total", likeTotalCount);
        } else {
            log("BackgroundTrigger, nextTime=" + curTime.getTime());
        }

        Intent intent = new Intent(getApplicationContext(), MessageTaskReceiver.class);
        intent.setAction("Background");
        // Request code 0 and action Background match the lookup in onStartJob that cancels this
        // alarm when the foreground chain starts.
        backgroundIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        curTime.getTimeInMillis(),
                        backgroundIntent
                );
            } else {
                alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        curTime.getTimeInMillis(),
                        backgroundIntent
                );
            }
        }
    }

    /**
     * Writes all six counters so in-memory changes, such as the background reset at day end, are
     * kept when the service goes away.
     */
    @Override
    public void onDestroy() {
        log("Service destroyed");
        AppUtil.putIntPref(getApplicationContext(), "count_f_chat", foregroundChatCount);
        AppUtil.putIntPref(getApplicationContext(), "count_f_like", foregroundLikeCount);
        AppUtil.putIntPref(getApplicationContext(), "count_b_chat", backgroundChatCount);
        AppUtil.putIntPref(getApplicationContext(), "count_b_like", backgroundLikeCount);
        AppUtil.putIntPref(getApplicationContext(), "count_chat_total", chatTotalCount);
        AppUtil.putIntPref(getApplicationContext(), "count_like_total", likeTotalCount);
    }

    /**
     * The body is empty, so log messages are discarded.
     */
    private void log(String msg) {
    }
}
