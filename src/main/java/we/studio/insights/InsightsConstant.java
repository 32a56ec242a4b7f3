/*
 * Static switches for debug mode and each analytics integration, set through InsightsSDK's enable
 * methods.
 */
package we.studio.insights;

public class InsightsConstant
{
    static boolean ENABLE_DEBUG_MODE = false;

    static boolean ENABLE_UMENG = false;

    static boolean ENABLE_FACEBOOK = false;

    static boolean ENABLE_FIREBASE = false;

    static boolean ENABLE_APPSFLYER = true;
}
