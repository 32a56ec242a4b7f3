package we.studio.insights;

import android.content.Context;

public class InsightsSDK
{
    private static InsightsSDK sInsightsSDK;

    //Singleton Method
    public static InsightsSDK getInstance()
    {
        synchronized (InsightsSDK.class)
        {
            if (sInsightsSDK == null)
            {
                createInstance();
            }
        }
        return sInsightsSDK;
    }

    //Create Instance
    private static void createInstance()
    {
        synchronized (InsightsSDK.class)
        {
            if (sInsightsSDK == null)
            {
                sInsightsSDK = new InsightsSDK();
            }
        }
    }

    public static String getLatestConfig(Context context, String configKey)
    {
        return ConfigHelper.getInstance().getLatestConfig(context, configKey);
    }

    /**
     * If you want to track the user opening a push, provide this callback.
     *
     * @param notificationOpenedListener called after a push notification has been opened by the user and Insights is initialized
     * @return InsightsSDK
     */
    public InsightsSDK setNotificationListener(NotificationOpenedListener notificationOpenedListener)
    {
        Insights.getInstance().setNotificationListener(notificationOpenedListener);

        return sInsightsSDK;
    }

    /**
     * If you want to modify Config data, provide this callback.
     *
     * @param configListener called after Config data has been received
     * @return InsightsSDK
     */
    public InsightsSDK setConfigListener(ConfigListener configListener)
    {
        Insights.getInstance().setConfigListener(configListener);

        return sInsightsSDK;
    }

    //init
    void init(Context context)
    {
        Insights.getInstance().init(context);
    }

    public InsightsSDK enableDebugMode(boolean enable)
    {
        InsightsConstant.ENABLE_DEBUG_MODE = enable;

        return sInsightsSDK;
    }

    public InsightsSDK enableFireBase(boolean enable)
    {
        InsightsConstant.ENABLE_FIREBASE = enable;

        return sInsightsSDK;
    }

    public InsightsSDK enableAppsFlyer(boolean enable)
    {
        InsightsConstant.ENABLE_APPSFLYER = enable;

        return sInsightsSDK;
    }

    public InsightsSDK enableUmeng(boolean enable)
    {
        InsightsConstant.ENABLE_UMENG = enable;

        return sInsightsSDK;
    }

    public InsightsSDK enableFacebook(boolean enable)
    {
        InsightsConstant.ENABLE_FACEBOOK = enable;

        return sInsightsSDK;
    }

}
