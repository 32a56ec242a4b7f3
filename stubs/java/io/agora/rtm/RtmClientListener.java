// Stand-in for the Agora RTM client listener (io.agora.rtm:rtm-sdk); every method may be left out.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    default void onConnectionStateChanged(int state, int reason) {
    }

    default void onMessageReceived(RtmMessage message, String peerId) {
    }

    default void onTokenExpired() {
    }

    default void onPeersOnlineStatusChanged(Map<String, Integer> status) {
    }
}
