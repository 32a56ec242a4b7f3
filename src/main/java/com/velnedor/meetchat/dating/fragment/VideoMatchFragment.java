/*
 * Shows one matched partner in a random video chat. On view creation it starts a countdown from
 * the remote "random_chat_each_chat_time" value and connects the remote video. That is either the
 * live Agora stream or, when the match has a url and positive duration, a clip in a VideoView.
 * While counting, it periodically copies a frame of the live stream to CloudVision and returns to
 * searching if the frame is judged unsafe. Reaching zero records a match and returns to searching;
 * swipe and next ask LeaveConfirmDialog first. The chat and timer stop with the view, and the
 * channel is left on destroy.
 */
package com.velnedor.meetchat.dating.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeMatchActivity;
import com.velnedor.meetchat.dating.activity.WeRandomChatActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.MatchBean;
import com.velnedor.meetchat.dating.common.response.VideoSearchBean;
import com.velnedor.meetchat.dating.dialogs.LeaveConfirmDialog;
import com.velnedor.meetchat.dating.dialogs.ProfileReportDialog;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.util.CloudVision;
import com.velnedor.meetchat.dating.util.Logger;

import java.util.Locale;

import retrofit2.Call;

public class VideoMatchFragment extends RandomChatFragment implements LeaveConfirmDialog.OnClickListener {

    private TextView titleView;
    private RelativeLayout remoteSurface;
    private Chronometer chatTimer;
    private RelativeLayout localPreview;
    /**
     * Seconds left in this chat, lowered by one on each chronometer tick.
     */
    private int remainingSeconds;
    /**
     * Seconds between detection snapshots; the default 16 is replaced by a remote value in
     * onViewCreated, and zero or less turns detection off.
     */
    private int detectIntervalSeconds = 16;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_chat_match, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        EventTracker.getInstance(getActivity()).logEvent("random_call_show");
        titleView = rootView.findViewById(R.id.tv_remote_username);
        remoteSurface = rootView.findViewById(R.id.remoteSurface);
        chatTimer = rootView.findViewById(R.id.chat_chronometer);
        localPreview = rootView.findViewById(R.id.localPreviewContainer);
        // A leftward fling over the remote video asks for confirmation before leaving, the same as
        // the next button.
        remoteSurface.setOnTouchListener(new SwipeListener(getActivity(), () -> {showLeaveDialog(); }));
        rootView.findViewById(R.id.switch_camera).setOnClickListener(v -> onSwitchCameraClick(v));
        rootView.findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(getActivity()).logEvent("random_call_next_click");
                showLeaveDialog();
            }
        });
        rootView.findViewById(R.id.profile_report).setOnClickListener(v -> onReportClick(v));

        // Ticks that run before the remote interval is read below still use the default of 16.
        startTimer();
        connectRemoteVideo();
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> onBackClick(v));

        // Title reads as full name, comma and age, taken from the activity's current search
        // result.
        Profile account = getRandomChatActivity().getVideoSearch().toUserProfile;
        titleView.setText("");
        titleView.append(account.getFullname());
        titleView.append(", ");
        titleView.append(String.valueOf(account.getAge()));

        detectIntervalSeconds = App.getInstance().getRemoteInt("random_chat_detect_image_interval");
    }

    private static void onSwitchCameraClick(View v) {
        AgoraSDK.getInstance().switchCamera();
    }

    private void onReportClick(View v) {
        EventTracker.getInstance(getActivity()).logEvent("random_call_report_click");
        showReportDialog();
    }

    private void onBackClick(View v) {
        EventTracker.getInstance(getActivity()).logEvent("random_call_back_click");
        getRandomChatActivity().showSearchingFragment();
    }

    private void connectRemoteVideo() {
        WeRandomChatActivity parent = getRandomChatActivity();
        VideoSearchBean match = parent.getVideoSearch();

        EventTracker.getInstance(requireActivity()).logEvent("video_match_user", match.videoChannel);

        // A positive duration with a non-empty url selects the clip; otherwise the Agora remote
        // view is placed into remoteSurface. The local preview starts in both cases.
        if(match.duration > 0 && !TextUtils.isEmpty(match.url)) {
            EventTracker.getInstance(App.getInstance()).logEvent("vider_fakematch_count");
            playFakeVideo();
        } else {
            EventTracker.getInstance(App.getInstance()).logEvent("video_matchuser_count");
            AgoraSDK.getInstance().setPreviewLayout(remoteSurface);
        }

        AgoraSDK.getInstance().startPreview(localPreview);
    }

    private void startTimer() {
        this.remainingSeconds = App.getInstance().getRemoteInt("random_chat_each_chat_time");
        chatTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // With 60 seconds and an interval of 16, snapshots are taken when the count
                // reaches 48, 32 and 16; at 0 the else branch ends the chat instead.
                --remainingSeconds;
                if (remainingSeconds > 0) {
                    if (detectIntervalSeconds > 0 && VideoMatchFragment.this.remainingSeconds % detectIntervalSeconds == 0) {
                        captureSnapshotForDetection();
                    }
                    // Overwriting the text on each tick makes the chronometer show remaining
                    // seconds instead of its own elapsed time.
                    chatTimer.setText(String.format(Locale.getDefault(), "%02d sec", remainingSeconds));
                } else {
                    // The match screen opens first, then the host is switched back to searching.
                    acceptMatch();
                    getRandomChatActivity().showSearchingFragment();
                }
            }
        });
        chatTimer.setText(String.format(Locale.getDefault(), "%02d sec", remainingSeconds));
        chatTimer.start();
    }

    /**
     * Opens WeMatchActivity for the partner and posts the match to the server, whose response is
     * not used. Returns early when the partner profile is null.
     */
    public void acceptMatch() {
        Profile data = getRandomChatActivity().getVideoSearch().toUserProfile;
        if (data == null) {
            return;
        }
        WeMatchActivity.start(requireActivity(), data);
        EventTracker.getInstance(App.getInstance()).logEvent("match_count", "video");
        ApiClient.getService().setUserMatch(data.getId()).enqueue(this, new ResponseObserver<MatchBean>() {
            @Override
            public void onSuccess(Call<MatchBean> call, @NonNull MatchBean result) {

            }

            @Override
            public void onError(Call<MatchBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the Agora chat and the chronometer together with the view, so no tick runs against
        // a destroyed view.
        AgoraSDK.getInstance().stopVideoChat();
        stopTimer();
    }

    private void stopTimer() {
        chatTimer.stop();
    }

    private void captureSnapshotForDetection() {
        // PixelCopy from a SurfaceView needs API 26, so older devices skip detection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        View view = remoteSurface.getChildAt(0);
        // VideoView extends SurfaceView, so this test must come first; it leaves the clip
        // unchecked and copies only the live stream's surface.
        if (view instanceof VideoView) {
            return;
        }
        if (view instanceof SurfaceView) {
            final SurfaceView surfaceView = (SurfaceView) view;
            try {
                // The bitmap matches the surface size, and the copy result is delivered on the
                // remote view's handler.
                final Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                PixelCopy.request(surfaceView, bitmap, result -> checkSnapshot(bitmap, result), remoteSurface.getHandler());
            } catch (Exception e) {
            }
        }
    }

    private void checkSnapshot(Bitmap bitmap, int result) {
        // Only a successful copy is checked; a failed one waits for the next interval.
        if (result == PixelCopy.SUCCESS) {
            CloudVision.checkBitmap(App.getInstance(), bitmap, new CloudVision.onCompleteListener() {
                @Override
                public void onCheckComplete(boolean safe) {
                    Logger.logDebug("RANDOM_CHAT", "onCheckComplete:" + safe);
                    // An unsafe frame ends the chat by returning to searching; the activity may be
                    // gone when the check returns, hence the null test.
                    if (!safe) {
                        WeRandomChatActivity activity = getRandomChatActivity();
                        if (activity != null) {
                            activity.showSearchingFragment();
                        }
                        EventTracker.getInstance(App.getInstance()).logEvent("photo_detect_wrong", "video_chat");
                    }
                }

                @Override
                public void onError(String err) {
                    Logger.logDebug("RANDOM_CHAT", "onCheckComplete error");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RANDOM_CHAT", "exitCurrentChat");
        // Leaves the channel and switches the host back to searching when the fragment is
        // destroyed.
        getRandomChatActivity().leaveChannel();
        getRandomChatActivity().showSearchingFragment();
    }

    private void showLeaveDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        LeaveConfirmDialog dialog = new LeaveConfirmDialog();
        // Shown in the child fragment manager; this fragment implements
        // LeaveConfirmDialog.OnClickListener for the leave click.
        dialog.show(fragmentManager, "leave");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the preview stops on pause, and onResume here does not restart it.
        AgoraSDK.getInstance().stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void playFakeVideo() {
        VideoSearchBean match = getRandomChatActivity().getVideoSearch();
        if(match == null) {
            return;
        }
        VideoView videoView = new VideoView(getActivity());
        videoView.setVideoPath(match.url);
        // MATCH_PARENT plus the four parent-edge rules stretch the clip over remoteSurface, which
        // is emptied first.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        remoteSurface.removeAllViews();
        remoteSurface.addView(videoView, params);
        videoView.start();

        remoteSurface.postDelayed(new Runnable() {
            @Override
            public void run() {
                WeRandomChatActivity activity = getRandomChatActivity();
                if (activity != null) {
                    activity.showSearchingFragment();
                }

            }
        }, match.duration * 1000L);

        Log.d("RANDOM_CHAT", "duration:" + match.duration);
    }

    public void showReportDialog() {
        FragmentManager manager = getChildFragmentManager();
        ProfileReportDialog dialog = new ProfileReportDialog();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        dialog.setArguments(args);
        dialog.show(manager, "alert_dialog_profile_report");
    }

    @Override
    public void onLeaveClick() {
        WeRandomChatActivity activity = getRandomChatActivity();
        if(activity != null) {
            activity.showSearchingFragment();
        }
    }

}
