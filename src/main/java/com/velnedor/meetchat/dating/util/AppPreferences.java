/*
 * Stores small app flags, counters and strings in one private SharedPreferences file, and each
 * read falls back to a fixed default when its key was never written. getInstance keeps one shared
 * object built from the application context. The public constructor makes separate objects over
 * the same file, so both see the same stored values. Most setters use apply, which writes to disk
 * in the background; setSubscriptionItem and setRateShown use commit, which writes before
 * returning.
 */
package com.velnedor.meetchat.dating.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private Context context;
    private final SharedPreferences prefs;
    private static AppPreferences instance;



    public AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("prefer_name", Context.MODE_PRIVATE);
    }


    /**
     * Wraps the application context rather than the caller's, so a passed Activity is not held by
     * the static instance.
     */
    public static AppPreferences getInstance(Context context){
        if(instance==null){
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }



    public void setSubscriptionItem(String item) {
        prefs.edit().putString("key_subscription_item", item).commit();

    }

    public boolean isRateShown() {
        return prefs.getBoolean("key_rate_has_shown", false);
    }

    @SuppressLint("ApplySharedPref")
    public void setRateShown(boolean shown) {
        prefs.edit().putBoolean("key_rate_has_shown", shown).commit();
    }


    public int getMainChatCount() {
        return prefs.getInt("key_main_chat_count", 0);
    }

    public void setMainChatCount(int count) {
        prefs.edit().putInt("key_main_chat_count", count).apply();
    }
    public int getLikeCount() {
        return prefs.getInt("key_like_count", 0);
    }
    public void setLikeCount(int count) {
        prefs.edit().putInt("key_like_count", count).apply();
    }

    public void setInsToken(String insToken){
        prefs.edit().putString("key_ins_token",insToken).apply();
    }
    public String getInsToken(){
        return prefs.getString("key_ins_token","");

    }


    /**
     * Reads true until setFirstOpenDone has run once, so a fresh install reports a first open.
     */
    public boolean isFirstOpen() {
        return prefs.getBoolean("is_first_open", true);
    }
    public void setFirstOpenDone() {
        prefs.edit().putBoolean("is_first_open", false).apply();
    }

    public void setAppBackground(boolean background) {
        prefs.edit().putBoolean("is_app_background", background).apply();

    }

    /**
     * Defaults to true, so before any setAppBackground call the app counts as in the background.
     */
    public boolean isAppBackground() {
        return prefs.getBoolean("is_app_background", true);
    }


}
