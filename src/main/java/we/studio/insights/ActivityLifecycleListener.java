/*
 * Records lifecycle callbacks from every activity in the application, logging each transition at
 * verbose level and keeping the most recently started activity in static state. When an activity
 * starts, it looks up that component's manifest entry and, if the entry is an alias pointing at
 * another activity, stores the target class name. Both values are read through the static getters.
 * They persist until a later start overwrites them, and nothing clears them on stop or destroy.
 */
package we.studio.insights;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
    /**
     * Last activity passed to onActivityStarted; because it is static, it keeps that activity
     * referenced after the activity stops or is destroyed.
     */
    private static Activity sActivity;

    private static String targetActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        InsightsLog.v(activity.getClass().getName() + " onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        InsightsLog.v(activity.getClass().getName() + " onActivityStarted");
        sActivity = activity;

        try
        {
            // GET_DISABLED_COMPONENTS lets the lookup succeed even for a disabled component;
            // targetActivity is non-null only for activity-alias entries.
            final ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_DISABLED_COMPONENTS);

            String target = activityInfo.targetActivity;

            // Only a non-empty target overwrites the stored value, so starting an ordinary
            // activity keeps the previous alias target.
            if (!TextUtils.isEmpty(target))
            {
                setTarget(target);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        InsightsLog.v(activity.getClass().getName() + " onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        InsightsLog.v(activity.getClass().getName() + " onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        InsightsLog.v(activity.getClass().getName() + " onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        InsightsLog.v(activity.getClass().getName() + " onActivityDestroyed");
    }

    public static Activity getActivity()
    {
        return sActivity;
    }

    public static String getTarget()
    {
        return targetActivity;
    }

    private static void setTarget(String target)
    {
        targetActivity = target;
    }
}
