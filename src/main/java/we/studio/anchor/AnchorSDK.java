/*
 * Public entry point of the SDK: a lazily created singleton whose init sets up Prefs and the
 * activity lifecycle tracker. Chained enable switches write AnchorConfig flags, and a set of
 * static report methods forward each call unchanged to AnalyticsReporter. init must run before any
 * lifecycle event or Prefs access, which AnchorProvider arranges at process start. The report
 * methods keep no state of their own.
 */
package we.studio.anchor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class AnchorSDK {
    private static AnchorSDK instance;

    /**
     * Locking on the class object means creation happens at most once, even when several threads
     * call this at the same time. createInstance repeats the same check under the same lock, which
     * is reentrant.
     */
    public static AnchorSDK getInstance() {
        synchronized (AnchorSDK.class) {
            if (instance == null) {
                createInstance();
            }
        }

        return instance;
    }

    private static void createInstance() {
        synchronized (AnchorSDK.class) {
            if (instance == null) {
                instance = new AnchorSDK();
            }
        }
    }

    public static boolean isSdkInit() {
        return AnchorConfig.sdkInitialized;
    }

    /**
     * Prefs must be initialized first because the tracker's callbacks read and write preferences.
     * The cast requires an Application, which is why the provider passes getApplicationContext();
     * an Activity context would throw ClassCastException.
     */
    public void init(Context context) {
        Prefs.init(context);
        ((Application) context).registerActivityLifecycleCallbacks(new LifecycleTracker());
    }

    /**
     * Scans the running processes and returns the name of the entry whose pid matches this
     * process. It returns an empty string when none matches.
     */
    private static String getProcessName(Context context) {
        String processName = "";
        ActivityManager manager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pi : processInfoList) {
            if (pi.pid == android.os.Process.myPid()) processName = pi.processName;
        }
        return processName;
    }

    /**
     * The main process is named after the package. A secondary process, such as one whose name
     * ends in :remote, has a different name, so this returns false.
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    /**
     * Each enable method only stores the flag in AnchorConfig and returns the singleton so calls
     * can be chained, for example getInstance().enableFireBase(true).enableUmeng(false).
     */
    public AnchorSDK enableFireBase(boolean enable) {
        AnchorConfig.fireBaseEnabled = enable;

        return instance;
    }

    public AnchorSDK enableAppsFlyer(boolean enable) {
        AnchorConfig.appsFlyerEnabled = enable;

        return instance;
    }

    public AnchorSDK enableUmeng(boolean enable) {
        AnchorConfig.umengEnabled = enable;

        return instance;
    }

    public AnchorSDK enableFacebook(boolean enable) {
        AnchorConfig.facebookEnabled = enable;

        return instance;
    }

    /**
     * Forwards only to setFirebaseProperty. No other reporter receives the property.
     */
    public static void setUserProperty(Context context, String property, String value) {
        AnalyticsReporter.getInstance().setFirebaseProperty(context, property, value);
    }

    /**
     * The same uuid goes to both setFirebaseUserId and setAppsFlyerCustomerUserId.
     */
    public static void setUserAppId(Context context, String uuid) {
        AnalyticsReporter.getInstance().setFirebaseUserId(context, uuid);
        AnalyticsReporter.getInstance().setAppsFlyerCustomerUserId(context, uuid);
    }

    /**
     * Account events pass type and code through as given. No validation or null handling happens
     * here.
     */
    public static void reportSignUpSuccess(Context context, String type) {
        AnalyticsReporter.getInstance().reportSignUpSuccess(context, type);
    }

    public static void reportSignUpFailed(Context context, String type, String code) {
        AnalyticsReporter.getInstance().reportSignUpFailed(context, type, code);
    }

    public static void reportLogInSuccess(Context context, String type) {
        AnalyticsReporter.getInstance().reportLogInSuccess(context, type);
    }

    public static void reportLogInFailed(Context context, String type, String code) {
        AnalyticsReporter.getInstance().reportLogInFailed(context, type, code);
    }

    public static void reportLogOutSuccess(Context context) {
        AnalyticsReporter.getInstance().reportLogOutSuccess(context);
    }

    public static void reportLogOutFailed(Context context, String code) {
        AnalyticsReporter.getInstance().reportLogOutFailed(context, code);
    }

    /**
     * Trigger takes only the unit and network. Fill, show, impression, reward, close and click
     * also carry type, placement and revenue, all as strings forwarded unchanged.
     */
    public static void reportADTrigger(Context context, String adUnitId, String adNetwork) {
        AnalyticsReporter.getInstance().reportAdTrigger(context, adUnitId, adNetwork);
    }

    public static void reportADFill(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
        AnalyticsReporter.getInstance().reportAdFill(context, adUnitId, adNetwork, adType, adPlacement, adRevenue);
    }

    public static void reportADShow(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
        AnalyticsReporter.getInstance().reportAdShow(context, adUnitId, adNetwork, adType, adPlacement, adRevenue);
    }

    // intentionally reports nothing
    public static void reportADRequest(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
    }

    public static void reportADImp(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
        AnalyticsReporter.getInstance().reportAdImpression(context, adUnitId, adNetwork, adType, adPlacement, adRevenue);
    }

    public static void reportADReward(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
        AnalyticsReporter.getInstance().reportAdReward(context, adUnitId, adNetwork, adType, adPlacement, adRevenue);
    }

    public static void reportADClose(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
        AnalyticsReporter.getInstance().reportAdClose(context, adUnitId, adNetwork, adType, adPlacement, adRevenue);
    }

    public static void reportADClick(Context context, String adUnitId, String adNetwork, String adType, String adPlacement, String adRevenue) {
        AnalyticsReporter.getInstance().reportAdClick(context, adUnitId, adNetwork, adType, adPlacement, adRevenue);
    }

    /**
     * Passes the impression data string through unchanged to reportMopubImpression.
     */
    public static void reportMopubImp(Context context, String adUnitId, String adImpData) {
        AnalyticsReporter.getInstance().reportMopubImpression(context, adUnitId, adImpData);
    }

    /**
     * In the one-time purchase flow, request, success, failed and cancel each forward the product
     * id, order id and pay channel. Only failed adds a code.
     */
    public static void reportPurchaseRequest(Context context, String productId, String orderId, String payChannel) {
        AnalyticsReporter.getInstance().reportPurchaseRequest(context, productId, orderId, payChannel);
    }

    public static void reportPurchaseSuccess(Context context, String productId, String orderId, String payChannel) {
        AnalyticsReporter.getInstance().reportPurchaseSuccess(context, productId, orderId, payChannel);
    }

    public static void reportPurchaseFailed(Context context, String productId, String orderId, String payChannel, String code) {
        AnalyticsReporter.getInstance().reportPurchaseFailed(context, productId, orderId, payChannel, code);
    }

    public static void reportPurchaseCancel(Context context, String productId, String orderId, String payChannel) {
        AnalyticsReporter.getInstance().reportPurchaseCancel(context, productId, orderId, payChannel);
    }

    /**
     * The subscription flow mirrors the purchase methods with the same argument shapes and
     * forwards to the reportSub methods.
     */
    public static void reportSubRequest(Context context, String productId, String orderId, String payChannel) {
        AnalyticsReporter.getInstance().reportSubRequest(context, productId, orderId, payChannel);
    }

    public static void reportSubSuccess(Context context, String productId, String orderId, String payChannel) {
        AnalyticsReporter.getInstance().reportSubSuccess(context, productId, orderId, payChannel);
    }

    public static void reportSubFailed(Context context, String productId, String orderId, String payChannel, String code) {
        AnalyticsReporter.getInstance().reportSubFailed(context, productId, orderId, payChannel, code);
    }

    public static void reportSubCancel(Context context, String productId, String orderId, String payChannel) {
        AnalyticsReporter.getInstance().reportSubCancel(context, productId, orderId, payChannel);
    }

    /**
     * Unlike reportADReward, this variant has no placement argument.
     */
    public static void reportUserADReward(Context context, String adUnitId, String adNetwork, String adType, String adRevenue) {
        AnalyticsReporter.getInstance().reportUserAdReward(context, adUnitId, adNetwork, adType, adRevenue);
    }

    /**
     * Custom events go through reportEvent with the caller's event name and parameter map as
     * given.
     */
    public static void reportCustomEvent(Context context, String event, Map<String, String> params) {
        AnalyticsReporter.getInstance().reportEvent(context, event, params);
    }

}
