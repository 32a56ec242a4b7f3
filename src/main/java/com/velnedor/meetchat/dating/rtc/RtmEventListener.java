/*
 * Each engine or call-manager callback below loops over one handler list and calls the matching
 * AGEventHandler method, while the owner calls the login and peer-status methods directly. Gift
 * messages sent during a call take another path: they become a ValueTriple posted on the default
 * EventBus and are not given to handlers. The only state written is callState.remoteInvitation,
 * which the three ending callbacks for incoming invitations clear before dispatch. An event raised
 * before a handler is added is not replayed to it.
 */
package com.velnedor.meetchat.dating.rtc;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.common.holder.ValueTriple;

import org.greenrobot.eventbus.EventBus;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/**
 * The listeners RtmCallThread registers with the engine, the messaging client, its call manager
 * and channels. Each event goes to every added AGEventHandler, on the thread that raised it. An
 * incoming invitation that ends unanswered is dropped from the call state, so the next one is not
 * taken for a busy line.
 */
public class RtmEventListener {

    /**
     * Shared call state; only its remoteInvitation is read or written here.
     */
    private final CallInfo callState;
    /**
     * Each loop runs over a snapshot of the list, so adding a handler from another thread during a
     * dispatch neither throws nor reaches the event already in progress.
     */
    private final List<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

    /**
     * Engine callbacks not overridden here keep the base class's empty behaviour and reach no
     * handler.
     */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : handlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : handlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (AGEventHandler handler : handlers) {
                handler.onLastmileQuality(quality);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (AGEventHandler handler : handlers) {
                handler.onLastmileProbeResult(result);
            }
        }
    };

    public final RtmClientListener rtmClientListener = new RtmClientListener() {
        /** A gift sent during a call arrives as "CIAOGift://" and its animation url. */
        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            // A peer message without this prefix is dropped: it is neither posted nor given to
            // handlers.
            if (message.getText().startsWith("CIAOGift://")) {
                ValueTriple gift = new ValueTriple();
                gift.level = 1;
                // The sender's peer id becomes the count field, so it must be numeric text; "1234"
                // gives 1234, and anything else throws NumberFormatException on the callback
                // thread.
                gift.count = Long.parseLong(peerId);
                gift.label = new Gift();
                gift.label.setResUrl(message.getText().substring(11));
                // Subscribers to ValueTriple on the default bus receive it, on the thread their
                // subscription asks for.
                EventBus.getDefault().post(gift);
            }
        }
    };

    public final RtmCallEventListener rtmCallEventListener = new RtmCallEventListener() {
        @Override
        public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
            for (AGEventHandler handler : handlers) {
                handler.onInvitationReceivedByPeer(invitation);
            }
        }

        @Override
        public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
            for (AGEventHandler handler : handlers) {
                handler.onLocalInvitationAccepted(invitation, response);
            }
        }

        @Override
        public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
            for (AGEventHandler handler : handlers) {
                handler.onLocalInvitationRefused(invitation, response);
            }
        }

        @Override
        public void onLocalInvitationCanceled(LocalInvitation invitation) {
            for (AGEventHandler handler : handlers) {
                handler.onLocalInvitationCanceled(invitation);
            }
        }

        @Override
        public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
            for (AGEventHandler handler : handlers) {
                handler.onLocalInvitationFailure(invitation, errorCode);
            }
        }

        // Nothing here stores the new invitation in callState; this class only ever clears that
        // field.
        @Override
        public void onRemoteInvitationReceived(RemoteInvitation invitation) {
            for (AGEventHandler handler : handlers) {
                handler.onInvitationReceived(invitation);
            }
        }

        // Acceptance leaves callState.remoteInvitation as it is; only refusal, cancellation and
        // failure clear it.
        @Override
        public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
            for (AGEventHandler handler : handlers) {
                handler.onRemoteInvitationAccepted(invitation);
            }
        }

        @Override
        public void onRemoteInvitationRefused(RemoteInvitation invitation) {
            // Cleared before the handlers run, so a handler that reads callState already finds the
            // field null.
            dropInvitation(invitation);
            for (AGEventHandler handler : handlers) {
                handler.onInvitationRefused(invitation);
            }
        }

        @Override
        public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
            dropInvitation(invitation);
            for (AGEventHandler handler : handlers) {
                handler.onRemoteInvitationCanceled(invitation);
            }
        }

        @Override
        public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
            dropInvitation(invitation);
            for (AGEventHandler handler : handlers) {
                handler.onRemoteInvitationFailure(invitation, errorCode);
            }
        }
    };

    public final RtmChannelListener rtmChannelListener = new RtmChannelListener() {
    };

    public RtmEventListener(Context context, CallInfo callState) {
        this.callState = callState;
    }

    public void addEventHandler(AGEventHandler handler) {
        handlers.add(handler);
    }

    /**
     * Not an SDK callback: the owner calls it with the login result, and handlers run on the
     * caller's thread.
     */
    public void onLoginSuccess(String account) {
        for (AGEventHandler handler : handlers) {
            handler.onLoginSuccess(account);
        }
    }

    public void onLoginFailure(String account, ErrorInfo errorInfo) {
        for (AGEventHandler handler : handlers) {
            handler.onLoginFailed(account, errorInfo);
        }
    }

    /**
     * Passes on the result of a peer online-status query as onPeerOnlineStatusQueried.
     */
    public void onPeerOnlineStatus(String peerId, boolean online) {
        for (AGEventHandler handler : handlers) {
            handler.onPeerOnlineStatusQueried(peerId, online);
        }
    }

    private void dropInvitation(RemoteInvitation invitation) {
        // The comparison is by reference. If invitation A is stored and an unrelated invitation B
        // is cancelled, A stays.
        if (callState.remoteInvitation == invitation) {
            callState.remoteInvitation = null;
        }
    }
}
