/*
 * Connects the app to the OneSignal push SDK: it starts the SDK, logs when notifications are
 * received and opened, and publishes user attributes as OneSignal tags. Callers build a Tags
 * object with chained setters, and sendTags turns it into JSON by reflection, sending only the
 * fields that were set. onActivityStarted and onActivityPaused share a static Handler and the
 * static needleEvent. Together they keep a persisted "app_trigger_time" heartbeat fresh while the
 * app is in the foreground, and they mark sessions that end with a gap of more than 5 seconds.
 * openLink routes notification URLs and other links to app screens, to the subscription page, or
 * to an external viewer.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.velnedor.meetchat.dating.activity.ProfileEditActivity;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.activity.LikesActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeRandomChatActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.activity.WebViewActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.UserEvent;
import com.velnedor.meetchat.dating.cache.dao.UserEventDao;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.payment.TryForFreeDialog02;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OSNotification;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalHelper {
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that first loads
     * this class. The heartbeat loop and backgroundRunnable both run on it.
     */
    private static Handler handler = new Handler();
    /**
     * The persisted heartbeat event. While it is non-null, startUsageTimer returns early. Setting
     * it to null ends the heartbeat loop on that loop's next run.
     */
    private static UserEvent needleEvent;
    /**
     * The last bucket sent for each counter, so a tag goes out only when today's bucket changes.
     * Both start at 0 in each process, so the first non-zero bucket of a process is always sent.
     */
    private static int lastMainViewCard;
    private static int lastMainViewLike;

    public static void init(Context context) {

        // Notifications that arrive while the app is in the foreground are still shown as system
        // notifications. The received and opened callbacks are routed to the private handlers
        // below.
        OneSignal.startInit(context)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationReceivedHandler(notification -> onNotificationReceived(notification))
                .setNotificationOpenedHandler(result -> onNotificationOpened(result))
                .init();

        OneSignal.addSubscriptionObserver(stateChanges -> onSubscriptionChanged(stateChanges));

        OneSignal.setSubscription(true);

        UserEventCache.deleteOldEvents();
    }

    /**
     * Sends the push's send time as the lastTime tag. The time comes from "google.sent_time" in
     * the raw payload, in milliseconds. If that key is missing, optLong gives 0, so the epoch is
     * formatted instead.
     */
    private static void onNotificationReceived(OSNotification notification) {
        Logger.logDebug("OnSignal","notificationReceived");
        try {
            String rawPayload = notification.payload.rawPayload;

            JSONObject json = new JSONObject(rawPayload);

            long time_stamp = json.optLong("google.sent_time");


            String sendTime = formatTimestamp(time_stamp);

            Logger.logDebug("OnSignal","receive time:"+sendTime);

            // Only lastTime is set, so only that tag key is sent; other tags stay untouched.
            sendTags(new Tags().setLastTime(sendTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance(App.getInstance()).logEvent("one_signal_received");
    }

    /**
     * Reads "url" and "title" from the notification's additionalData and hands them to openLink. A
     * null url falls back to the default built below.
     */
    private static void onNotificationOpened(OSNotificationOpenResult result) {
        EventTracker.getInstance(App.getInstance()).logEvent("one_signal_open");

        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        JSONObject data = result.notification.payload.additionalData;
        OSNotificationAction.ActionType action = result.action.type;

        String url = null;
        String title = null;
        if (data != null) {
            url = data.optString("url", null);
            title = data.optString("title", null);
        }

        if (url == null)
            url = new Uri.Builder()
                    .scheme("ciao")
                    .authority("view_activity")
                    .appendPath("main")
                    .build().toString();

        openLink(App.getInstance(),url,title);

    }

    private static void onSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        Log.d("OnSignal", "onOSSubscriptionChanged " + stateChanges.toString());
    }

    /**
     * Runs one second after onActivityPaused unless the next onActivityStarted removes it, so
     * moving between activities does not count as leaving the app. It writes a final heartbeat
     * timestamp and then clears needleEvent. The next start can then measure the time since the
     * app left the foreground.
     */
    private static Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.logInfo("OnSignal","enter background");

            AppPreferences.getInstance(App.getInstance()).setAppBackground(true);

            refreshNeedle();
            needleEvent = null;
        }
    };

    static void refreshNeedle(){
        updateNeedleTimestamp();
    }

    /**
     *  main页面喜欢的数量
     */
    public static void reportMainViewLike() {

        // The event is stored before counting, so today's count includes this like. For example,
        // the 26th like of the day gives a count of 26 and bucket 50; the tag is sent only if the
        // last bucket sent was 25.
        UserEventCache.createEvent("main_view_like","");
        int todayMainViewLike = UserEventCache.getTodayEventCount("main_view_like");
        int bucket = bucketLikeCount(todayMainViewLike);

        if(bucket != lastMainViewLike) {
            sendTags(new Tags().setMainViewLike(bucket));

            lastMainViewLike = bucket;
        }

        Logger.logInfo("OnSignal","today like: "+todayMainViewLike);
    }


    /**
     *  main页面查看卡片的数量
     */
    public static void reportMainViewCard() {

        // Works the same way as reportMainViewLike, but for viewed cards: it records the event,
        // counts today's events, and sends a tag only when the bucket changes.
        UserEventCache.createEvent("main_view_card","");
        int todayMainViewCard = UserEventCache.getTodayEventCount("main_view_card");
        int bucket = bucketCardCount(todayMainViewCard);

        if(bucket != lastMainViewCard){
            sendTags(new Tags().setMainViewCard(bucket));

            lastMainViewCard = bucket;
        }

        Logger.logInfo("OnSignal","today card: "+todayMainViewCard);
    }

    /**
     * 格式化当前时间
     */
    private static String nowString(){
        return formatTimestamp(System.currentTimeMillis());
    }

    /**
     * Formats epoch milliseconds in the device's default time zone. Locale.US keeps the digits
     * ASCII. A new SimpleDateFormat is made on each call because that class is not thread-safe.
     */
    private static String formatTimestamp(long timestamp){
        String date = "";
        Date now = new Date();
        now.setTime(timestamp);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        date = sdf.format(now);

        return date;
    }


    /**
     * 当前时间戳/s
     */
    private static long currentTimeSeconds(){
        // Uses seconds, the same unit that updateNeedleTimestamp and startUsageTimer write into
        // event timestamps and subtract from them.
        return System.currentTimeMillis()/1000;
    }

    /**
     *  发送onesignal tag
     * @param tags
     */
    public static void sendTags(Tags tags){


        JSONObject object = new JSONObject();

        // Each declared field name of Tags becomes a tag key, so renaming a field renames the tag.
        // The fields are boxed, so unset ones are null, and putOpt skips null values. As a result,
        // a partial Tags object updates only the keys it set.
        for(Field field : Tags.class.getDeclaredFields()){

            field.setAccessible(true);

            try{

                Object value = field.get(tags);

                object.putOpt(field.getName(),value);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        Logger.logInfo("OnSignal","sendTag:"+object.toString());

        // The update is asynchronous, and both callbacks only log the result.
        OneSignal.sendTags(object, new OneSignal.ChangeTagsUpdateHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger.logDebug("OnSignal","sendTag onSuccess:"+jsonObject);
            }

            @Override
            public void onFailure(OneSignal.SendTagsError failure) {
                Logger.logDebug("OnSignal","sendTag onFailure:"+(failure == null ? "null":failure.getMessage()));
            }
        });
    }


    /**
     * 上传用户信息
     */
    public static void reportUserTags(){

        // Combines today's like bucket with attributes from the current account. buyCoins is
        // always sent as false here.
        int likeCount = UserEventCache.getTodayEventCount("main_view_like");
        int bucketLikeCount = bucketLikeCount(likeCount);

        Account account = App.getInstance().getAccount();

        Tags tags = new Tags().setHasIns(account.getInsPhotosCount()> 0)
                .setSex(account.getSex())
                .setBuyCoins(false)
                .setMainViewLike(bucketLikeCount)
                .setVipStatus(account.getPro())
                .setAge(account.getAge());


        sendTags(tags);
    }

    /**
     * 应用打开的时候统计打开时间
     * @param activity
     */
    public static void onActivityStarted(Activity activity) {

        // Taken before the asynchronous getTags call, so firstUseTime records when this activity
        // started, not when the tags came back.
        final String nowTime = nowString();

        if(AppPreferences.getInstance(activity).isFirstOpen()) {

            // Reads the tags already stored for this user. Gson maps their keys onto Tags fields
            // by name. If there is no recentOpen tag yet, this is treated as the first use: the
            // flag is cleared and firstUseTime is sent. If recentOpen exists, the flag stays set,
            // so the check runs again on later starts.
            OneSignal.getTags(new OneSignal.GetTagsHandler() {
                @Override
                public void tagsAvailable(JSONObject jsonObject) {
                    Tags tags = null;
                    try {

                        Gson gson = new Gson();

                        tags = gson.fromJson(jsonObject.toString(), Tags.class);

                        if (tags.recentOpen == null) {
                            AppPreferences.getInstance(App.getInstance()).setFirstOpenDone();

                            OneSignalHelper.sendTags(new Tags().setFirstUseTime(nowTime));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Cancels a pending background transition from the previous activity's pause, keeping the
        // session open.
        handler.removeCallbacks(backgroundRunnable);

        startUsageTimer(activity);

        // The heartbeat posted by startUsageTimer checks this flag each time it runs, so clearing
        // it keeps the loop going.
        AppPreferences.getInstance(activity).setAppBackground(false);

    }



    /**
     * Loads or creates the heartbeat and session-open events, then decides whether a new session
     * has begun. It starts the 8-second heartbeat loop, and it sends tags for recent opens and for
     * duration events returned by getEventWithoutToday.
     */
    private static void startUsageTimer(Activity activity) {

        Logger.logInfo("OnSignal","startTimeTrigger");


        // A timer is already running because needleEvent was not cleared by a background
        // transition.
        if(needleEvent != null){
            Logger.logInfo("OnSignal","already start");
            return;
        }

        String nowTime = nowString();
        long timeStamp=currentTimeSeconds();

        UserEventDao dao = UserEventCache.getUserEventDao();
        needleEvent = dao.getEvent("app_trigger_time");
        UserEvent openEvent = dao.getEvent("app_open_time");

        if(needleEvent ==null){
            Logger.logInfo("OnSignal","create needle");
            needleEvent = dao.getEvent( UserEventCache.createEvent("app_trigger_time",""));
        }


        // Stays non-null only when the open event is created here, so the first session still
        // reports recentOpen.
        String openTime_for_report = null;
        if(openEvent == null){
            Logger.logInfo("OnSignal","create open ");
            openEvent = dao.getEvent( UserEventCache.createEvent("app_open_time",""));

            openTime_for_report = nowTime;
        }

        // Seconds since the last saved heartbeat. For example, if the app went to the background
        // with a heartbeat at 1000 and returns at 1100, the gap is 100 and a new session starts.
        // If it returns at 1003, the gap is 3 and the session continues.
        long timeGap = timeStamp - needleEvent.getTimeStamp();

        Logger.logInfo("OnSignal","timeGap:"+timeGap);



        if(timeGap > 5){

            // The length of the finished session, from its open time to its last heartbeat. For
            // example, open at 400 and last heartbeat at 1000 give 600 seconds, stored as the
            // string value of an app_user_duration event. The open event is then moved to now.
            long duration =  needleEvent.getTimeStamp() - openEvent.getTimeStamp();
            Logger.logInfo("OnSignal","=====>new time piece "+UserEventCache.createEvent("app_user_duration",String.valueOf(duration)) +" duration:"+timeGap);

            openEvent.setTimeStamp(timeStamp);
            openEvent.setTime(nowTime);
            dao.updateEvent(openEvent);
        } else {
            // same session: only report the open time if the open event was just created
            nowTime = openTime_for_report;
        }


        // The heartbeat loop saves the current time every 8 seconds. It stops when the background
        // flag is set or needleEvent has been cleared, which also ends loops left over from
        // earlier sessions.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(needleEvent == null){
                    return;
                }
                refreshNeedle();

                if(AppPreferences.getInstance(activity).isAppBackground()){

                    Logger.logInfo("OnSignal", "stop needle:");
                    needleEvent = null;
                } else {
                    handler.postDelayed(this, 1000 * 8);
                }
            }
        });


        // Aggregates the duration events returned by getEventWithoutToday. The number of events
        // becomes openCountPerDay, and the mean in seconds is bucketed into useTime. The events
        // are then deleted, so each one is reported only once. For example, 30, 90 and 300 sum to
        // 420; 420 / 3 = 140, which becomes bucket 180. A value that cannot be parsed adds 0 but
        // still counts toward the divisor.
        List<UserEvent> events=  dao.getEventWithoutToday("app_user_duration");

        if(!events.isEmpty()){
            int countDuration = 0;

            for(UserEvent event : events){
                try{
                    countDuration += Integer.parseInt(event.getValue());
                }catch (Exception e){
                    e.printStackTrace();
                }

                Logger.logInfo("OnSignal",event.getKey()+":"+event.getValue());
            }

            int count = events.size();

            int averageDuration = countDuration / count;

            OneSignalHelper.sendTags(new Tags().setRecentOpen(nowTime).setOpenCountPerDay(count)
                    .setUseTime(bucketUseTime(averageDuration)));

            dao.deleteEvent(events);
        }
        else if(nowTime != null){
            OneSignalHelper.sendTags(new Tags().setRecentOpen(nowTime));
        }
    }

    /**
     * Writes the current time into the in-memory heartbeat and the cache. It does nothing once the
     * timer has stopped.
     */
    private static void updateNeedleTimestamp() {

        if(needleEvent == null){
            return;
        }

        String nowTime = nowString();
        long timeStamp=currentTimeSeconds();

        needleEvent.setTimeStamp(timeStamp);
        needleEvent.setTime(nowTime);

        UserEventCache.updateEvent(needleEvent);
    }

    /**
     * 应用进入后台, needle 停止运行
     * @param activity
     */
    public static void onActivityPaused(Activity activity) {

        // The one-second delay gives the next activity's onActivityStarted time to cancel this, so
        // only a real exit to the background is recorded.
        handler.postDelayed(backgroundRunnable,1000);
    }

    public static void reportSwipedAllCards() {
        sendTags(new Tags().setSwipedAllCards(true));
    }


    public static void reportPushFlag() {
        LocalNotificationHandler.sendTodayLocalNotifications();

        // The remote-config "push_flag" string is sent as the pushFlag tag. If it is null, putOpt
        // leaves the tag out.
        String pushFlag = App.getInstance().getRemoteString("push_flag");

        Tags tags = new Tags().setPushFlag(pushFlag);

        sendTags(tags);
    }

    @Keep
    public static class Tags {
        private String lastTime;
        private Integer gender;
        private Integer age;
        private Integer vipStatus;
        private Boolean buyCoins;
        private Boolean hasIns;
        private Integer openCountPerDay;
        private Integer useTime;
        private String recentOpen;
        private String firstUseTime;
        private Integer mainViewLike;
        private Integer mainViewCard;
        private Boolean swipedAllCards;
        private String pushFlag;

        /**
         * gender:性别
         */
        public Tags setSex(int s) {
            // The stored tag key is "gender", taken from the field name, not from the setter name.
            this.gender = s;
            return this;
        }

        /**
         * lastTime： 最近一次收到推送的时间 String
         */
        public Tags setLastTime(String lastTime) {
            this.lastTime = lastTime;
            return this;
        }

        /**
         * age: 年龄
         */
        public Tags setAge(int a) {
            this.age = a;
            return this;
        }



        /**
         * vipStatus： vip 状态
         */
        public Tags setVipStatus(int s) {
            this.vipStatus = s;
            return this;
        }

        /**
         * buyCoins： boolean
         */
        public Tags setBuyCoins(boolean b) {
            this.buyCoins = b;
            return this;
        }


        /**
         * hasIns: 是否有 Instagram 照片 (boolean)
         */
        public Tags setHasIns(boolean b) {
            this.hasIns = b;
            return this;
        }


        /**
         *  openCountPerDay: 打开应用的次数
         */
        public Tags setOpenCountPerDay(int count) {
            this.openCountPerDay = count;
            return this;
        }


        /**
         * useTime: 平均每次使用应用的时间
         * @param time in seconds
         */
        public Tags setUseTime(int time) {
            this.useTime = time;
            return this;
        }

        /**
         * recentOpen 用户最近一次打开应用的时间String
         */
        public Tags setRecentOpen(String recentOpen) {
            this.recentOpen = recentOpen;
            return this;
        }

        /**
         *  firstUseTime 用户第一次打开app的时间，String
         */
        public Tags setFirstUseTime(String firstUseTime) {
            this.firstUseTime = firstUseTime;
            return this;
        }

        /**
         * mainViewLike：用户在main页面喜爱的卡片数量 number 0 25 50 75 100
         */
        public Tags setMainViewLike(int count){
            this.mainViewLike = count;
            return this;
        }

        /**
         * Takes the bucket from bucketCardCount, which uses the same 0/25/50/75/100 scale as
         * mainViewLike.
         */
        public Tags setMainViewCard(int count){
            this.mainViewCard = count;
            return this;
        };

        public Tags setSwipedAllCards(boolean swiped){
            this.swipedAllCards = swiped;
            return this;
        }

        public Tags setPushFlag(String flag){
            this.pushFlag = flag;
            return this;
        }
    }

    /**
     * 使用时间分档: 10，60，180，600，1800 秒
     * @param duration seconds
     */
    private static int bucketUseTime(int duration) {

        // The checks are strict, so each boundary moves up to the next bucket. For example,
        // exactly 60 seconds gives 180, and any duration of 600 or more gives 1800.
        if (duration < 10) {
            return 10;
        }
        if (duration < 60) {
            return 60;
        }

        if (duration < 60 * 3) {
            return 60 * 3;
        }

        if (duration < 60 * 10) {
            return 60 * 10;
        }

        return 60 * 30;
    }

    /**
     * 0：0；1-25：25；26-50: 50 ; 51-75 :75 ; 76+ : 100
     */
    private static int bucketLikeCount(int like) {

        int bucket = 0;
        // Zero and negative counts both fall through to 0. For example, a count of 51 gives 75.
        if (like > 75) {
            bucket = 100;
        } else if (like > 50) {
            bucket = 75;
        } else if (like > 25) {
            bucket = 50;
        } else if (like > 0) {
            bucket = 25;
        } else {
            bucket = 0;
        }

        return bucket;
    }

    /**
     * Uses the same thresholds as bucketLikeCount and is applied to the viewed-card count.
     */
    private static int bucketCardCount(int like) {

        int bucket = 0;
        if (like > 75) {
            bucket = 100;
        } else if (like > 50) {
            bucket = 75;
        } else if (like > 25) {
            bucket = 50;
        } else if (like > 0) {
            bucket = 25;
        } else {
            bucket = 0;
        }

        return bucket;
    }


    /**
     * use scheme : ciao://view_activity/main
     *
     * @param context
     * @param ciaoUrl
     * @param title
     */
    public static void openLink(Context context, String ciaoUrl, String title) {
        try {
            Uri uri = Uri.parse(ciaoUrl);

            String packageName = "com.velnedor.meetchat.dating";
            // A link that does not use the ciao scheme opens with ACTION_VIEW. NEW_TASK is needed
            // because the context may be the Application. If no activity can start,
            // WebViewActivity.launchBrowser is used instead.
            if (!"ciao".equalsIgnoreCase(uri.getScheme())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ciaoUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    //try to open browser
                    WebViewActivity.launchBrowser(context, ciaoUrl, title);
                }
                return;
            }

            String uriHost = uri.getHost();
            String uriPath = uri.getLastPathSegment();
            String uriQuery = uri.getQuery();

            // ciao://view_activity/help
            if ("view_activity".equalsIgnoreCase(uriHost)) {

                if ("help".equalsIgnoreCase(uriPath)) {
                    WebViewActivity.showHelp(context);
                    return;
                }

                if ("vip".equals(uriPath)) {
                    String from = uri.getQueryParameter("entry");

                    // An empty or missing "entry" parameter becomes "entry_letter" as the
                    // subscription page's entry.
                    PaymentHelper.showSubscriptionPage(context, TextUtils.isEmpty(from) ? "entry_letter" : from);
                    return;
                }

                if ("userProfile".equals(uriPath)) {
                    String origin = uri.getQueryParameter("origin");
                    String profileId = uri.getQueryParameter("profileId");

                    // A missing profileId becomes 0. A non-numeric one makes Long.parseLong throw,
                    // and the outer catch swallows the error.
                    context.startActivity(WeUserProfileActivity.createIntent(context, origin == null ? "link" : origin, Long.parseLong(profileId ==null ? "0":profileId))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }


                // The remaining names are swapped for full class names and launched below with the
                // default package name. Names that match none of them stay as the raw path
                // segment.
                if ("profileEdit".equalsIgnoreCase(uriPath)) {
                    uriPath = ProfileEditActivity.class.getCanonicalName();
                }
                if ("main".equalsIgnoreCase(uriPath)) {
                    uriPath = WeMainActivity.class.getCanonicalName();
                }

                // "videoChat" is mapped only while the remote boolean "show_random_chat_tab" is
                // true.
                if (App.getInstance().getRemoteBoolean("show_random_chat_tab") && "videoChat".equalsIgnoreCase(uriPath)) {
                    uriPath = WeRandomChatActivity.class.getCanonicalName();
                }

                if ("likeMe".equalsIgnoreCase(uriPath)) {
                    uriPath = LikesActivity.class.getCanonicalName();
                }

                if ("buyCoin".equalsIgnoreCase(uriPath)) {
                    uriPath = WeBalanceActivity.class.getCanonicalName();
                }

                if ("tryFree".equalsIgnoreCase(uriPath)) {
                    uriPath = TryForFreeDialog02.class.getCanonicalName();
                }
            } else {
                packageName = uriHost;
            }

            if (packageName == null || uriPath == null) {
                return;
            }

            Logger.logDebug("third", uriHost + " " + uriPath + " " + uriQuery);

            Intent intent = new Intent();

            intent.setClassName(packageName, uriPath);

            // parse parameters
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
