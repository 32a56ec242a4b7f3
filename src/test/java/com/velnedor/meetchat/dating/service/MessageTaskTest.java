/*
 * Tests the engagement trigger chain. Showing the main screen schedules a job for
 * MessageTaskService with a task_type extra. Running the job raises one daily and one total
 * counter in preferences and arms an alarm, and firing that alarm schedules the job again. runJob
 * builds the JobParameters by reflection from the pending job's extras and calls onStartJob
 * directly. The caps test checks that reaching a daily or total cap, or signing out, leaves no
 * alarm armed.
 */
package com.velnedor.meetchat.dating.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.util.AppUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** The engagement trigger chain: App schedules the job, the job fires a trigger and arms the alarm, the alarm reschedules. */
@RunWith(RobolectricTestRunner.class)
public class MessageTaskTest {
    /**
     * The application and two of its system services, captured in setUp and shared by the helpers.
     */
    private App app;
    private JobScheduler jobs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        app = App.getInstance();
        jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        TestHost.signInApp("anna@example.org", "secret1");
    }

    /** Runs the job as JobScheduler does, with the extras of the pending job. */
    private boolean runJob() {
        // Always reads the pending job with id 0, so the chain is expected to reuse that id.
        JobInfo job = shadowOf(jobs).getPendingJob(0);
        // Only the extras matter here; every other argument is null, zero or false. The argument
        // list must match the JobParameters constructor of the SDK Robolectric runs against, or
        // callConstructor fails.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class, from(IBinder.class, null),
                from(String.class, null), from(int.class, 0), from(PersistableBundle.class, job.getExtras()),
                from(Bundle.class, null), from(ClipData.class, null), from(int.class, 0), from(boolean.class, false),
                from(boolean.class, false), from(boolean.class, false), from(Uri[].class, null),
                from(String[].class, null), from(Network.class, null));
        // A new service instance runs on each call. A false result means the job reports no work
        // left running.
        return Robolectric.setupService(MessageTaskService.class).onStartJob(params);
    }

    private int count(String key) {
        // Reads a counter preference, giving 0 when it is absent.
        return AppUtil.getIntPref(app, key, 0);
    }

    @Test
    public void foregroundJobTriggersAndTheAlarmReschedulesIt() throws Exception {
        ActivityController<WeMainActivity> main = Robolectric.buildActivity(WeMainActivity.class).setup();
        JobInfo job = shadowOf(jobs).getPendingJob(0);
        // While the main screen is in front, the job has task_type 1 and a 60-second minimum
        // latency.
        assertEquals(1, job.getExtras().getInt("task_type"));
        assertEquals(60000, job.getMinLatencyMillis());

        long now = System.currentTimeMillis();
        assertFalse(runJob());
        // One run raises exactly one of the like or chat counters by one, in both the daily and
        // the total count.
        assertEquals(1, count("count_f_like") + count("count_f_chat"));
        assertEquals(1, count("count_like_total") + count("count_chat_total"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm lands between 60 and 601 seconds after now.
        assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime <= now + 601000);

        // Cancelling first means the job read after the alarm fires is the one the alarm
        // scheduled, which has zero latency.
        jobs.cancelAll();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        job = shadowOf(jobs).getPendingJob(0);
        assertEquals(1, job.getExtras().getInt("task_type"));
        assertEquals(0, job.getMinLatencyMillis());

        // Pausing and stopping the main screen reschedules the job with task_type 2.
        main.pause().stop();
        assertEquals(2, shadowOf(jobs).getPendingJob(0).getExtras().getInt("task_type"));
    }

    @Test
    public void capsAndSignOutEndTheChain() throws Exception {
        // Schedules the job without a main screen, so runJob has a pending job to read.
        app.scheduleMessageJob(0, 1);
        // Capped on the same day of the month before: a new day, so the counts start again.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        AppUtil.putLongPref(app, "s_first_ts_pd", monthAgo.getTimeInMillis());
        AppUtil.putIntPref(app, "count_f_like", 3);
        AppUtil.putIntPref(app, "count_f_chat", 3);
        runJob();
        assertEquals(1, count("count_f_like") + count("count_f_chat"));
        assertNotNull(alarms.getNextScheduledAlarm());

        // Same day, with like at 3 and chat at 2: one run raises chat to 3 and still arms the
        // alarm. The next run, with both at 3, arms none.
        AppUtil.putLongPref(app, "s_first_ts_pd", System.currentTimeMillis());
        AppUtil.putIntPref(app, "count_f_like", 3);
        AppUtil.putIntPref(app, "count_f_chat", 2);
        runJob();
        assertEquals(3, count("count_f_like"));
        assertEquals(3, count("count_f_chat"));
        assertNotNull(alarms.getNextScheduledAlarm());
        runJob();
        assertNull(alarms.getNextScheduledAlarm());

        // With daily likes reset but the like total at 10, the run still arms no alarm.
        AppUtil.putIntPref(app, "count_f_like", 0);
        AppUtil.putIntPref(app, "count_like_total", 10);
        runJob();
        assertNull(alarms.getNextScheduledAlarm());

        AppUtil.putIntPref(app, "count_like_total", 0);
        // Counts are under every cap here, so only the cleared session stops the alarm.
        app.clearSession();
        runJob();
        assertNull(alarms.getNextScheduledAlarm());
    }
}
