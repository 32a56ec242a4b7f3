// Stand-in for the Agora RTC engine (io.agora.rtc:full-sdk): no media; engines of one process meet in channels.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The appId is ignored here, while the SDK rejects an invalid one.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.leaveChannel();
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Joining reports success to this engine; the engines already in the channel and this one
     * see each other join, and their (absent) video as decoded.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        // Callbacks run at once on the calling thread, unlike the SDK, which calls back later on
        // its own thread; a uid of 0 stays 0 instead of one being assigned.
        leaveChannel();
        List<RtcEngine> others;
        synchronized (channels) {
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) channels.put(channelName, members = new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
            channel = channelName;
            uid = optionalUid;
        }
        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        for (RtcEngine other : others) {
            other.handler.onUserJoined(optionalUid, 0);
            other.handler.onFirstRemoteVideoDecoded(optionalUid, 0, 0, 0);
            handler.onUserJoined(other.uid, 0);
            handler.onFirstRemoteVideoDecoded(other.uid, 0, 0, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        synchronized (channels) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            if (members == null || !members.remove(this)) return 0;
            if (members.isEmpty()) channels.remove(channel);
            others = new ArrayList<>(members);
            channel = null;
        }
        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        for (RtcEngine other : others) {
            other.handler.onUserOffline(uid, 0);
        }
        return 0;
    }

    /**
     * These only return 0, while the SDK sets up capture and rendering.
     */
    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }
}
