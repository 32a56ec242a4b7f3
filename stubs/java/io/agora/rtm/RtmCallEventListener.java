// Stand-in for the Agora RTM call event listener (io.agora.rtm:rtm-sdk); every method may be left out.
package io.agora.rtm;

/**
 * In the SDK this interface gives its methods no default bodies, so an implementation there has to
 * override each one.
 */
public interface RtmCallEventListener {
    default void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
    }

    default void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
    }

    default void onLocalInvitationRefused(LocalInvitation invitation, String response) {
    }

    default void onLocalInvitationCanceled(LocalInvitation invitation) {
    }

    default void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
    }

    default void onRemoteInvitationReceived(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationAccepted(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationRefused(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationCanceled(RemoteInvitation invitation) {
    }

    default void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
    }
}
