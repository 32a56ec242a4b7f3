// Stand-in for the Agora RTC event handler (io.agora.rtc:full-sdk).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * Empty here; in the SDK it carries call duration and traffic counts.
     */
    public static class RtcStats {
    }

    public static class LastmileProbeResult {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onError(int err) {
    }
}
