package we.studio.insights;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class WIUtils
{
    private static final String PULL_LIVE_WORK = "pull_live";

    /**
     * The device language as push contents are keyed: Java's old codes "iw", "in" and "ji" become
     * "he", "id" and "yi".
     */
    static String getCorrectedLanguage()
    {
        String language = Locale.getDefault().getLanguage();

        if ("iw".equals(language))
        {
            return "he";
        }
        if ("in".equals(language))
        {
            return "id";
        }
        if ("ji".equals(language))
        {
            return "yi";
        }
        return language;
    }

    /**
     * Resource names hold only lowercase letters, digits and underscores, and start with a letter
     * or an underscore.
     */
    static boolean isValidResourceName(String name)
    {
        return name != null && name.matches("^[a-z_][a-z0-9_]*$");
    }

    /**
     * Runs PullLiveWorker every 15 minutes (WorkManager's shortest period); an already queued
     * job is kept.
     */
    static void periodicPullLiveJob()
    {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PullLiveWorker.class, 15, TimeUnit.MINUTES).build();

        WorkManager.getInstance(Insights.appContext).enqueueUniquePeriodicWork(PULL_LIVE_WORK, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
