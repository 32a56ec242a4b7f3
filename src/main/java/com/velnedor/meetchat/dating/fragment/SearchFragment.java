/*
 * Drives the random-chat matching screen. While the fragment is started, a handler loop asks the
 * server for a partner at a remotely configured interval. While it is resumed, the camera preview
 * is shown in previewLayout. Each usable result is handed to the host activity, which either joins
 * a live channel or shows a video fragment. The request type is chosen from failCount, videoOver
 * and today's video count, and lastItemId carries the server's cursor from one response into the
 * next request.
 */
package com.velnedor.meetchat.dating.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeRandomChatActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.VideoSearchBean;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.util.PaymentHelper;

import retrofit2.Call;

public class SearchFragment extends RandomChatFragment {


    /**
     * Number of type "0" searches in a row that came back empty; reset to 0 on any match or after
     * an empty type "1" search.
     */
    private int failCount;
    private RelativeLayout previewLayout;
    /**
     * Once true, stays true for this fragment instance and forces every later request to type "0".
     */
    private boolean videoOver = false;
    /**
     * Cursor sent with each search, replaced by the itemId of each response that gets past the
     * isStateSaved check.
     */
    private String lastItemId = "0";

    /**
     * Bound to the looper of the thread that constructs the fragment, so each search tick runs on
     * that thread.
     */
    private Handler handler = new Handler();
    // Runs one search, then schedules itself again after the remote search interval
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchNext();
            int interval = App.getInstance().getRemoteInt("random_chat_search_interval");
            // The remote interval is in seconds and is converted to milliseconds for postDelayed.
            handler.postDelayed(searchRunnable, interval*1000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.video_chat_search, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(App.getInstance().isPro()){
            EventTracker.getInstance(getActivity()).logEvent("random_scan_vip_show");
        }else{
            EventTracker.getInstance(getActivity()).logEvent("random_scan_normal_show");
        }
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(getActivity()).logEvent("random_scan_back");
                getRandomChatActivity().exit();
            }
        });
        previewLayout = view.findViewById(R.id.previewLayout);
        LottieAnimationView lottieBoost = view.findViewById(R.id.lottieBoost);
        View searchingDesc = view.findViewById(R.id.searching_desc);
        View fastPass = view.findViewById(R.id.fastPass);
        if(App.getInstance().isPro()){
            fastPass.setVisibility(View.GONE);
            searchingDesc.setVisibility(View.GONE);
            lottieBoost.setVisibility(View.VISIBLE);
            lottieBoost.playAnimation();
        }else{
            fastPass.setVisibility(View.VISIBLE);
            searchingDesc.setVisibility(View.VISIBLE);
            lottieBoost.setVisibility(View.GONE);

        }
        view.findViewById(R.id.fastPass).setOnClickListener(this::onFastPassClick);
    }

    private void onFastPassClick(View v) {
        EventTracker.getInstance(getActivity()).logEvent("random_scan_fastpass_click");
        PaymentHelper.showSubscriptionPage(v.getContext(), "entry_search_boost");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the view runs startPreview later on the UI thread rather than directly inside
        // onResume.
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                AgoraSDK.getInstance().startPreview(previewLayout);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        AgoraSDK.getInstance().stopPreview();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tying the loop to onStart/onStop keeps searches running only between these two
        // callbacks.
        startSearching();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSearching();
    }


    private void startSearching() {
        // Calling run directly makes the first search happen at once, after which the runnable
        // keeps rescheduling itself.
        searchRunnable.run();
    }
    private void stopSearching() {
        // Dropping the pending repost is what ends the self-rescheduling loop.
        handler.removeCallbacks(searchRunnable);
    }

    private void searchNext() {
        Log.d("RANDOM_CHAT","searchNext");
        // A stored search result means a match is already in progress, so this tick does nothing
        // and the loop keeps polling.
        if(getRandomChatActivity().getVideoSearch()!=null){
            Log.d("RANDOM_CHAT","ignore search request");
            return;
        }
        EventTracker.getInstance(App.getInstance()).logEvent("video_swipe_count",String.valueOf(getRandomChatActivity().getSex()));
        // Leaves any previous channel before starting a new search.
        getRandomChatActivity().leaveChannel();
        // A remote per-chat time of 0 stops here, after the channel is left but before any request
        // is sent.
        if(App.getInstance().getRemoteInt("random_chat_each_chat_time")==0){
            return;
        }

        // Once the daily limit is reached, the activity's finishChat is called instead of
        // searching.
        if(WeRandomChatActivity.isDailyLimitReached()){
            getRandomChatActivity().finishChat();
        }else{
            requestRandomUser();
        }


    }

    private void requestRandomUser() {

        // userType is "1" only when videoOver is false, the user is not a premium type, today's
        // video count is within the cap, and at least one type "0" search has come back empty; in
        // every other case it is "0".
        String userType;
        Log.d("RANDOM_CHAT","getRandomUser ");
        if(videoOver){
            Log.d("RANDOM_CHAT","video is over");
            userType = "0";
        }else if(App.getInstance().isPremiumUserType()){
            Log.d("RANDOM_CHAT","is anchor");
            userType = "0";
        }else{
            int maxFakeVideoCount ;
            if(App.getInstance().isPro()){
                maxFakeVideoCount = App.getInstance().getRemoteInt("random_chat_vip_video_count");
            }else{
                maxFakeVideoCount = App.getInstance().getRemoteInt("random_chat_video_count");
            }
            int videoCount = UserEventCache.getTodayEventCount("daily_random_video");
            // The test is strictly greater than, so with a cap of 3, counts 0 through 3 still
            // allow type "1" and a count of 4 forces "0".
            if(videoCount> maxFakeVideoCount){
                Log.d("RANDOM_CHAT",String.format("fake video is over:%d/%d",videoCount,maxFakeVideoCount));
                userType = "0";
            }else{
                Log.d("RANDOM_CHAT","");
                if(failCount>=1){
                    userType = "1";
                }else{
                    userType = "0";
                }
                Log.d("RANDOM_CHAT",String.format("fail count:%d",failCount));
            }
        }

        Log.d("RANDOM_CHAT",String.format("search userType=%s",userType));
        ApiClient.getService().searchVideoUser(getRandomChatActivity().getSex(),lastItemId,userType).enqueue(this,new ResponseObserver<VideoSearchBean>(){

            @Override
            public void onFinish() {
                Log.d("RANDOM_CHAT","=====search done======");
            }

            @Override
            public void onError(Call<VideoSearchBean> call, Throwable t) {
                Log.e("RANDOM_CHAT","search failed "+t.getLocalizedMessage());

            }

            @Override
            public void onSuccess(Call<VideoSearchBean> call, @NonNull VideoSearchBean response) {
                // Returns before lastItemId or any state is touched when isStateSaved() is true.
                if(SearchFragment.this.isStateSaved()){
                    Log.d("RANDOM_CHAT","fly away");
                    return;
                }

                lastItemId = response.itemId;
                // A live match needs a positive toUserId plus a channel and a token; the match is
                // stored on the activity before joinChannel is called.
                if(response.toUserId>0L && !TextUtils.isEmpty(response.videoChannel) && !TextUtils.isEmpty(response.accessToken)){
                    Log.d("RANDOM_CHAT","channel="+response.videoChannel);
                    getRandomChatActivity().setVideoSearch(response);
                    failCount = 0;
                    getRandomChatActivity().joinChannel();
                }else if(response.duration>0L && !TextUtils.isEmpty(response.url)){
                    Log.d("RANDOM_CHAT","duration="+response.duration);
                    failCount = 0;
                    UserEventCache.createEvent("daily_random_chat", "");
                    UserEventCache.createEvent("daily_random_video", "");
                    getRandomChatActivity().setVideoSearch(response);
                    getRandomChatActivity().showVideoFragment();

                }else{
                    Log.d("RANDOM_CHAT","no user");
                    // Trace with the other conditions met: failCount 0 sends "0". An empty result
                    // makes it 1, so the next request sends "1". If that is also empty, videoOver
                    // becomes true and every later request sends "0".
                    if("1".equals(userType)){
                        videoOver = true;
                        failCount = 0;
                    }else{
                        failCount++;
                    }
                }
            }

        });
    }

}
