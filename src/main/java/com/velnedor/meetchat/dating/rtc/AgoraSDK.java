/*
 * Lazily built singleton that sets up the call engine and routes call, preview and messaging
 * requests to one RtmCallThread. Startup runs initAgora, then checkInit; if the engine is not
 * ready, checkInit asks for the call permissions through PermissionFragment. ensureEngine then
 * starts the thread, postInitResult moves to the UI thread, and notifyInitResult registers a new
 * SimpleAGEventHandler before reporting success, after which initAgora connects to the RTM service
 * with the account id. Most other methods read rtcManager through the synchronized getter and do
 * nothing while it is null. The listener setters forward to eventHandler, and the ringtone and
 * preview-layout calls go straight to CallUiManager.
 */
package com.velnedor.meetchat.dating.rtc;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.response.CallBean;
import com.velnedor.meetchat.dating.util.CallUiManager;
import com.velnedor.meetchat.dating.util.WeCallback;

import io.agora.rtc.RtcEngine;

public class AgoraSDK {

    public static final String TAG = AgoraSDK.class.getSimpleName();
    /**
     * Created on the first getInstance call and never reset.
     */
    private static AgoraSDK instance;
    /**
     * Set once by ensureEngine and kept afterward; destroy only disconnects it, so later calls
     * still reach the same thread.
     */
    private RtmCallThread rtcManager;
    /**
     * Assigned only in notifyInitResult, on a successful start; until then the listener setters
     * below have no handler to forward to.
     */
    private SimpleAGEventHandler eventHandler;

    public static AgoraSDK getInstance() {
        if (instance == null) {
            instance = new AgoraSDK();
        }
        return instance;
    }

    /**
     * Logs into RTM with the app account id as a string on either success path: engine just built
     * or already ready. A denied permission or failed engine start does nothing here.
     */
    public void initAgora(FragmentActivity activity) {
        checkInit(activity, new InitCallback() {
            @Override
            public void onInitSuccess(boolean alreadyInit) {
                RtmCallThread rtcManager = AgoraSDK.this.getRtcManager();
                assert rtcManager != null;
                rtcManager.connectToRtmService(String.valueOf(App.getInstance().getAccountId()));
            }

            @Override
            public void onInitFailed() {

            }
        });
    }

    /**
     * Ready needs both the thread and a non-null RtcEngine from it; a thread that exists but has
     * no engine yet gives false.
     */
    public boolean isEngineReady() {
        RtmCallThread rtcManager = getRtcManager();
        return rtcManager != null && rtcManager.getRtcEngine() != null;
    }

    /**
     * Calls back synchronously with true when the engine is ready; otherwise the result arrives
     * later, after the permission dialog and the engine start.
     */
    public void checkInit(FragmentActivity activity, InitCallback callback) {
        Log.d(TAG, "checkInitStatus");

        boolean engineReady = isEngineReady();

        if (engineReady) {
            Log.d(TAG, "already init");
            callback.onInitSuccess(true);
        } else {
            Log.d(TAG, "AgoraInit attach");
            PermissionFragment.request(activity, PermissionFragment.permissions, gotAllPermissions -> onPermissionsChecked(activity, callback, gotAllPermissions));
        }
    }

    /**
     * Any denied permission in the group fails init without touching the engine.
     */
    private void onPermissionsChecked(FragmentActivity activity, InitCallback callback, Boolean gotAllPermissions) {
        if (gotAllPermissions) {
            ensureEngine(created -> postInitResult(activity, callback, created));
        } else {
            callback.onInitFailed();
        }
    }

    /**
     * The engine callback may come from another thread, so the result is moved onto the activity's
     * UI thread before the caller's callback runs.
     */
    private void postInitResult(FragmentActivity activity, InitCallback callback, Boolean created) {
        activity.runOnUiThread(() -> notifyInitResult(created, callback));
    }

    private void notifyInitResult(Boolean created, InitCallback callback) {
        // The handler is attached to the thread's event listener before onInitSuccess(false), so
        // the caller can set listeners as soon as it is told.
        if (created) {
            RtmCallThread rtcManager = getInstance().getRtcManager();
            assert rtcManager != null;
            eventHandler=new SimpleAGEventHandler();
            rtcManager.getEventListener().addEventHandler(eventHandler);
            callback.onInitSuccess(false);
        } else {
            callback.onInitFailed();
        }
    }

    public void startCall(CallBean callBean) {
        RtmCallThread rtcManager = getInstance().getRtcManager();
        assert rtcManager != null;
        {
            rtcManager.makeACall(callBean);
        }
    }

    /**
     * Needs eventHandler, which exists only after notifyInitResult has run with created true.
     */
    public void setCallOutListener(SimpleAGEventHandler.CallOutListener callOutListener) {
        eventHandler.setCallOutListener(callOutListener);
    }

    public void sendMessage(long toAcc, String text) {
        if (getRtcManager() != null) {
            getRtcManager().sendPeerMessage(toAcc, text);
        }
    }

    public void destroy() {
        if (rtcManager != null) {
            rtcManager.disconnectFromRtmService();
        }

    }

    @Nullable
    public CallInfo getCallInfo() {
        RtmCallThread rtcManager = getRtcManager();
        if (rtcManager == null) {
            return null;
        } else {
            return rtcManager.getCallState();
        }
    }

    public void acceptInvitation() {
        RtmCallThread rtcManager = getRtcManager();
        assert rtcManager != null;
        // Answers the invitation that SimpleAGEventHandler.onInvitationReceived stored in the call
        // state.
        rtcManager.answerTheCall(rtcManager.getCallState().remoteInvitation);
    }

    /**
     * Synchronized with getRtcManager so concurrent inits build a single thread. The first
     * caller's callback is handed to the new thread; later callers get true at once, even while
     * the engine may still be starting.
     */
    private synchronized void ensureEngine(WeCallback.Callback<Boolean> callback) {
        if (rtcManager == null) {
            rtcManager = new RtmCallThread(App.getInstance(), callback);
            rtcManager.start();
        } else {
            callback.onCallback(true);
        }
    }

    @Nullable
    private synchronized RtmCallThread getRtcManager() {
        return rtcManager;
    }

    public void endCall() {
        RtmCallThread rtcManager = AgoraSDK.getInstance().getRtcManager();
        if (rtcManager != null) {
            // Passes null here, unlike refuseCall, which passes the stored remote invitation.
            rtcManager.hangupTheCall(null);
        }
    }

    public void refuseCall() {
        RtmCallThread rtcManager = getRtcManager();
        if (rtcManager != null) {
            rtcManager.hangupTheCall(rtcManager.getCallState().remoteInvitation);
        }
    }


    public void setPreviewLayout(RelativeLayout flLocalContainer) {
        CallUiManager.getInstance().setPreviewLayout(flLocalContainer);
    }

    public void startPreview(RelativeLayout flLocalContainer) {
        Log.d(TAG, "startPreview ");
        RtmCallThread rtcManager = getRtcManager();
        if (rtcManager != null) {
            rtcManager.setupLocalVideo(flLocalContainer);
        }
    }

    public void stopPreview() {
        Log.d(TAG, "stopPreview ");
        RtmCallThread rtcManager = getRtcManager();

        if (rtcManager != null) {
            rtcManager.stopLocalVideo();
        }
    }

    public void setChannelId(String channelName) {
        RtmCallThread rtcManager = getRtcManager();

        if (rtcManager != null) {
            rtcManager.leaveChannel(channelName);
        }
    }

    public void stopVideoChat() {
        RtmCallThread rtcManager = getRtcManager();

        if (rtcManager != null) {
            rtcManager.leaveChannel(rtcManager.getCallState().channelName);
        }
    }

    public void joinChannel(String roomUuid, String token) {
        Log.d(TAG, "join channel "+roomUuid);
        RtmCallThread rtcManager = getRtcManager();
        if (rtcManager != null) {
            // The long account id is cast to int for the RTC uid, which keeps only its low 32
            // bits.
            rtcManager.joinChannel(roomUuid, token,(int)App.getInstance().getAccountId());
        }
    }

    public void setCallInListener(SimpleAGEventHandler.CallInListener callInListener) {
        eventHandler.setCallInListener(callInListener);
    }

    public void setVideoListener(SimpleAGEventHandler.RemoteVideoListener videoListener) {
        eventHandler.setVideoListener(videoListener);
    }

    public void startRingtone(Context context, int uid) {
        CallUiManager.getInstance().startRingtone(context, uid);
    }

    public void switchCamera() {
        RtmCallThread rtcManager = getRtcManager();
        if (rtcManager != null) {
            // Skipped when either the thread or its engine is missing.
            RtcEngine rtcEngine = rtcManager.getRtcEngine();
            if (rtcEngine != null) {
                 rtcEngine.switchCamera();
            }
        }
    }

    public void stopRingtone() {
        CallUiManager.getInstance().stopRingtone();
    }

    public void releaseAudio() {
        CallUiManager.getInstance().releaseAudio();
    }

    /**
     * alreadyInit is true when checkInit found the engine ready and skipped the permission
     * request.
     */
    public interface InitCallback {
        void onInitSuccess(boolean alreadyInit);

        void onInitFailed();
    }
}
