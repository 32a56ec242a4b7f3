/*
 * Receives call-signalling and video events as an AGEventHandler, logs each one and passes it on
 * to the app on the main thread. Each handled callback posts a runnable to a main-looper Handler.
 * That runnable checks at run time whether a listener is set, so events run in arrival order and
 * may touch views. Three single-slot listeners split the events: CallInListener for received
 * invitations, CallOutListener for sent ones, RemoteVideoListener for channel and video events;
 * each setter replaces the earlier listener. A received invitation also writes the shared CallInfo
 * from AgoraSDK and may open DialActivity.
 */
package com.velnedor.meetchat.dating.rtc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velnedor.meetchat.dating.activity.DialActivity;
import com.velnedor.meetchat.dating.app.App;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

public class SimpleAGEventHandler implements AGEventHandler {
    /**
     * Bound to the main looper at construction, so posts land on the UI thread whatever thread
     * builds this object.
     */
    private Handler mainHandler;
    private CallInListener callInListener;
    private CallOutListener callOutListener;
    private RemoteVideoListener videoListener;

    /**
     * Protected, so outside this package only subclasses can create one; AgoraSDK makes one in
     * notifyInitResult.
     */
    protected SimpleAGEventHandler() {
        mainHandler=new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoginSuccess(String account) {
        Log.d(AgoraSDK.TAG, "onLoginSuccess:"+account);
    }

    @Override
    public void onLoginFailed(String account,ErrorInfo errorInfo) {
        // errorInfo is dereferenced for the log, so a null value would throw.
        Log.d(AgoraSDK.TAG, "onLoginFailed:"+errorInfo.toString());
    }

    @Override
    public void onInvitationReceived(RemoteInvitation invitation) {
        // Runs on the SDK's calling thread, so remoteInvitation is stored before any posted work
        // runs.
        CallInfo callInfo = AgoraSDK.getInstance().getCallInfo();
        // A stored invitation means a call is already in progress; the new one goes only to
        // onNewInvitation and is not stored. Example: A calls, then B calls; CallInfo keeps A and
        // B is reported to callInListener.
        if (callInfo.remoteInvitation != null) {
            Log.d(AgoraSDK.TAG, "onInvitationReceived busy");
            postToMain(()->notifyNewInvitation(invitation));
            return;
        }
        Log.d(AgoraSDK.TAG, "onInvitationReceived");
        // Stored first so AgoraSDK.acceptInvitation and refuseCall can find it once DialActivity
        // is showing.
        callInfo.remoteInvitation = invitation;
        postToMain(()-> showDialActivity());
    }



    private void notifyNewInvitation(RemoteInvitation invitation)
    {
        if(callInListener!=null){
            callInListener.onNewInvitation(invitation);
        }
    }

    private static void showDialActivity() {
        // Started from the application context, not an activity.
        DialActivity.startDialIn(App.getInstance());
    }

    @Override
    public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
        Log.d(AgoraSDK.TAG, "onRemoteInvitationAccepted");
        // Goes to callInListener, since it concerns an invitation this side received.
        postToMain(()->notifyAcceptSuccess(invitation));
    }

    private void notifyAcceptSuccess(RemoteInvitation invitation)
    {
        if(callInListener!=null){
            callInListener.onAcceptSuccess(invitation);
        }
    }

    @Override
    public void onExtraCallback(int type, Object... data) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.d(AgoraSDK.TAG, "onUserJoined "+uid+" "+elapsed);
        postToMain(()->userJoined(uid,elapsed));
    }

    private void userJoined(int uid,int elapsed)
    {
        if(videoListener!=null){
            videoListener.onUserJoined(uid,elapsed);
        }
    }


    @Override
    public void onLocalInvitationFailure(LocalInvitation invitation, int err) {
        Log.d(AgoraSDK.TAG, "onLocalInvitationFailure "+err);
        // Failures of invitations sent from this side go to callOutListener; failures of received
        // ones reach callInListener through onRemoteInvitationFailure.
        postToMain(()->notifyLocalFailure(invitation,err));
    }

    private void notifyLocalFailure(LocalInvitation invitation, int err) {
        if(callOutListener!=null){
            callOutListener.onFailure(invitation,err);
        }
    }

    @Override
    public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
        Log.d(AgoraSDK.TAG, "onRemoteInvitationCanceled ");
        postToMain(()->remoteInvitationCanceled(invitation));
    }

    private void remoteInvitationCanceled(RemoteInvitation invitation)
    {
        if(callInListener!=null){
            callInListener.onCanceled(invitation);
        }
    }

    @Override
    public void onRemoteInvitationFailure(RemoteInvitation invitation, int err) {
        Log.d(AgoraSDK.TAG, "onRemoteInvitationFailure "+err);
        postToMain(()->notifyRemoteFailure(invitation,err));
    }

    private void notifyRemoteFailure(RemoteInvitation invitation,int err) {
        if(callInListener!=null){
            callInListener.onFailure(invitation,err);
        }
    }


    @Override
    public void onInvitationRefused(RemoteInvitation invitation) {
        Log.d(AgoraSDK.TAG, "onInvitationRefused");
        postToMain(()->notifyRefuseSuccess(invitation));
    }

    private void notifyRefuseSuccess(RemoteInvitation invitation)
    {
        if(callInListener!=null){
            callInListener.onRefuseSuccess(invitation);
        }
    }

    @Override
    public void onInvitationReceivedByPeer(LocalInvitation invitation) {
        Log.d(AgoraSDK.TAG, "onInvitationReceivedByPeer");
        postToMain(()->notifyReceivedByPeer(invitation));
    }

    private void notifyReceivedByPeer(LocalInvitation invitation) {
        if(callOutListener!=null){
            callOutListener.onReceivedByPeer(invitation);
        }
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        Log.d(AgoraSDK.TAG, "onLocalInvitationAccepted");
        postToMain(()->notifyAccepted(invitation,response));
    }

    private void notifyAccepted(LocalInvitation invitation, String response) {
        if(callOutListener!=null){
            callOutListener.onAccepted(invitation,response);
        }
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
        Log.d(AgoraSDK.TAG, "onLocalInvitationRefused");
        postToMain(()->notifyRefused(invitation,response));
    }

    private void notifyRefused(LocalInvitation invitation, String response) {
        if(callOutListener!=null){
            callOutListener.onRefused(invitation,response);
        }
    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {
        Log.d(AgoraSDK.TAG, "onLocalInvitationCanceled");
        postToMain(()->notifyLocalCanceled(invitation));
    }

    private void notifyLocalCanceled(LocalInvitation invitation) {
        if(callOutListener!=null){
            callOutListener.onCanceled(invitation);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(AgoraSDK.TAG, "onFirstRemoteVideoDecoded "+width+"*"+height+" uid:"+uid+" "+elapsed);
        postToMain(()-> notifyFirstVideoDecoded(uid,width,height,elapsed));
    }

    private void notifyFirstVideoDecoded(int uid, int width, int height, int elapsed)
    {
        if(videoListener!=null){
            videoListener.onFirstVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(AgoraSDK.TAG, "onJoinChannelSuccess "+channel+" uid:"+uid+" "+elapsed);
        postToMain(()->notifyJoinSuccess(channel, uid, elapsed));
    }

    private void notifyJoinSuccess(String channel, int uid, int elapsed)
    {
        if(videoListener!=null){
            videoListener.onJoinSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // uid and reason are joined with no separator, so uid 12 and reason 1 log as "121".
        Log.d(AgoraSDK.TAG, "onUserOffline "+uid+reason);
        postToMain(()->notifyUserOffline(uid, reason));
    }

    private void notifyUserOffline(int uid, int reason)
    {
        if(videoListener!=null){
            videoListener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    @Override
    public void onPeerOnlineStatusQueried(String peerId, boolean isOnline) {

    }

    /**
     * Handler.post appends to the main looper's queue, so runnables run one at a time in posting
     * order.
     */
    private void postToMain(Runnable r)
    {
        mainHandler.post(r);
    }

    public void setCallOutListener(CallOutListener callOutListener)
    {
        this.callOutListener=callOutListener;
    }

    public void setCallInListener(CallInListener callInListener)
    {
        this.callInListener=callInListener;
    }

    /**
     * Events for an invitation received from a peer.
     */
    public interface CallInListener{
         void onRefuseSuccess(RemoteInvitation invitation);

         void onCanceled(RemoteInvitation invitation);

         void onAcceptSuccess(RemoteInvitation invitation);

         void onFailure(RemoteInvitation invitation, int err);

         void onNewInvitation(RemoteInvitation invitation);
    }
    /**
     * Events for an invitation this side sent.
     */
    public interface CallOutListener{
        void onReceivedByPeer(LocalInvitation invitation);
        void onFailure(LocalInvitation invitation, int err);
        void onCanceled(LocalInvitation invitation);
        void onAccepted(LocalInvitation invitation, String response);
        void onRefused(LocalInvitation invitation, String response);
    }

    public void setVideoListener(RemoteVideoListener videoListener)
    {
        this.videoListener=videoListener;
    }

    /**
     * A class with empty bodies rather than an interface, so a subclass overrides only the events
     * it needs.
     */
    public static class RemoteVideoListener
    {
        public void onFirstVideoDecoded(int uid, int width, int height, int elapsed)
        {}
        public void onJoinSuccess(String channel, int uid, int elapsed)
        {}

        public void onUserJoined(int uid, int elapsed)
        {

        }

        public void onUserOffline(int uid,int reason)
        {

        }
    }
}
