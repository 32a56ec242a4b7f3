/*
 * Runs a random video chat. A searching screen shows until the RTC callbacks report a peer's first
 * decoded video frame; that counts one chat for today, plays a ringtone and swaps in the video
 * screen. Every fragment swap goes through a LiveData observed in onCreate. videoSearch holds the
 * current match (channel and token): joinChannel uses it and leaveChannel clears it. resetSearch
 * drops the match, goes back to searching and closes the screen through finishChat once today's
 * chat count reaches its remote-config limit; a peer who fails to join within a remote-configured
 * wait also triggers resetSearch.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.common.response.VideoSearchBean;
import com.velnedor.meetchat.dating.dialogs.ProfileReportDialog;
import com.velnedor.meetchat.dating.fragment.SearchFragment;
import com.velnedor.meetchat.dating.fragment.VideoMatchFragment;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.rtc.SimpleAGEventHandler;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeRandomChatActivity extends ActivityBase implements View.OnClickListener, ProfileReportDialog.AlertPositiveListener {


    /**
     * Current match, null when none; joinChannel does nothing and onProfileReport returns early
     * while it is null.
     */
    private VideoSearchBean videoSearch;
    /**
     * Defaults to 2 when the launch intent has no "sex" extra; read through getSex.
     */
    private int sex = 2;
    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's Looper and waitTimeoutTask runs there.
     */
    private Handler handler = new Handler();
    /**
     * Both fragments are created once and reused, so each swap puts the same instance back into
     * the container.
     */
    private VideoMatchFragment videoFragment = new VideoMatchFragment();
    private SearchFragment searchingFragment = new SearchFragment();
    /**
     * Scheduled when the channel is joined and cancelled when the peer joins. If it fires, the current
     * match is dropped and searching starts again.
     */
    private Runnable waitTimeoutTask = new Runnable() {
        @Override
        public void run() {
            resetSearch();
        }
    };

    /**
     * All fragment changes go through fragmentSwitcher.setValue; onCreate registers showFragment on it.
     */
    private MutableLiveData<Fragment> fragmentSwitcher = new MutableLiveData<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat);

        // The listener is set on the shared AgoraSDK instance and refers back to this activity.
        AgoraSDK.getInstance().setVideoListener(new SimpleAGEventHandler.RemoteVideoListener() {

            @Override
            public void onJoinSuccess(String channel, int uid, int seconds) {
                int delayCount = App.getInstance().getRemoteInt("random_chat_wait_peer_delay_count");
                // The wait is the remote count times 5000 ms; e.g. a count of 3 gives 15000 ms,
                // and 0 makes the task run on the next pass of the message loop.
                handler.postDelayed(waitTimeoutTask, delayCount * 5000);
            }

            @Override
            public void onUserJoined(int uid, int time) {
                // Cancelling here stops the timeout reset once a peer is in the channel.
                handler.removeCallbacks(waitTimeoutTask);
            }

            @Override
            public void onFirstVideoDecoded(int uid, int width, int height, int elapsed) {
                // A chat is counted on the first decoded video frame, not on channel join, so
                // isDailyLimitReached counts only chats where video arrived.
                UserEventCache.createEvent("daily_random_chat", "");
                AgoraSDK.getInstance().startRingtone(WeRandomChatActivity.this, uid);
                showVideoFragment();
            }

            @Override
            public void onUserOffline(int peer, int time) {
                // Acts only while the video screen is visible; a peer going offline during
                // searching is ignored here.
                if (videoFragment.isVisible()) {
                    resetSearch();
                    showSearchingFragment();
                }
            }

        });

        sex = getIntent().getIntExtra("sex", 2);

        // Observing with this activity as lifecycle owner delivers swaps only while it is at least
        // started; a value set while stopped is applied when it returns.
        fragmentSwitcher.observe(this, this::showFragment);

        // Runs after the observer is registered, so the first swap is delivered.
        showSearchingFragment();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    public void exit() {
        finish();
    }

    /**
     * LiveData.setValue must be called on the main thread.
     */
    public void showVideoFragment() {
        fragmentSwitcher.setValue(videoFragment);
    }

    public void showSearchingFragment() {
        fragmentSwitcher.setValue(searchingFragment);
    }

    public void setVideoSearch(VideoSearchBean videoSearch) {
        this.videoSearch = videoSearch;
    }

    public VideoSearchBean getVideoSearch() {
        return videoSearch;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timeout first keeps resetSearch from running after the activity is gone.
        handler.removeCallbacks(waitTimeoutTask);
        leaveChannel();
        // Called on every destroy, including recreation after a configuration change.
        exitSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_request_permission:
                finish();
                break;
        }
    }

    @Override
    public void onProfileReport(int reportType) {
        // A report needs a current match; it then drops that match and searches again.
        if (videoSearch == null) return;
        ProfileReportUtil.reportProfile(videoSearch.toUserId, reportType);
        resetSearch();
    }

    /**
     * leaveChannel clears videoSearch before the searching screen shows, and the limit check comes
     * last so the screen may close right after.
     */
    private void resetSearch() {
        leaveChannel();

        showSearchingFragment();
        if (isDailyLimitReached()) {
            finishChat();
        }
    }

    /**
     * Only isPro is checked here, while isDailyLimitReached also accepts isFemaleProModeActive. Non-VIP
     * users are sent to payment before the screen closes.
     */
    public void finishChat() {

        if (!App.getInstance().isPro()) {
            EventTracker.getInstance(App.getInstance()).logEvent("video_chat_over_click");
            // The subscription page opens with source "entry_video_limit" before this activity
            // finishes.
            PaymentHelper.showSubscriptionPage(this, "entry_video_limit");
        }
        finish();
    }


    /**
     * Compares today's "daily_random_chat" event count with a remote limit, using the VIP limit
     * for pro users or when female pro mode is active. E.g. 5 chats with a limit of 5 gives true,
     * 4 gives false.
     */
    public static boolean isDailyLimitReached() {
        int chatCount = UserEventCache.getTodayEventCount("daily_random_chat");
        int maxCount = App.getInstance().getRemoteInt("random_chat_normal_user_chat_count");
        int vipMaxCount = App.getInstance().getRemoteInt("random_chat_vip_user_chat_count");
        if (App.getInstance().isPro() || App.getInstance().isFemaleProModeActive()) {
            maxCount = vipMaxCount;
        }
        Log.d("RANDOM_CHAT", "isTodayGameOver?" + chatCount + "/" + maxCount);
        // A limit of -1 means no daily limit.
        if (maxCount == -1) return false;
        return chatCount >= maxCount;
    }

    /**
     * Passes the match's channel to AgoraSDK.setChannelId and then clears videoSearch, so a second
     * call does nothing.
     */
    public void leaveChannel() {
        if (videoSearch != null) {
            Log.d("RANDOM_CHAT", "leaveChannel, channel=" + videoSearch.videoChannel);
            AgoraSDK.getInstance().setChannelId(videoSearch.videoChannel);
            videoSearch = null;
        }
    }

    /**
     * Joins with the match's channel and access token; does nothing without a match.
     */
    public void joinChannel() {
        if (videoSearch == null) return;

        AgoraSDK.getInstance().joinChannel(videoSearch.videoChannel, videoSearch.accessToken);
    }

    public int getSex() {
        return sex;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The request's outcome is not checked: both callbacks are empty.
     */
    public void exitSearch() {
        Log.d("RANDOM_CHAT", "exitSearch");

        ApiClient.getService().exitSearchVideo().enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
            }

            @Override
            public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
            }
        });
    }
}
