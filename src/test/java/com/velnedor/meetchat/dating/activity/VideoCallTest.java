/*
 * Drives video calls between the app, signed in as Anna, and Ben, whose phone is a second RTM
 * client and RTC engine inside the test (Peer). setUp makes both accounts, lets the main screen
 * bring up calling, and waits until Peer sees Anna online. Outgoing calls go through dialBen and
 * talk. Incoming calls are placed by benCalls, which creates the call on the backend and sends it
 * as an RTM invitation. Peer's volatile fields record what Ben's side received, and tests poll
 * them. tearDown destroys the app's SDK and takes Ben offline after each test.
 */
package com.velnedor.meetchat.dating.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.TestHost;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.rtc.PermissionFragment;
import com.velnedor.meetchat.dating.util.CallUiManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Video calls between the app's user (Anna) and Ben, whose phone is a second Agora client here. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /** Ben's phone: an RTM client and an RTC engine of its own. */
    static class Peer implements RtmClientListener, RtmCallEventListener, ResultCallback<Void> {
        /**
         * Ben's RTM client. It receives invitations and messages sent to Ben's account id.
         */
        final RtmClient rtm;
        final RtcEngine rtc = RtcEngine.create(App.getInstance(), "", new IRtcEngineEventHandler() {
        });
        /**
         * Written by SDK callbacks and read by polling lambdas, hence volatile. Each callback
         * overwrites the value, so only the latest is kept.
         */
        volatile RemoteInvitation invitation;
        volatile String message, answer;

        /**
         * The peer is its own client listener, login callback and call listener. It logs in with
         * the account id as its RTM user id.
         */
        Peer(String id) throws Exception {
            rtm = RtmClient.createInstance(App.getInstance(), "", this);
            rtm.login("", id, this);
            rtm.getRtmCallManager().setEventListener(this);
        }

        /**
         * Tests reset this to null between calls, so each wait sees a new invitation.
         */
        public void onRemoteInvitationReceived(RemoteInvitation i) {
            invitation = i;
        }

        /**
         * Ben's side records a caller who withdrew the call.
         */
        public void onRemoteInvitationCanceled(RemoteInvitation i) {
            answer = "canceled";
        }

        /**
         * Called when Anna answers Ben's invitation.
         */
        public void onLocalInvitationAccepted(LocalInvitation i, String response) {
            answer = "accepted";
        }

        /**
         * Called when Anna turns Ben's invitation down.
         */
        public void onLocalInvitationRefused(LocalInvitation i, String response) {
            answer = "refused";
        }

        /**
         * Keeps the text of the latest peer message, for example a gift.
         */
        public void onMessageReceived(RtmMessage m, String peerId) {
            message = m.getText();
        }

        /**
         * Results of login, logout and invitation calls are ignored. Tests watch the listener
         * fields instead.
         */
        public void onSuccess(Void v) {
        }

        public void onFailure(ErrorInfo e) {
        }
    }

    private JsonObject ben, anna;
    private Peer peer;

    @Before
    public void setUp() throws Exception {
        TestHost.freshInstall();
        // Calling permissions are granted up front, so no permission prompt appears.
        shadowOf(App.getInstance()).grantPermissions(PermissionFragment.permissions);
        // Every media source reports a 60000 ms duration and no preparation delay, so ringtones
        // and gift sounds can play on the host.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ben = TestHost.signUp("ben@example.org", "secret1", "Ben", 1);
        anna = TestHost.signUp("anna@example.org", "secret1", "Anna", 2);
        peer = new Peer(id(ben));
        TestHost.signInApp("anna@example.org", "secret1");
        // the main screen sets calling up: permissions, engine, RTM login as the account id
        Robolectric.buildActivity(WeMainActivity.class).setup();
        // Anna's RTM login is checked from Ben's side, since he queries her status.
        assertTrue(TestHost.runUntil(() -> AgoraSDK.getInstance().isEngineReady() && online(id(anna))));
        // Clears the starts made during setUp, so next sees only what the test itself causes.
        shadowOf(App.getInstance()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // The app's SDK goes first, then Ben's client logs out and both engines leave their
        // channels, so no call carries into the next test.
        AgoraSDK.getInstance().destroy();
        peer.rtm.logout(peer);
        peer.rtc.leaveChannel();
        CallUiManager.getInstance().getRtcEngine().leaveChannel();
    }

    /**
     * RTM user ids are strings, so the account id is read as a string.
     */
    static String id(JsonObject auth) {
        return auth.get("accountId").getAsString();
    }

    private boolean online(String id) {
        // The array lets the anonymous callback set the result.
        final boolean[] on = new boolean[1];
        peer.rtm.queryPeersOnlineStatus(Collections.singleton(id), new ResultCallback<java.util.Map<String, Boolean>>() {
            public void onSuccess(java.util.Map<String, Boolean> s) {
                on[0] = s.get(id);
            }

            public void onFailure(ErrorInfo e) {
            }
        });
        // Returns whatever the callback stored before queryPeersOnlineStatus returned. Until then
        // it is false, so it is polled, as setUp does.
        return on[0];
    }

    private Intent next() throws Exception {
        return TestHost.nextStarted();
    }

    /** Anna opens Ben's profile and taps the video button; the dial screen starts. */
    private Activity dialBen() throws Exception {
        // The "main" origin is the one that shows the video button.
        Activity profile = Robolectric.buildActivity(WeUserProfileActivity.class,
                WeUserProfileActivity.createIntent(App.getInstance(), "main", Long.parseLong(id(ben)))).setup().get();
        profile.findViewById(R.id.fb_video).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(DialActivity.class.getName(), dial.getComponent().getClassName());
        return Robolectric.buildActivity(DialActivity.class, dial).setup().get();
    }

    @Test
    public void freeCallRingsBenAndHisAnswerOpensTheTalk() throws Exception {
        Activity dial = dialBen();
        // The invitation reaching Ben's client shows the call left the app, with Anna as the
        // caller.
        assertTrue(TestHost.runUntil(() -> peer.invitation != null));
        assertEquals(id(anna), peer.invitation.getCallerId());
        assertEquals("Ben", ((TextView) dial.findViewById(R.id.tvName)).getText().toString());
        // Ben's acceptance reaches the dial screen, which starts the talk screen and finishes.
        peer.rtm.getRtmCallManager().acceptRemoteInvitation(peer.invitation, peer);
        Intent talk = next();
        assertEquals(TalkingActivity.class.getName(), talk.getComponent().getClassName());
        assertTrue(dial.isFinishing());
    }

    @Test
    public void refusedOrCancelledCallClosesTheDialScreen() throws Exception {
        Activity dial = dialBen();
        assertTrue(TestHost.runUntil(() -> peer.invitation != null));
        peer.rtm.getRtmCallManager().refuseRemoteInvitation(peer.invitation, peer);
        assertTrue(TestHost.runUntil(dial::isFinishing));
        // Cleared so the second dial's wait cannot pass on the first invitation.
        peer.invitation = null;
        dial = dialBen();
        assertTrue(TestHost.runUntil(() -> peer.invitation != null));
        // Anna hangs up her own outgoing call, and Ben's side sees it as canceled.
        dial.findViewById(R.id.btnRefuse).performClick();
        assertTrue(TestHost.runUntil(() -> "canceled".equals(peer.answer)));
        assertTrue(dial.isFinishing());
        // Neither ending starts the talk screen.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    @Test
    public void withoutFreeCallOrCoinsTheCallOffersTheBalancePage() throws Exception {
        // Spends Anna's free call on the backend and then signs in again. She has neither a free
        // call nor coins.
        TestHost.as(anna, "account.subFreeCall.inc.php");
        TestHost.signInApp("anna@example.org", "secret1");
        dialBen();
        clickBuy();
        // The balance page is told that this purchase entry came from a call.
        assertEquals("entry_chat_call", next().getStringExtra(WeBalanceActivity.EXTRA_PURCHASE_COIN_SHOW));
        // No invitation goes out without a way to pay.
        assertNull(peer.invitation);
    }

    private void clickBuy() throws Exception {
        final AlertDialog[] alert = new AlertDialog[1];
        assertTrue(TestHost.runUntil(() -> {
            // Goes through every shown dialog and keeps the last androidx AlertDialog, skipping
            // other dialog types.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                alert[0] = d instanceof AlertDialog ? (AlertDialog) d : alert[0];
            }
            return alert[0] != null;
        }));
        alert[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Ben calls Anna from his phone: a call made on the backend, the invitation carrying his profile. */
    private void benCalls() throws Exception {
        // The backend creates the call and returns its channel. Ben's id and name are added as a
        // profile, and the whole JSON becomes the invitation's content.
        JsonObject call = TestHost.as(ben, "videoChat.createCall.inc.php", "profileId", id(anna));
        JsonObject me = new JsonObject();
        me.addProperty("id", Long.parseLong(id(ben)));
        me.addProperty("fullname", "Ben");
        call.add("profile", me);
        LocalInvitation invitation = peer.rtm.getRtmCallManager().createLocalInvitation(id(anna));
        invitation.setChannelId(call.get("channel").getAsString());
        invitation.setContent(call.toString());
        peer.rtm.getRtmCallManager().sendLocalInvitation(invitation, peer);
    }

    @Test
    public void incomingCallOpensTheDialScreenToRefuseOrAnswer() throws Exception {
        benCalls();
        Intent in = next();
        // The default of true makes a missing extra fail. Incoming calls must set extra_is_dial to
        // false.
        assertFalse(in.getBooleanExtra("extra_is_dial", true));
        ActivityController<DialActivity> dial = Robolectric.buildActivity(DialActivity.class, in).setup();
        assertEquals("Ben", ((TextView) dial.get().findViewById(R.id.tvName)).getText().toString());
        // Refusing on Anna's side reaches Ben's client as a refusal.
        dial.get().findViewById(R.id.btnRefuse).performClick();
        assertTrue(TestHost.runUntil(() -> "refused".equals(peer.answer)));
        assertTrue(dial.get().isFinishing());
        // The first dial screen is destroyed before Ben calls again.
        dial.destroy();
        benCalls();
        dial = Robolectric.buildActivity(DialActivity.class, next()).setup();
        dial.get().findViewById(R.id.btnPickup).performClick();
        assertTrue(TestHost.runUntil(() -> "accepted".equals(peer.answer)));
        // The talk screen's params mark the call as incoming and name Ben as the other side.
        TalkingActivity.TalkingParams params = next().getParcelableExtra("params");
        assertFalse(params.isCallOut);
        assertEquals(Long.parseLong(id(ben)), params.realProfileId);
    }

    /** Anna calls Ben, he answers and his phone joins the call's channel; her call screen connects. */
    private ActivityController<TalkingActivity> talk() throws Exception {
        dialBen();
        assertTrue(TestHost.runUntil(() -> peer.invitation != null));
        peer.rtm.getRtmCallManager().acceptRemoteInvitation(peer.invitation, peer);
        Intent intent = next();
        // Ben joins the invitation's channel with his account id as the RTC uid. The id must fit
        // in an int.
        peer.rtc.joinChannel("", peer.invitation.getChannelId(), "", Integer.parseInt(id(ben)));
        ActivityController<TalkingActivity> talk = Robolectric.buildActivity(TalkingActivity.class, intent).setup();
        TextView log = talk.get().findViewById(R.id.tvLog);
        // The log text is taken to clear once the talk screen has connected.
        assertTrue(TestHost.runUntil(() -> log.getText().length() == 0));
        return talk;
    }

    /** Ben's phone reports the call in progress; true once the backend answers that it has ended. */
    private boolean ended(String chatId) {
        try {
            // Reports status 2 as Ben. The result is true when the reply's endCall is 1. Checked
            // exceptions are wrapped so this can run inside a polling lambda.
            return TestHost.as(ben, "videoChat.updateStatus.inc.php", "chatId", chatId, "chatStatus", "2").get("endCall").getAsInt() == 1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void paidTalkIsChargedEachMinuteWarnsWhenLowAndEndsWhenCoinsRunOut() throws Exception {
        String token = anna.get("accessToken").getAsString();
        // Anna loses her free call and gets 100 coins through direct posts with her token. She
        // then signs in again.
        TestHost.post("account.subFreeCall.inc.php", "accountId", id(anna), "accessToken", token);
        TestHost.post("account.addFunds.inc.php", "accountId", id(anna), "accessToken", token, "funds", "100", "source", "0");
        TestHost.signInApp("anna@example.org", "secret1");
        ActivityController<TalkingActivity> talk = talk();
        String chatId = talk.get().getIntent().<TalkingActivity.TalkingParams>getParcelableExtra("params").chatId;
        // Advances the main looper's clock by 20 s of call time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The balance drops from 100 to 40, so 60 coins have been charged by then.
        assertTrue(TestHost.runUntil(() -> App.getInstance().getBalance() == 40));
        // The low-coins warning offers a way to buy more. The call stays open while the balance
        // page is shown.
        clickBuy();
        assertEquals(WeBalanceActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(talk.get().isFinishing());
        // After another 60 s the call screen finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(talk.get().isFinishing());
        talk.destroy();
        // Ben's updates report the call as ended once the app has closed it on the backend.
        assertTrue(TestHost.runUntil(() -> ended(chatId)));
    }

    @Test
    public void giftInTheCallPlaysOnBothSides() throws Exception {
        // 600 coins are enough to send a gift during the call.
        TestHost.as(anna, "account.addFunds.inc.php", "funds", "600", "source", "0");
        TestHost.signInApp("anna@example.org", "secret1");
        TalkingActivity talk = talk().get();
        talk.findViewById(R.id.sendGift).performClick();
        ViewPager pager = talk.findViewById(R.id.giftSender);
        assertTrue(TestHost.runUntil(() -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0));
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // On failure, the message shows the balance and the last toast.
        assertTrue("balance " + App.getInstance().getBalance() + ", toast " + ShadowToast.getTextOfLatestToast(),
                TestHost.runUntil(() -> peer.message != null));
        assertTrue(peer.message, peer.message.startsWith("CIAOGift://"));
        // Sending the gift took coins.
        assertTrue(App.getInstance().getBalance() < 600);
        View svga = talk.findViewById(R.id.svgaImage);
        assertEquals(View.VISIBLE, svga.getVisibility());
        // Hidden again so the effect of Ben's incoming gift can be seen.
        svga.setVisibility(View.GONE);
        // Ben sends a message with the gift prefix, and Anna's screen shows the effect again.
        RtmMessage gift = peer.rtm.createMessage();
        gift.setText("CIAOGift://");
        peer.rtm.sendMessageToPeer(id(anna), gift, peer);
        assertTrue(TestHost.runUntil(() -> svga.getVisibility() == View.VISIBLE));
    }
}
