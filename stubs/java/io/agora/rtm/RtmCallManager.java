// Stand-in for the Agora RTM call manager (io.agora.rtm:rtm-sdk): invitations pass between clients of one process.
package io.agora.rtm;

public class RtmCallManager {
    /** Error code of an invitation whose callee is not logged in. */
    private static final int PEER_OFFLINE = 1;
    final RtmClient client;
    private RtmCallEventListener listener = new RtmCallEventListener() {
    };

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(this, calleeId);
    }

    /**
     * Listeners here run at once on the calling thread, where the SDK calls back on its own; the
     * sender need not be logged in.
     */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RtmClient callee = RtmClient.find(invitation.calleeId);
        callback.onSuccess(null);
        if (callee == null) {
            listener.onLocalInvitationFailure(invitation, PEER_OFFLINE);
            return;
        }
        RtmCallManager calleeManager = callee.getRtmCallManager();
        invitation.remote = new RemoteInvitation(calleeManager, invitation, client.userId);
        listener.onLocalInvitationReceivedByPeer(invitation);
        calleeManager.listener.onRemoteInvitationReceived(invitation.remote);
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (!end(invitation == null ? null : invitation.local, callback)) return;
        listener.onRemoteInvitationAccepted(invitation);
        invitation.local.caller.listener.onLocalInvitationAccepted(invitation.local, invitation.getResponse());
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (!end(invitation == null ? null : invitation.local, callback)) return;
        listener.onRemoteInvitationRefused(invitation);
        invitation.local.caller.listener.onLocalInvitationRefused(invitation.local, invitation.getResponse());
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (!end(invitation, callback)) return;
        listener.onLocalInvitationCanceled(invitation);
        invitation.remote.callee.listener.onRemoteInvitationCanceled(invitation.remote);
    }

    /** An invitation is answered or cancelled once; later calls fail. */
    private static boolean end(LocalInvitation invitation, ResultCallback<Void> callback) {
        boolean pending;
        synchronized (RtmCallManager.class) {
            pending = invitation != null && invitation.remote != null && !invitation.ended;
            if (pending) invitation.ended = true;
        }
        if (pending) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(new ErrorInfo(1, "invitation is not pending"));
        }
        return pending;
    }
}
