// Stand-in for the Agora RTM client (io.agora.rtm:rtm-sdk): logged-in clients of one process reach each other.
package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    private static final Map<String, RtmClient> online = new HashMap<>();
    final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    static RtmClient find(String userId) {
        synchronized (online) {
            return online.get(userId);
        }
    }

    /** Any token is taken: login succeeds and the user is online until logout. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        // Unlike the SDK, onConnectionStateChanged never fires on login or logout.
        synchronized (online) {
            this.userId = userId;
            online.put(userId, this);
        }
        callback.onSuccess(null);
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (online) {
            if (userId != null && online.get(userId) == this) online.remove(userId);
        }
        callback.onSuccess(null);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> callback) {
        RtmClient peer = find(peerId);
        if (peer == null || find(userId) != this) {
            callback.onFailure(new ErrorInfo(3, "peer unreachable"));
            return;
        }
        RtmMessage copy = new RtmMessage();
        copy.setText(message.getText());
        callback.onSuccess(null);
        // Delivered at once on the sender's thread, where the SDK delivers on its own.
        peer.listener.onMessageReceived(copy, userId);
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> status = new HashMap<>();
        for (String peerId : peerIds) {
            status.put(peerId, find(peerId) != null);
        }
        callback.onSuccess(status);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        // The listener is dropped, so no member or message events arrive.
        return new RtmChannel(channelId);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }
}
