/*
 * Shows the ringing screen for a one-to-one video call, both when dialing out and when answering
 * an incoming invitation, and hands off to TalkingActivity once the other side accepts. The
 * extra_is_dial extra chooses the mode. Outgoing calls fetch call details from the server, check
 * free calls or coin balance, then send the invitation through AgoraSDK. Incoming calls read the
 * pending RemoteInvitation already held by AgoraSDK. Placing an outgoing call waits on two
 * independent events, the server response and engine initialisation, which both route through
 * placeCall, while the listeners set on the shared AgoraSDK instance close this screen on accept,
 * refusal, failure or cancel.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.CallBean;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.rtc.SimpleAGEventHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class DialActivity extends ActivityBase {
    private RelativeLayout previewContainer;
    private SimpleDraweeView avatar;
    private TextView nameText;
    private TextView ageText;
    private TextView locationText;
    private ImageView genderIcon;
    private ViewGroup locationContainer;
    private ViewGroup genderContainer;
    private View pickupButton;
    private View waitingView;
    /**
     * True when dialing out; read once from the intent, it then selects the branch in
     * loadCallInfo, registerCallListeners, refuseOrHangUp and endCall.
     */
    private boolean isOutgoing;
    private String entry;

    /**
     * Server response for an outgoing call; stays null until getCallInfo succeeds, and placeCall
     * does nothing while it is null. Only the outgoing path sets this field.
     */
    private CallBean callBean;
    /**
     * Callee id from the extra_id extra, 0 if absent; passed on as TalkingParams.profileId when
     * the call is accepted.
     */
    private long profileId;
    MediaPlayer ringtone;
    /**
     * Set just before handing off to TalkingActivity so that onPause leaves the local camera
     * preview running for the talking screen.
     */
    private boolean talkingStarted = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context; entry is a label
     * sent with the call_out_request event.
     */
    public static void startDialOut(Context context, long userId, String entry) {
        Intent intent = new Intent(context, DialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_id", userId);
        intent.putExtra("extra_is_dial", true);
        intent.putExtra("entry", entry);
        context.startActivity(intent);
    }

    /**
     * Carries no user id; the incoming side reads everything from the invitation that AgoraSDK
     * already holds.
     */
    public static void startDialIn(Context context) {
        Intent intent = new Intent(context, DialActivity.class);
        intent.putExtra("extra_is_dial", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes at once instead of rebuilding the ringing screen; nothing
        // here restores call state from the bundle.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dial);
        // Views must be bound before loadCallInfo, which toggles waitingView and pickupButton and
        // may fill the profile fields straight away.
        bindViews();
        loadCallInfo();
        initAgora();
        startRingtone();
    }

    /**
     * Loops the bundled sound for both directions until onDestroy stops and releases the player.
     */
    private void startRingtone() {
        ringtone = MediaPlayer.create(this, R.raw.video_noti);
        ringtone.setLooping(true);
        ringtone.start();
    }

    private void loadCallInfo() {
        isOutgoing = getIntent().getBooleanExtra("extra_is_dial", false);
        entry = getIntent().getStringExtra("entry");
        if (isOutgoing) {
            EventTracker.getInstance(this).logEvent("call_out_wait_show");
            waitingView.setVisibility(View.VISIBLE);
            pickupButton.setVisibility(View.GONE);
            profileId = getIntent().getLongExtra("extra_id", 0L);
            // A cached profile is shown immediately so the screen is filled while the request is
            // in flight; the server copy replaces it on success.
            Profile profile = WeCache.getProfile(profileId);
            if (profile != null) {
                showProfile(profile);
            }
            ApiClient.getService().getCallInfo(profileId).enqueue(this, new ResponseObserver<CallBean>() {
                @Override
                public void onSuccess(Call<CallBean> call, @NonNull CallBean callBean) {
                    EventTracker.getInstance(DialActivity.this).logEvent("call_out_sever_success");
                    WeCache.saveProfile(callBean.profile);
                    showProfile(callBean.profile);
                    DialActivity.this.callBean = callBean;
                    // Engine init may already have finished, in which case this is the call that
                    // actually sends the invitation.
                    placeCall();
                }

                @Override
                public void onError(Call<CallBean> call, Throwable tr) {
                    super.onError(call, tr);
                    finish();
                }
            });
        } else {
            waitingView.setVisibility(View.GONE);
            pickupButton.setVisibility(View.VISIBLE);
            // Incoming mode depends on an invitation already stored in AgoraSDK's call info;
            // without one there is nothing to answer.
            RemoteInvitation invitation = AgoraSDK.getInstance().getCallInfo().remoteInvitation;
            if (invitation == null) {
                finish();
                return;
            }
            // The invitation content is a JSON CallBean; its profile is cached only if none is
            // stored yet, so an existing cached copy is kept.
            CallBean callBean = new Gson().fromJson(invitation.getContent(), CallBean.class);
            if (WeCache.getProfile(callBean.profile.id) == null) {
                WeCache.saveProfile(callBean.profile);
            }
            showProfile(callBean.profile);
        }
    }

    private void placeCall() {
        // Called from both the server success callback and engine init; whichever of the two
        // arrives second finds both set and sends the invitation, while the first returns here.
        if (callBean == null || !AgoraSDK.getInstance().isEngineReady()) {
            return;
        }
        // A free call or enough coins is enough to dial. Example: free count 0, balance 50, price
        // 60 fails both tests and shows the buy dialog; free count 1 dials regardless of balance.
        if (App.getInstance().getAccount().getFree_call_count() > 0 || App.getInstance().getBalance() >= callBean.price) {

            EventTracker.getInstance(this).logEvent("call_out_coin_success");
            Map<String, String> event = new HashMap<>();
            event.put("entry", entry);
            event.put("peerId", String.valueOf(callBean.peerId));
            event.put("userId", String.valueOf(callBean.profile.getId()));
            EventTracker.getInstance(this).logEventWithParams("call_out_request", event);
            AgoraSDK.getInstance().startCall(callBean);
        } else {
            EventTracker.getInstance(this).logEvent("call_coinprice_window_show");
            // Either button closes the ringing screen; Buy opens the balance screen first.
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.call_coins_not_enough_title)
                    .setMessage(R.string.call_coins_not_enough)
                    .setNegativeButton(R.string.action_cancel, (dialog, which) -> finish())
                    .setPositiveButton(R.string.buy, (dialog, which) -> {
                        WeBalanceActivity.launch(this, "entry_chat_call");
                        finish();
                    }).show();

        }
    }

    private void bindViews() {
        previewContainer = findViewById(R.id.localPreviewContainer);
        avatar = findViewById(R.id.avatar);
        nameText = findViewById(R.id.tvName);
        genderIcon = findViewById(R.id.ivGender);
        ageText = findViewById(R.id.tvAge);
        waitingView = findViewById(R.id.waiting);
        locationText = findViewById(R.id.tvLocation);
        locationContainer = findViewById(R.id.locationContainer);
        genderContainer = findViewById(R.id.genderContainer);

        pickupButton = findViewById(R.id.btnPickup);

        // Keeps the display awake while the preview container is on screen during ringing.
        previewContainer.setKeepScreenOn(true);
        findViewById(R.id.btnRefuse).setOnClickListener(this::refuseOrHangUp);
        pickupButton.setOnClickListener(this::acceptCall);
    }

    /**
     * The same button hangs up an outgoing call or refuses an incoming one; only the logged event
     * and endCall's branch differ.
     */
    private void refuseOrHangUp(View view) {
        if (isOutgoing) {
            EventTracker.getInstance(this).logEvent("call_out_hangup");
        } else {
            EventTracker.getInstance(this).logEvent("call_in_refuse");
        }
        endCall();
        finish();
    }

    /**
     * Only sends the accept; the switch to TalkingActivity happens when AgoraSDK reports
     * onAcceptSuccess, so the waiting view shows in between.
     */
    private void acceptCall(View view) {
        EventTracker.getInstance(this).logEvent("call_in_success");
        AgoraSDK.getInstance().acceptInvitation();
        pickupButton.setVisibility(View.GONE);
        waitingView.setVisibility(View.VISIBLE);
    }


    private void showProfile(Profile profile) {
        avatar.setImageURI(profile.getLowPhotoUrl());
        nameText.setText(profile.getFullname());
        // Sex 1 gets the female style; any other value gets the male style.
        if (profile.getSex() == 1) {
            genderContainer.setBackgroundResource(R.drawable.bg_gender_female);
            genderIcon.setImageResource(R.mipmap.ic_female);
        } else {
            genderContainer.setBackgroundResource(R.drawable.bg_gender_male);
            genderIcon.setImageResource(R.mipmap.ic_male);
        }
        ageText.setText(String.valueOf(profile.getAge()));
        locationText.setText(profile.getLocation());
        // Once hidden, the location row is not made visible again by a later showProfile call.
        if (TextUtils.isEmpty(profile.getLocation())) {
            locationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Outgoing calls are ended and incoming ones refused; callers finish the activity themselves
     * afterwards.
     */
    private void endCall() {
        if (isOutgoing) {
            AgoraSDK.getInstance().endCall();
        } else {
            AgoraSDK.getInstance().refuseCall();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listener and call-info cleanup runs only when the engine is ready, as these live on the
        // shared AgoraSDK instance.
        if (AgoraSDK.getInstance().isEngineReady()) {
            AgoraSDK.getInstance().setCallOutListener(null);
            AgoraSDK.getInstance().setCallInListener(null);
            AgoraSDK.getInstance().getCallInfo().clear();
        }
        if (ringtone != null) {
            ringtone.stop();
            ringtone.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // endCall goes through the engine, so before init completes a back press only performs the
        // default action.
        if (AgoraSDK.getInstance().isEngineReady()) {
            endCall();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once TalkingActivity has been started the preview is left running for it.
        if (AgoraSDK.getInstance().isEngineReady() && !talkingStarted) {
            AgoraSDK.getInstance().stopPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the local preview into previewContainer each time the screen returns; before
        // init completes nothing is started here.
        if (AgoraSDK.getInstance().isEngineReady()) {
            AgoraSDK.getInstance().startPreview(previewContainer);
        }
    }

    /**
     * checkInit reports through the callback: failure closes the screen, success registers
     * listeners for this call direction.
     */
    private void initAgora() {
        AgoraSDK.getInstance().checkInit(this, new AgoraSDK.InitCallback() {
            @Override
            public void onInitFailed() {
                finish();
            }

            @Override
            public void onInitSuccess(boolean isNew) {
                registerCallListeners();
            }
        });
    }

    private void registerCallListeners() {
        if (isOutgoing) {
            // Covers the case where the server response arrived before the engine was ready.
            placeCall();

            AgoraSDK.getInstance().setCallOutListener(new SimpleAGEventHandler.CallOutListener() {
                @Override
                public void onAccepted(LocalInvitation localInvitation, String response) {
                    // The accepted invitation carries the CallBean; myToken is this side's token
                    // and peerId becomes realProfileId, while profileId is the one from the
                    // intent.
                    CallBean callBean = new Gson().fromJson(localInvitation.getContent(), CallBean.class);
                    TalkingActivity.TalkingParams params = new TalkingActivity.TalkingParams();
                    params.channel = localInvitation.getChannelId();
                    params.chatId = callBean.chatId;
                    params.profileId = profileId;
                    params.isCallOut = true;
                    params.token = callBean.myToken;
                    params.price = callBean.price;
                    params.realProfileId = callBean.peerId;
                    Map<String, String> event = new HashMap<>();
                    event.put("userId", String.valueOf(params.profileId));
                    event.put("peerId", String.valueOf(params.realProfileId));
                    EventTracker.getInstance(getApplicationContext()).logEventWithParams("call_out_success", event);
                    // Set before starting the next activity so the onPause it triggers keeps the
                    // preview.
                    talkingStarted = true;
                    TalkingActivity.start(DialActivity.this, params);
                    finish();
                }

                @Override
                public void onFailure(LocalInvitation localInvitation, int i) {
                    endCall();
                    finish();
                }

                @Override
                public void onReceivedByPeer(LocalInvitation localInvitation) {
                }

                @Override
                public void onRefused(LocalInvitation localInvitation, String s) {
                    EventTracker.getInstance(getApplicationContext()).logEvent("call_out_refuse");
                    endCall();
                    finish();
                }

                @Override
                public void onCanceled(LocalInvitation localInvitation) {
                }
            });
        } else {
            EventTracker.getInstance(getApplicationContext()).logEvent("call_in_request");
            AgoraSDK.getInstance().setCallInListener(new SimpleAGEventHandler.CallInListener() {

                @Override
                public void onAcceptSuccess(RemoteInvitation remoteInvitation) {
                    // The answering side uses peerToken, and the caller's profile id fills both
                    // profileId and realProfileId.
                    CallBean callBean = new Gson().fromJson(remoteInvitation.getContent(), CallBean.class);
                    TalkingActivity.TalkingParams params = new TalkingActivity.TalkingParams();
                    params.channel = remoteInvitation.getChannelId();
                    params.chatId = callBean.chatId;
                    params.profileId = callBean.profile.getId();
                    params.isCallOut = false;
                    params.token = callBean.peerToken;
                    params.price = callBean.price;
                    params.realProfileId = callBean.profile.getId();
                    talkingStarted = true;
                    TalkingActivity.start(DialActivity.this, params);
                    finish();
                }

                @Override
                public void onFailure(RemoteInvitation remoteInvitation, int i) {
                    endCall();
                    finish();
                }

                @Override
                public void onNewInvitation(RemoteInvitation remoteInvitation) {
                }

                @Override
                public void onRefuseSuccess(RemoteInvitation remoteInvitation) {
                }

                // The caller cancelled before an answer, so the invitation is refused and the
                // screen closes.
                @Override
                public void onCanceled(RemoteInvitation remoteInvitation) {
                    endCall();
                    finish();
                }
            });
        }
    }
}
