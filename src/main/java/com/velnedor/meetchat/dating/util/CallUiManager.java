package com.velnedor.meetchat.dating.util;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Holds the process's one RTC engine and the video views of a call: the local camera preview and
 * the remote user's video, each moved into whatever layout the current screen gives.
 */
public class CallUiManager {
    private static final String TAG = "CallUiManager";
    private static CallUiManager instance;

    private Context context;
    private RtcEngine rtcEngine;
    private SurfaceView localView;
    private SurfaceView remoteView;
    private RelativeLayout remoteLayout;

    public static synchronized CallUiManager getInstance() {
        if (instance == null) {
            instance = new CallUiManager();
        }
        return instance;
    }

    /**
     * A failed creation is logged and leaves getRtcEngine() null.
     */
    public void init(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext();
        try {
            rtcEngine = RtcEngine.create(this.context, appId, handler);
            rtcEngine.enableVideo();
        } catch (Exception e) {
            Log.e(TAG, "RTC engine not created", e);
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void joinChannel(String token, String channel, int uid) {
        rtcEngine.joinChannel(token, channel, "", uid);
    }

    public void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    public void setupLocalVideo(ViewGroup layout) {
        if (localView == null) {
            localView = RtcEngine.CreateRendererView(context);
            localView.setZOrderMediaOverlay(true);
            rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
        moveTo(localView, layout);
        rtcEngine.startPreview();
    }

    public void stopLocalVideo() {
        rtcEngine.stopPreview();
        moveTo(localView, null);
    }

    /**
     * The layout that shows the remote video, now or once it starts.
     */
    public void setPreviewLayout(RelativeLayout layout) {
        remoteLayout = layout;
        moveTo(remoteView, layout);
    }

    /**
     * Called when the first video frame of user uid arrives: binds a view to that user's video
     * and shows it in the remote layout.
     */
    public void startRingtone(Context context, int uid) {
        moveTo(remoteView, null);
        remoteView = RtcEngine.CreateRendererView(context);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        moveTo(remoteView, remoteLayout);
    }

    public void stopRingtone() {
        moveTo(remoteView, null);
    }

    /**
     * Drops the remote video and its layout when the video screen goes away.
     */
    public void releaseAudio() {
        stopRingtone();
        remoteView = null;
        remoteLayout = null;
    }

    private static void moveTo(View view, ViewGroup layout) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != layout) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (layout != null && view.getParent() == null) {
            layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
