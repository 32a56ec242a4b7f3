/*
 * Collects static helpers used across the app: typed reads and writes on the default shared
 * preferences, UTF-8 asset loading, package version and signing-certificate hash lookup,
 * short-date and relative-time formatting, fragment argument access, store-page navigation, a
 * crown image appended to a TextView, and a check of the process proxy properties. Each preference
 * getter reads the same default store its matching setter writes, keyed by the caller's string.
 * formatRelativeTime chooses a time unit from the elapsed seconds and hands the count to
 * formatCountWithUnit to pick a plural form.
 */
package com.velnedor.meetchat.dating.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.google.common.io.BaseEncoding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtil {

    /**
     * Uses apply(), so the disk write is queued and the call returns at once; the in-memory
     * preference map is updated immediately, so a read right after sees the new value.
     */
    public static void putIntPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(key, value)
                .apply();
    }

    /**
     * Defaults to 0, so a stored 0 and a missing key cannot be told apart.
     */
    public static int getIntPref(Context context, String key) {
        return getIntPref(context, key, 0);
    }

    public static int getIntPref(Context context, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(key, def);
    }

    public static void putLongPref(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(key, value)
                .apply();
    }

    public static long getLongPref(Context context, String key, long def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(key, def);
    }

    /**
     * Uses commit(), which writes synchronously on the calling thread, unlike the int and long
     * setters; its boolean success result is dropped.
     */
    public static void putStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getStringPref(Context context, String key) {
        return getStringPref(context, key, null);
    }

    public static String getStringPref(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, def);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    /**
     * Defaults to false when no value is stored.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return getBooleanPref(context, key, false);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue);
    }

    /**
     * Reads the asset through the application instance and joins lines with no separator, because
     * readLine strips line endings; a file holding "a\nb" comes back as "ab".
     */
    public static String readAssetText(String name) {
        try {
            InputStream inputStream = App.getInstance().getAssets().open(name);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line;
            try{
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            catch (IOException e){
                // A read error stops the loop, but the lines read before it are still returned.
                e.printStackTrace();
            }
            finally {
                try { reader.close(); } catch (IOException ignored) {}
            }
            return builder.toString();
        }catch (Exception e) {
            // Failing to open the asset gives an empty string, never null.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null when the package lookup throws, otherwise the versionName stored in the package
     * info.
     */
    public static String getAppVersionName(Context context) {
        String versionName;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            return null;
        }
        return versionName;
    }

    /**
     * 格式化精确到天的时间戳
     * @param time  时间戳
     * @return 返回格式化后的时间
     */
    public static String formatShortDate(long time) {
        // Takes epoch milliseconds; a new SimpleDateFormat is built on each call, so no instance
        // of that non-thread-safe class is shared between threads.
        String pattern = "yy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(time);
    }

    //把时间戳转换为具体的时间
    public static String formatRelativeTime(long time) {
        // Takes time in epoch seconds, not milliseconds: it is subtracted from the current time in
        // seconds, and only the fallback date converts it back with time * 1000. Each unit array
        // holds three forms that formatCountWithUnit indexes by plural class.
        String[] minute;
        String[] hour;
        String[] day;
        String[] month;
        String justNow;
        String dot;
        switch ("abc") {
            case "id":
                minute = new String[]{"menit", "menit", "menit"};
                hour  = new String[]{"jam", "jam", "jam"};
                day = new String[]{"hari", "hari", "hari"};
                month  = new String[]{"bulan", "bulan", "bulan"};
                justNow = "kurang dari 1 menit lalu";
                dot = "lalu";
                break;
            case "ua":
                minute = new String[]{"\u0445\u0432\u0438\u043b\u0438\u043d\u0443",
                        "\u0445\u0432\u0438\u043b\u0438\u043d\u0438", "\u0445\u0432\u0438\u043b\u0438\u043d"};
                hour  = new String[]{"\u0433\u043e\u0434\u0438\u043d\u0430", "\u0433\u043e\u0434\u0438\u043d\u0438",
                        "\u0433\u043e\u0434\u0438\u043d"};
                day = new String[]{"\u0434\u0435\u043d\u044c", "\u0434\u043d\u0456", "\u0434\u043d\u0456\u0432"};
                month  = new String[]{"\u043c\u0456\u0441\u044f\u0446\u044c", "\u043c\u0456\u0441\u044f\u0446\u0456",
                        "\u043c\u0456\u0441\u044f\u0446\u0456\u0432"};
                justNow = "\u0422\u0456\u043b\u044c\u043a\u0438 \u0449\u043e";
                dot = "\u0442\u043e\u043c\u0443";
                break;
            case "ru":
                minute = new String[]{"\u043c\u0438\u043d\u0443\u0442\u0443", "\u043c\u0438\u043d\u0443\u0442\u044b",
                        "\u043c\u0438\u043d\u0443\u0442"};
                hour  = new String[]{"\u0447\u0430\u0441", "\u0447\u0430\u0441\u0430", "\u0447\u0430\u0441\u043e\u0432"};
                day = new String[]{"\u0434\u0435\u043d\u044c", "\u0434\u043d\u044f", "\u0434\u043d\u0435\u0439"};
                month  = new String[]{"\u043c\u0435\u0441\u044f\u0446", "\u043c\u0435\u0441\u044f\u0446\u0430",
                        "\u043c\u0456\u0441\u044f\u0446\u0456\u0432"};
                justNow = "\u0422\u043e\u043b\u044c\u043a\u043e \u0447\u0442\u043e";
                dot = "\u043d\u0430\u0437\u0430\u0434";
                break;
            // These default units attach a one-letter suffix directly to the count, so 5 minutes
            // reads "5m ago".
            default:
                minute = new String[]{"m", "m", "m"};
                hour  = new String[]{"h", "h", "h"};
                day = new String[]{"d", "d", "d"};
                month  = new String[]{"month", "months", "months"};
                justNow = "Just now";
                dot = "ago";
                break;
        }

        // 把时间转化为秒
        long timeSecond = System.currentTimeMillis() / 1000 - time;

        // A time in the future gives a negative difference and lands here as well, so it also
        // shows as just now.
        if(timeSecond < 60){
            // 小于1分钟
            return justNow;
        }else if(timeSecond < 3600){
            // 小于1小时
            int minuteCount = (int)(timeSecond - (timeSecond % 60)) / 60;
            // Counts round down: 119 seconds gives (119 - 59) / 60 = 1 minute.
            return formatCountWithUnit(minuteCount, minute) + " " + dot;
        }else if(timeSecond < 24 * 3600){
            // 小于1天
            int secondCount = (int)(timeSecond - (timeSecond % 3600)) / 3600;
            // secondCount holds whole hours: 7500 seconds gives (7500 - 300) / 3600 = 2, and
            // formatCountWithUnit(2, hour) picks units[1], so the default units give "2h ago".
            return formatCountWithUnit(secondCount, hour) + " " + dot;
        }else if(timeSecond < 24 * 3600 * 24){
            // 小于24天
            int dayCount = (int)(timeSecond - (timeSecond % (24 * 3600))) / (3600 * 24);
            // Days run from 1 to 23, because 24 days or more moves to the next branch; 90000
            // seconds gives (90000 - 3600) / 86400 = 1 day.
            return formatCountWithUnit(dayCount, day) + " " + dot;
        }else if(timeSecond < 24 * 3600 * 24 * 30){
            // 小于30个“月”（每月按24天计）
            int monthCount = (int)(timeSecond - (timeSecond % (24 * 3600 * 24))) / (3600 * 24 * 24);
            // A month here is 24 days, 2073600 seconds, so 30 days gives (2592000 - 518400) /
            // 2073600 = 1 month; the branch ends at 30 such months.
            return formatCountWithUnit(monthCount, month) + " " + dot;
        }else{
            // Older times become an absolute day-month-year date in the default locale.
            return formatDate("dd-MM-yyyy", time * 1000);
        }
    }

    private static String formatDate(String pattern, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(time);
    }

    // 按斯拉夫语复数规则选择单位：units[0] 用于 1，units[1] 用于 2-4，units[2] 用于其余
    private static String formatCountWithUnit(int count, String[] units) {
        // Last digits 0 and 5 to 9 map to units[2] through index 5 of caseTable, and counts whose
        // last two digits are 5 to 19 take units[2] whatever their last digit: 12 gives units[2],
        // 22 gives units[1], 21 gives units[0]. The count is joined to the unit with no space.
        int[] caseTable = {2, 0, 1, 1, 1, 2};
        int c = (count % 100 > 4 && count % 100 < 20) ? 2 : caseTable[Math.min(count % 10, 5)];
        return count + units[c];
    }

    /**
     * Returns the SHA-1 of the first signing certificate only, or null when the package, its
     * signature array or the first entry is missing.
     */
    public static String getSignatureHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            return AppUtil.hashSignature(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String hashSignature(Signature signature) {
        byte[] signatureBytes = signature.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signatureBytes);
            // Lowercase hex of a 20-byte SHA-1 digest is always 40 characters.
            return BaseEncoding.base16().lowerCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Returns null when the fragment has no argument bundle, when the key is absent, or when
     * reading it throws.
     */
    public static <T extends Parcelable> T getParcelableArg(Fragment fragment, String key) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return null;
        }
        try {
            return args.getParcelable(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pinning the intent to the store app's package makes startActivity throw
     * ActivityNotFoundException when that app is absent, which switches to the web URL; any other
     * exception from the first attempt is not caught, and a failure of the web attempt is
     * swallowed, so the call may do nothing.
     */
    public static void openMarketPage(Context context) {
		final String appPackageName = context.getPackageName(); // 获取应用的包名
		try {
			// 优先跳转到Google Play
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
			intent.setPackage("com.android.vending");
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {
			// 如果应用商店不存在，使用浏览器跳转
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			} catch (Exception ignored) {}
		}
    }

    /**
     * Appends a plain space, then a one-character builder whose only character is covered by the
     * crown ImageSpan, so the icon sits one space after the current text; each call adds another
     * crown.
     */
    public static void appendVipCrown(TextView tv) {
        tv.append(" ");
        ImageSpan imageSpan = new ImageSpan(tv.getContext(), R.drawable.ic_vip_crown, ImageSpan.ALIGN_BASELINE);
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(builder);
    }

    // 判断本手机是否使用了代理
    public static boolean isProxyEnabled() {
        // 获取HTTP代理的主机名或IP地址
        String proxyHost = System.getProperty("http.proxyHost");
        // 获取HTTP代理的端口号
        String proxyPort = System.getProperty("http.proxyPort");
        // HTTP代理未设置时回退到HTTPS代理
        String host = TextUtils.isEmpty(proxyHost) ? System.getProperty("https.proxyHost") : proxyHost;
        // Host and port fall back independently, so http.proxyHost set with http.proxyPort empty
        // and https.proxyPort "8080" still returns true.
        String port = TextUtils.isEmpty(proxyPort) ? System.getProperty("https.proxyPort") : proxyPort;
        // Both values must be non-empty; a null or empty host or port returns false.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    private static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

}
