/*
 * Callbacks that RtmEventListener passes to every added handler, on the thread that raised the
 * event. An implementer receives all of them and may leave the ones it does not need empty. The
 * login and peer-status callbacks come from RtmEventListener's own public methods; the rest come
 * from the engine and the call manager.
 */
package com.velnedor.meetchat.dating.rtc;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

/**
 * Call events as RtmEventListener hands them on: messaging login, call invitations both ways, and
 * the video channel.
 */
public interface AGEventHandler {
    void onLoginSuccess(String account);

    void onLoginFailed(String account, ErrorInfo errorInfo);

    void onInvitationReceived(RemoteInvitation invitation);

    void onRemoteInvitationAccepted(RemoteInvitation invitation);

    void onRemoteInvitationCanceled(RemoteInvitation invitation);

    void onRemoteInvitationFailure(RemoteInvitation invitation, int err);

    /**
     * An incoming invitation was refused; by the time this runs, the listener has already cleared
     * it from the call state.
     */
    void onInvitationRefused(RemoteInvitation invitation);

    /**
     * This side's outgoing invitation has reached the peer.
     */
    void onInvitationReceivedByPeer(LocalInvitation invitation);

    void onLocalInvitationAccepted(LocalInvitation invitation, String response);

    void onLocalInvitationRefused(LocalInvitation invitation, String response);

    void onLocalInvitationCanceled(LocalInvitation invitation);

    void onLocalInvitationFailure(LocalInvitation invitation, int err);

    void onExtraCallback(int type, Object... data);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onPeerOnlineStatusQueried(String peerId, boolean isOnline);
}
