/*
 * Central singleton that starts the SDK and turns push payloads into PayloadBundle objects and
 * analytics events. init stores the application context, schedules periodic work, registers
 * ActivityLifecycleListener and checks the remote platform config. It also fetches the Firebase
 * instance token asynchronously, then reports the token and caches its MD5.
 * generateNotificationResult parses the message map's JSON strings into the bundle parts that
 * FCMMSGService and ConfigHelper route. The handle methods forward results to
 * TrackFireBaseAnalytics, and the static listener fields are set through the setters.
 */
package we.studio.insights;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import we.studio.insights.payload.EventPayload;
import we.studio.insights.payload.NotificationData;
import we.studio.insights.payload.PayloadBundle;
import we.studio.insights.payload.ReportPayload;

class Insights
{
    private static Insights mInsights = null;

    /**
     * Shared with the rest of the package and null until the matching setter runs; ConfigHelper
     * reads mConfigListener directly.
     */
    static NotificationOpenedListener mNotificationOpenedListener = null;

    static ConfigListener mConfigListener = null;

    /**
     * Holds the application context derived from the argument to init; it stays null if init
     * received null.
     */
    static Context appContext;

    //Singleton Method
    public static Insights getInstance()
    {
        synchronized (Insights.class)
        {
            if (mInsights == null)
            {
                createInstance();
            }
        }
        return mInsights;
    }

    //Create Instance
    private static void createInstance()
    {
        synchronized (Insights.class)
        {
            if (mInsights == null)
            {
                mInsights = new Insights();
            }
        }
    }

    //Initialize method.
    void init(final Context context)
    {
        setAppContext(context);

        // The periodic pull job is skipped only on API level 21 exactly.
        if (Build.VERSION_CODES.LOLLIPOP != Build.VERSION.SDK_INT)
        {
            WIUtils.periodicPullLiveJob();
        }

        ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        TrackFireBaseAnalytics.getInstance().checkRemotePlatformConfig();

        // The token arrives asynchronously, after init has returned.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
        {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task)
            {
                if (!task.isSuccessful() || task.getResult() == null)
                {
                    InsightsLog.e("token is null!");
                    return;
                }

                String token = task.getResult().getToken();

                if (!TextUtils.isEmpty(token))
                {
                    InsightsLog.v("token= " + token);

                    TrackFireBaseAnalytics.getInstance().reportTokenAcquire(context, token);

                    try
                    {
                        // The previous hash is removed before the new one is stored; any failure
                        // while hashing or storing is logged and does not affect the token report
                        // above.
                        SPHelper.remove(context,"is_fb_md5");
                        String md5 = Encryption.encryptByMD5(token);
                        InsightsLog.v("token md5= " + md5);
                        SPHelper.putCustomString(context, "is_fb_md5", md5);
                    }
                    catch (Throwable e)
                    {
                        InsightsLog.v("Couldn't generate md5 for token", e);
                    }

                }
                else
                {
                    InsightsLog.e("token is null!");
                }
            }
        });
    }

    private void setAppContext(final Context context)
    {
        if (context == null)
        {
            InsightsLog.e("setAppContext(null) is not valid, ignoring!");
            return;
        }

        appContext = context.getApplicationContext();
    }

    void handleNotificationReceived(Context context, PayloadBundle payloadBundle)
    {
        if (payloadBundle != null)
        {
            String id = payloadBundle.title + "_" + payloadBundle.version + "_" + payloadBundle.source;

            String type = payloadBundle.report.type;
            String url = payloadBundle.report.url;
            // The title comes from the "en" entry of contents; missing contents or a missing "en"
            // entry yields an empty title instead of an exception, and json is always empty.
            JSONObject en = payloadBundle.report.contents == null ? null : payloadBundle.report.contents.optJSONObject("en");
            String title = en == null ? "" : en.optString("title");
            String json = "";

            TrackFireBaseAnalytics.getInstance().reportPushReach(context, id, type, url, title, json);

        }
    }

    void handleConfigApply(Context context, String id, String url, boolean success, String message)
    {
        // The success flag is sent as "1" or "0", always with the channel "firebase".
        TrackFireBaseAnalytics.getInstance().reportConfigEvent(context, id, "firebase", url, message, success ? "1" : "0");
    }

    void handleError(Context context, String throwable)
    {
        TrackFireBaseAnalytics.getInstance().reportErrorEvent(context, throwable);
    }

    /**
     * If you want to track the user opening a push, provide this callback.
     *
     * @param notificationOpenedListener called after a push notification has been opened by the user and Insights is initialized
     */
    public Insights setNotificationListener(NotificationOpenedListener notificationOpenedListener)
    {
        mNotificationOpenedListener = notificationOpenedListener;

        InsightsLog.d("Insights has setNotificationListener!");

        // Returns the singleton field so calls can be chained; this is the same object as this
        // once getInstance has run.
        return mInsights;
    }

    /**
     * If you want to modify Config data, provide this callback.
     *
     * @param configListener called after data received
     */
    public Insights setConfigListener(ConfigListener configListener)
    {
        mConfigListener = configListener;

        InsightsLog.d("Insights has setConfigListener!");

        return mInsights;
    }

    void handleNotificationOpened(Context context, PayloadBundle payloadBundle)
    {
        if (payloadBundle != null)
        {
            String id = payloadBundle.title + "_" + payloadBundle.version + "_" + payloadBundle.source;

            String type = payloadBundle.report.type;

            String url = payloadBundle.report.url;

            String title = payloadBundle.report.contents.optJSONObject("en").optString("title");

            TrackFireBaseAnalytics.getInstance().reportPushOpen(context, id, type, url, title);
        }
    }

    PayloadBundle generateNotificationResult(Map<String, String> payload)
    {
        InsightsLog.d("call generateNotificationResult");

        PayloadBundle payloadBundle = new PayloadBundle();

        // Filled from the "message_id", "delivery_id" and "template_id" keys; a missing key gives
        // null.
        payloadBundle.title = payload.get("message_id");
        payloadBundle.version = payload.get("delivery_id");
        payloadBundle.source = payload.get("template_id");

        //from notification payload
        if (payload.containsKey("notification"))
        {
            // Each bundle part is set only when its key exists and parsing returns non-null;
            // otherwise it keeps the PayloadBundle default.
            NotificationData notificationData = parseNotificationData(payload.get("notification"));

            if (notificationData != null)
            {
                payloadBundle.report = notificationData;
            }
        }

        //from additional data
        if (payload.containsKey("additional_data"))
        {
            ReportPayload reportData = parseAdditionalData(payload.get("additional_data"));

            if (reportData != null)
            {
                payloadBundle.event = reportData;
            }
        }

        //from config data
        if (payload.containsKey("config"))
        {
            EventPayload eventData = parseConfigData(payload.get("config"));

            if (eventData != null)
            {
                payloadBundle.metadata = eventData;
            }
        }

        return payloadBundle;
    }

    /**
     * Reads every field with opt methods, so missing keys become empty strings and absent contents
     * becomes null; the whole object is discarded when the string is not valid JSON.
     */
    @Nullable
    private static NotificationData parseNotificationData(String string)
    {
        NotificationData notificationData = null;

        try
        {
            notificationData = new NotificationData();

            JSONObject jsonObject = new JSONObject(string);

            notificationData.type = jsonObject.optString("type");
            notificationData.contents = jsonObject.optJSONObject("contents");
            notificationData.url = jsonObject.optString("url");
            notificationData.smallIcon = jsonObject.optString("small_icon");
            notificationData.largeIcon = jsonObject.optString("large_icon");
            notificationData.bigPicture = jsonObject.optString("big_picture");
            notificationData.androidGroupKey = jsonObject.optString("android_group_key");
            notificationData.androidMessage = jsonObject.optString("android_message");
            notificationData.ttl = jsonObject.optString("ttl");
            notificationData.collapseId = jsonObject.optString("collapse_id");

        }
        catch (JSONException e)
        {
            e.printStackTrace();

            InsightsLog.e("parse notification data json failed.", e);

            notificationData = null;
        }

        return notificationData;
    }

    @Nullable
    private ReportPayload parseAdditionalData(String string)
    {
        ReportPayload reportData = null;

        try
        {
            reportData = new ReportPayload();

            reportData.data = new org.json.JSONObject(string);
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            InsightsLog.e("parse additional data json failed.", e);
        }

        return reportData;
    }

    @Nullable
    private static EventPayload parseConfigData(String string)
    {
        EventPayload eventData = null;

        try
        {
            eventData = new EventPayload();

            eventData.data = new org.json.JSONObject(string);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return eventData;
    }
}
