/*
 * Runs a dedicated looper thread that owns an Agora RTM client for signaling (login, peer
 * presence, call invitations, channel membership) and makes sure the RTC engine held by
 * CallUiManager exists. After start(), run() prepares the looper, creates the handler and both SDK
 * objects, reports true to the callback, then loops. Several public operations check whether they
 * are already on this thread; if not, they pack their arguments into a Message whose what code
 * RtmHandler switches on to call the same method again on the worker. Results come back
 * asynchronously through the shared RtmEventListener, and callState carries the outgoing
 * invitation and channel name between calls.
 */
package com.velnedor.meetchat.dating.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.common.response.CallBean;
import com.velnedor.meetchat.dating.util.WeCallback;
import com.velnedor.meetchat.dating.util.CallUiManager;
import com.velnedor.meetchat.dating.util.DebugUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtmCallThread extends Thread {
    private static void log(String message) {
        Log.d(AgoraSDK.TAG, message);
    }

    private final RtmEventListener eventListener;
    private final WeCallback.Callback<Boolean> callback;
    /**
     * Shared with eventListener, which receives this same object in the constructor; makeACall
     * stores the outgoing invitation here, joinChannel the channel name, and leaveChannel clears
     * it.
     */
    private CallInfo callState;
    private RtmClient rtmClient;
    /**
     * At most one RTM channel is held: joinChannel replaces it when the name differs, and
     * leaveChannel releases it and sets it to null.
     */
    private RtmChannel rtmChannel;
    /**
     * Created in run() on the worker thread, so it is bound to that thread's looper; it stays null
     * until run() gets that far, so cross-thread calls made earlier would fail on it.
     */
    private RtmHandler messageHandler;

    public RtmCallThread(Context context, WeCallback.Callback<Boolean> callback) {
        this.callback = callback;
        this.callState = new CallInfo();
        // callType is read from the default shared preferences under the key pOCXx_uid, defaulting
        // to 0 when absent, before the listener is built, so the listener gets the already-filled
        // CallInfo.
        this.callState.callType = PreferenceManager.getDefaultSharedPreferences(context).getInt("pOCXx_uid", 0);
        this.eventListener = new RtmEventListener(App.getInstance(), callState);
    }

    @Override
    public void run() {
        log("start to run");
        // Must come before the handler is created, because a Handler built without an explicit
        // looper attaches to the current thread's looper and fails if there is none.
        Looper.prepare();

        messageHandler = new RtmHandler(this);

        // for rtm
        initRtmClient();
        // for rtc
        initRtcEngine();

        // Fires only after the handler and both SDK objects exist, so it signals that cross-thread
        // calls can now be posted; if initRtmClient throws, this is never reached.
        if (callback != null)
            callback.onCallback(true);

        // Blocks here dispatching messages until exit() quits the looper.
        Looper.loop();
    }

    public final void reset() {
    }

    /**
     * Sends a text to the peer ID written as a decimal string; it does nothing when the RTM client
     * is missing, has no thread check, and both outcome callbacks are empty, so delivery failures
     * are not reported.
     */
    public void sendPeerMessage(long peerId, String content) {
        if (rtmClient != null) {
            RtmMessage message = rtmClient.createMessage();
            message.setText(content);
            rtmClient.sendMessageToPeer(String.valueOf(peerId), message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void responseInfo) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }
    }

    /**
     * Static nested class holding an explicit owner reference; release() nulls it so any message
     * dispatched after exit() is logged and dropped instead of reaching the thread.
     */
    private static final class RtmHandler extends Handler {
        private RtmCallThread owner;

        RtmHandler(RtmCallThread owner) {
            this.owner = owner;
        }

        public void release() {
            owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                log("handler is already released! " + msg.what);
                return;
            }

            // Each what code fixes the obj type: String[] for 8208 (channel name, sign, with uid
            // in arg1) and 8213, a String for 8209 and 8215, an Object[] holding a CallBean for
            // 8216, a RemoteInvitation for 8217 and 8224 (null allowed for 8224), and no payload
            // for 8214 and 4112. Unknown codes are ignored.
            switch (msg.what) {
                // join channel
                case 8208: {
                    String[] data = (String[]) msg.obj;
                    owner.joinChannel(data[0], data[1], msg.arg1);
                    break;
                }
                // leave channel
                case 8209: {
                    String channelName = (String) msg.obj;
                    owner.leaveChannel(channelName);
                    break;
                }
                // rtm connect
                case 8213: {
                    String[] data = (String[]) msg.obj;
                    owner.connectToRtmService(data[0]);
                    break;
                }
                // rtm disconnect
                case 8214: {
                    owner.disconnectFromRtmService();
                    break;
                }
                // query peers online status
                case 8215: {
                    String data = (String) msg.obj;
                    owner.queryPeersOnlineStatus(data);
                    break;
                }
                // make a call
                case 8216: {
                    Object[] data = (Object[]) msg.obj;
                    owner.makeACall((CallBean) data[0]);
                    break;
                }
                // answer the call
                case 8217: {
                    RemoteInvitation remoteInvitation = (RemoteInvitation) msg.obj;
                    owner.answerTheCall(remoteInvitation);
                    break;
                }
                // hang up the call
                case 8224: {
                    RemoteInvitation remoteInvitation = (RemoteInvitation) msg.obj;
                    owner.hangupTheCall(remoteInvitation);
                    break;
                }
                // quit the worker thread
                case 4112: {
                    owner.exit();
                    break;
                }
            }
        }
    }

    public final void connectToRtmService(String account) {
        // Off the worker thread the account is wrapped in a one-element String[] and posted as
        // 8213, and the handler calls this method again on the worker.
        if (Thread.currentThread() != this) {
            log("connectToRtmService() - worker thread asynchronously " + account);
            Message envelop = new Message();
            envelop.what = 8213;
            envelop.obj = new String[]{account};
            messageHandler.sendMessage(envelop);
            return;
        }
        // Creates the client if needed, then logs out before logging in so an earlier session is
        // dropped; both calls are asynchronous and the logout is not awaited.
        initRtmClient();
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        // The token comes from UserEventCache under im_token; the outcome is passed to
        // eventListener together with the account so it knows which login finished.
        String token = UserEventCache.getEventValue("im_token");
        rtmClient.login(token, account, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                eventListener.onLoginSuccess(account);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                eventListener.onLoginFailure(account, errorInfo);
            }
        });
        // Installs the call-event listener on the call manager, so incoming invitations reach
        // eventListener.
        rtmClient.getRtmCallManager().setEventListener(eventListener.rtmCallEventListener);
        log("connectToRtmService " + account);
    }

    public final void disconnectFromRtmService() {
        if (Thread.currentThread() != this) {
            log("disconnectFromRtmService() - worker thread asynchronously");
            Message envelop = new Message();
            envelop.what = 8214;
            messageHandler.sendMessage(envelop);
            return;
        }
        // Relies on rtmClient having been created in run(); the logout result is ignored.
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        log("disconnectFromRtmService");
    }

    public final void queryPeersOnlineStatus(String peerId) {
        if (Thread.currentThread() != this) {
            log("queryPeersOnlineStatus() - worker thread asynchronously " + peerId);
            Message envelop = new Message();
            envelop.what = 8215;
            envelop.obj = peerId;
            messageHandler.sendMessage(envelop);
            return;
        }
        // The SDK query takes a set, so the single peer is wrapped in one and the result map is
        // read back with the same id.
        Set<String> peersList = new HashSet<>();
        peersList.add(peerId);
        rtmClient.queryPeersOnlineStatus(peersList, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> stringBooleanMap) {
                log("queryPeersOnlineStatus-onSuccess " + peerId + " " + stringBooleanMap.get(peerId));
                eventListener.onPeerOnlineStatus(peerId, stringBooleanMap.get(peerId));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                log("queryPeersOnlineStatus-onFailure " + peerId + " " + errorInfo);
                // A failed query is reported to the listener as offline, so callers get the same
                // callback either way.
                eventListener.onPeerOnlineStatus(peerId, false);
            }
        });
        log("queryPeersOnlineStatus " + peerId);
    }

    public final void makeACall(CallBean call) {
        if (Thread.currentThread() != this) {
            log("makeACall() - worker thread asynchronously " + call.channel);
            Message envelop = new Message();
            envelop.what = 8216;
            envelop.obj = new Object[]{call};
            messageHandler.sendMessage(envelop);
            return;
        }
        // Unlike the other signaling methods, this one checks for a missing client and only logs
        // in that case.
        if (null == rtmClient) {
            log("mRtmClient init failed ");
            return;
        }
        RtmCallManager rtmCallManager = rtmClient.getRtmCallManager();
        String peer = String.valueOf(call.peerId);
        // Kept in callState so that hangupTheCall(null) can cancel this outgoing invitation
        // later.
        callState.localInvitation = rtmCallManager.createLocalInvitation(peer);
        callState.localInvitation.setChannelId(call.channel);
        // The caller's own profile from App is attached to the CallBean and the whole bean is
        // serialized with Gson into the invitation content, so the callee receives channel and
        // caller details in one payload; any profile already on the bean is overwritten.
        Profile profile = new Profile();
        profile.setLowPhotoUrl(App.getInstance().getValidLowPhotoUrl());
        profile.setSex(App.getInstance().getSex());
        profile.setFullname(App.getInstance().getFullname());
        profile.setAge(App.getInstance().getAge());
        profile.setId(App.getInstance().getAccountId());
        profile.setCity(App.getInstance().getCity());
        call.profile = profile;
        String mCallContent = (new com.google.gson.Gson()).toJson(call);
        callState.localInvitation.setContent(mCallContent);
        log("make call,channel:" + call.channel + " id:" + peer);
        rtmCallManager.sendLocalInvitation(callState.localInvitation, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                log("call success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                log("call onFailure " + errorInfo);
            }
        });
    }

    public final void answerTheCall(RemoteInvitation inv) {
        if (Thread.currentThread() != this) {
            log("answerTheCall() - worker thread asynchronously " + inv);
            Message envelop = new Message();
            envelop.what = 8217;
            envelop.obj = inv;
            messageHandler.sendMessage(envelop);
            return;
        }
        // Accepting only answers the signaling invitation; this method does not join any channel,
        // and its outcome callbacks are empty.
        RtmCallManager rtmCallManager = rtmClient.getRtmCallManager();
        rtmCallManager.acceptRemoteInvitation(inv, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
        // Logged right after the asynchronous accept is issued, so it does not show whether the
        // accept succeeded.
        log("answerTheCall " + inv + " " + inv.getCallerId() + " " + inv.getChannelId() + " " + rtmCallManager);
    }

    public final void hangupTheCall(RemoteInvitation inv) {
        if (Thread.currentThread() != this) {
            log("hangupTheCall() - worker thread asynchronously " + inv);
            Message envelop = new Message();
            envelop.what = 8224;
            envelop.obj = inv;
            messageHandler.sendMessage(envelop);
            return;
        }

        RtmCallManager rtmCallManager = rtmClient.getRtmCallManager();
        // A null invitation means hang up our own outgoing call, so the invitation stored by
        // makeACall is cancelled; a non-null one is a remote invitation and is refused.
        if (inv == null) {
            rtmCallManager.cancelLocalInvitation(callState.localInvitation, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
            log("hangupTheCall(local) " + callState.localInvitation + " " + rtmCallManager);
            return;
        }

        rtmCallManager.refuseRemoteInvitation(inv, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });

        log("hangupTheCall " + inv + " " + inv.getCallerId() + " " + inv.getChannelId() + " " + rtmCallManager);
    }

    /**
     * Has no thread check, so it runs on whichever thread calls it; the 8208 handler case delivers
     * it on the worker. Ensures the RTC engine exists, passes sign, channel name and uid to
     * CallUiManager for media, then handles the RTM channel.
     */
    public final void joinChannel(String channelName, String sign, int uid) {
        initRtcEngine();
        CallUiManager.getInstance().joinChannel(sign, channelName, uid);
        // rtm
        if (null == rtmChannel) {
            rtmChannel = rtmClient.createChannel(channelName, eventListener.rtmChannelListener);
        } else {
            // Example: holding channel a and joining b leaves and releases a, then creates b;
            // joining a again reuses the existing object and only calls join.
            if (!TextUtils.equals(rtmChannel.getId(), channelName)) {
                rtmChannel.leave(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {

                    }
                });
                rtmChannel.release();
                rtmChannel = null;
                rtmChannel = rtmClient.createChannel(channelName, eventListener.rtmChannelListener);
            }
        }

        rtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                log("joinChannel onFailure" + errorInfo);
            }
        });
        // Recorded as soon as join is requested, not on success, so callState names the channel
        // even if the asynchronous join fails.
        callState.channelName = channelName;
        log("joinChannel " + channelName + " " + uid);
    }

    public final void leaveChannel(String channelName) {
        // Ensures CallUiManager has an engine before leaveChannel is called on it; like
        // joinChannel, this has no thread check.
        initRtcEngine();
        // rtm
        if (null != rtmChannel) {
            rtmChannel.leave(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
            rtmChannel.release();
            rtmChannel = null;
        }
        CallUiManager.getInstance().leaveChannel();
        reset();
        callState.clear();
        log("leaveChannel " + channelName);
    }

    public final void exit() {
        if (Thread.currentThread() != this) {
            log("exit() - exit app thread asynchronously");
            // Posts 4112 with no payload; the handler calls exit() again on the worker.
            messageHandler.sendEmptyMessage(4112);
            return;
        }
        log("exit() > start");
        // Quitting ends loop() in run(), letting the thread finish; the handler is released after
        // it so any later dispatch is ignored.
        Looper.myLooper().quit();
        messageHandler.release();
        log("exit() > end");
    }

    public final CallInfo getCallState() {
        return callState;
    }

    public void setupLocalVideo(RelativeLayout videoWindow) {
        initRtcEngine();
        CallUiManager.getInstance().setupLocalVideo(videoWindow);
    }

    public void stopLocalVideo() {
        initRtcEngine();
        CallUiManager.getInstance().stopLocalVideo();
    }

    /**
     * Uses the remote-config value random_chat_app_id unless debug mode is on and a non-empty
     * debug ID is set, which then overrides it; the same ID is used for both RTM and RTC.
     */
    private String getAppId() {
        String appId = App.getInstance().getRemoteString("random_chat_app_id");
        if (DebugUtils.isDebugMode()) {
            String debugId = DebugUtils.getDebugAppId();
            if (!TextUtils.isEmpty(debugId))
                appId = debugId;
        }
        return appId;
    }

    private void initRtmClient() {
        // Lazy creation: later calls keep the existing client. A creation failure is rethrown
        // unchecked, which on the worker thread ends run() before the readiness callback.
        if (rtmClient == null) {
            final String appId = getAppId();
            try {
                rtmClient = RtmClient.createInstance(App.getInstance(), appId, eventListener.rtmClientListener);
            } catch (Exception e) {
                log(Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
        }
    }

    private void initRtcEngine() {
        // The engine lives in the CallUiManager singleton rather than in this thread, so it is
        // created with this thread's rtcEventHandler only when the singleton has none, and reused
        // otherwise.
        if (null == CallUiManager.getInstance().getRtcEngine()) {
            CallUiManager.getInstance().init(App.getInstance(), getAppId(), eventListener.rtcEventHandler);
        }
    }

    public RtmEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Returns the singleton's engine, which is null until run() or one of the init calls has
     * created it.
     */
    public RtcEngine getRtcEngine() {
        return CallUiManager.getInstance().getRtcEngine();
    }
}
