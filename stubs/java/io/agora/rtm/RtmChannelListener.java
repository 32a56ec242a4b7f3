// Stand-in for the Agora RTM channel listener (io.agora.rtm:rtm-sdk); every method may be left out.
package io.agora.rtm;

public interface RtmChannelListener {
    default void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
    }

    default void onMemberJoined(RtmChannelMember member) {
    }

    default void onMemberLeft(RtmChannelMember member) {
    }
}
