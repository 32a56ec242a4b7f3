/*
 * Runs a one-to-one video call screen. start() passes a Parcelable TalkingParams, and onCreate
 * reads it, joins the RTC channel and subscribes to EventBus gift events. The first decoded remote
 * frame marks the call as joined and starts the chronometer; for outgoing calls it also sends
 * status 1. On an outgoing call, each chronometer tick enforces the free-call length and
 * periodically checks coins, sending status 2. onDestroy sends status 3, but only once the call
 * has joined. Gifts from the cache fill a pager, and sending one updates the balance, plays an
 * animation and messages the peer.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.GiftPagerAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.holder.ValueTriple;
import com.velnedor.meetchat.dating.common.response.CallStatusBean;
import com.velnedor.meetchat.dating.common.response.SendGiftBean;
import com.velnedor.meetchat.dating.dialogs.ProfileReportDialog;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.rtc.SimpleAGEventHandler;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.GiftHelper;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.util.WeCallback;
import com.velnedor.meetchat.dating.view.ChronometerText;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Implements the report dialog's positive listener, so the report type the user picks comes back
 * through onProfileReport.
 */
public class TalkingActivity extends ActivityBase implements ProfileReportDialog.AlertPositiveListener {

    private SimpleDraweeView avatar;
    private TextView tvFullName, tvCity;
    private RelativeLayout remoteContainer, localContainer;
    /**
     * Stays null only when onCreate finishes early on a restored instance, which is what onDestroy
     * tests before tearing anything down.
     */
    private TalkingParams params;
    private DotsIndicator dotsIndicator;
    private ChronometerText chronometer;
    private ViewPager giftSender;
    private TextView tvCoins, tvHot, tvLog;
    private ViewGroup giftContainer;
    private SVGAImageView svgaImage;
    /**
     * Taken once in initData; reportCallConnected later lowers the stored count but does not
     * change this flag, so the free-call limit and the flag sent with status reports hold for the
     * whole call.
     */
    private boolean freeCallAvailable;

    /**
     * The params object travels as the "params" extra, and initData reads it back under the same
     * key through TalkingParams.CREATOR.
     */
    public static void start(Context context, TalkingParams params) {
        Intent intent = new Intent(context, TalkingActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance is closed at once without joining or registering, so params stays
        // null and onDestroy skips its teardown.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_talking);
        // Order matters: initData writes profile text into views that initViews looks up, and
        // joinChannel reads the channel and token that initData loads.
        initViews();
        initData();
        joinChannel();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finished in onCreate before anything was set up
        if (params == null) {
            return;
        }
        AgoraSDK.getInstance().setChannelId(params.channel);
        // The listener is cleared so RTC callbacks such as onUserOffline no longer reach this
        // finished activity.
        AgoraSDK.getInstance().setVideoListener(null);
        chronometer.stop();
        // Sends status 3 only if a remote frame was decoded; calls that never connected report
        // nothing.
        reportCallEnd();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueTriple data) {
        // Events whose level is 0, or whose count differs from the peer's realProfileId, are
        // ignored; otherwise the animation named by label plays.
        if (data.level == 0 || data.count != params.realProfileId) {
            return;
        }
        GiftHelper.playGiftAnimation(svgaImage, data.label);
    }

    /**
     * Set only in onFirstVideoDecoded; it gates the end-of-call report.
     */
    private boolean joined = false;

    private void joinChannel() {
        showLog("joining...");
        // Joins with the channel and token from params, then installs the listener that drives the
        // rest of the call.
        AgoraSDK.getInstance().joinChannel(params.channel, params.token);
        AgoraSDK.getInstance().setVideoListener(new SimpleAGEventHandler.RemoteVideoListener() {

            @Override
            public void onJoinSuccess(String channel, int uid, int elapsed) {
                super.onJoinSuccess(channel, uid, elapsed);
                showLog("join success in " + elapsed + " ms");
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                showLog("peer joined in " + elapsed + " ms");
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                showLog("peer is offline " + reason);
                // A peer going offline ends the call here; onDestroy then stops the chronometer
                // and reports the end.
                finish();
            }

            @Override
            public void onFirstVideoDecoded(int uid, int width, int height, int elapsed) {
                super.onFirstVideoDecoded(uid, width, height, elapsed);
                // The call counts as connected only when the first remote frame decodes, not when
                // the peer joins; remote and local views are attached at this point.
                AgoraSDK.getInstance().startRingtone(TalkingActivity.this, uid);
                AgoraSDK.getInstance().setPreviewLayout(remoteContainer);
                AgoraSDK.getInstance().startPreview(localContainer);
                showLog("");
                // Only the caller reports the connection and uses up a free call.
                if (params.isCallOut) {
                    reportCallConnected();
                }
                joined = true;
                // The base is set to now, so chronometer ticks count seconds since the first
                // remote frame.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }

        });
    }

    private void initData() {
        // profileId is used only for the cached profile header; realProfileId is the peer id used
        // for gifts, reports and status calls.
        params = getIntent().getParcelableExtra("params");
        Profile profile = WeCache.getProfile(params.profileId);
        if (profile != null) {
            avatar.setImageURI(profile.getLowPhotoUrl());
            tvFullName.setText(profile.getFullname());
            tvCity.setText(profile.getCity());
        }
        // True when the account has at least one free call left at the moment the screen opens.
        freeCallAvailable = App.getInstance().getAccount().getFree_call_count() > 0;
    }

    private void initViews() {
        tvLog = findViewById(R.id.tvLog);
        dotsIndicator = findViewById(R.id.dotsIndicator);
        remoteContainer = findViewById(R.id.remoteContainer);
        tvFullName = findViewById(R.id.tvFullName);

        svgaImage = findViewById(R.id.svgaImage);

        avatar = findViewById(R.id.avatar);
        tvCity = findViewById(R.id.tvCity);
        avatar = findViewById(R.id.avatar);

        chronometer = findViewById(R.id.chronometer);
        giftSender = findViewById(R.id.giftSender);

        tvCoins = findViewById(R.id.tvCoins);
        tvHot = findViewById(R.id.tvHot);
        giftContainer = findViewById(R.id.giftContainer);
        localContainer = findViewById(R.id.localContainer);

        remoteContainer.setKeepScreenOn(true);
        tvHot.getPaint().setUnderlineText(true);

        // Observes the account row by the current account id, so the coin label refreshes whenever
        // the stored balance changes; a null account leaves the label as it is.
        WeDataBase.getInstance().getAccountDao().getLiveAccount(App.getInstance().getAccountId())
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        showBalance((Account) o);
                    }

                    public void showBalance(Account account) {
                        if (account != null) {
                            tvCoins.setText(String.valueOf(account.getBalance()));
                        }
                    }
                });
        // Both purchase views open the balance screen with the same entry tag.
        findViewById(R.id.purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeBalanceActivity.launch(v.getContext(), "entry_video_call");
            }
        });
        findViewById(R.id.purchaseIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeBalanceActivity.launch(v.getContext(), "entry_video_call");
            }
        });
        findViewById(R.id.sendGift).setOnClickListener(this::showGiftPanel);
        findViewById(R.id.videoReport).setOnClickListener(this::showReportDialog);
        findViewById(R.id.videoExit).setOnClickListener(this::exitCall);
        chronometer.setOnChronometerTickListener(this::onChronoTick);
        // The gift pager is filled when the cache hands gifts to setupGifts.
        WeCache.loadGifts(this::setupGifts);
        // Tapping the remote video closes the gift panel.
        remoteContainer.setOnClickListener(this::hideGiftPanel);
        AppUtil.isProxyEnabled();
    }

    private void showGiftPanel(View view) {
        giftContainer.setVisibility(View.VISIBLE);
    }

    private void showReportDialog(View view) {
        ProfileReportDialog dialog = new ProfileReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "alert_dialog_profile_report");
    }

    private void exitCall(View view) {
        finish();
    }

    private void onChronoTick(ChronometerText chronometer) {
        // Limits and balance checks apply only to the caller; the callee's ticks do nothing.
        if (!params.isCallOut) {
            return;
        }
        long now = chronometer.getNow();
        long base = chronometer.getBase();
        // Whole seconds since the base, e.g. now − base = 65400 ms gives tick 65.
        int tick = (int) ((now - base) / 1000);

        Log.d(AgoraSDK.TAG, "ticker:" + tick);

        int free_call_dur = App.getInstance().getAccount().getFree_call_dur();
        // With a free call, the call ends once tick reaches the account's free-call duration, e.g.
        // 60 ends it at the 60th second.
        if (freeCallAvailable && tick >= free_call_dur) {
            finish();
            return;
        }
        // check the balance once a minute during an outgoing call
        if (tick % 60 == 20) {
            // This fires at ticks 20, 80, 140 and so on; tick 0 never triggers it.
            checkCoinBalance();
        }
    }

    /**
     * The adapter lays gifts out with the video grid item, and the dots indicator follows the same
     * pager.
     */
    private void setupGifts(List gifts) {
        GiftPagerAdapter adapter = new GiftPagerAdapter(gifts, R.layout.grid_item_gift_video);
        adapter.setOnGiftClickListener(this::sendGift);
        giftSender.setAdapter(adapter);
        dotsIndicator.setViewPager(giftSender);
    }

    private void sendGift(View view, final Gift gift) {
        // The server call goes to the peer's realProfileId; nothing local happens unless it
        // succeeds.
        GiftHelper.sendGiftWithCallback(view.getContext(), gift, params.realProfileId, new ApiCallback<SendGiftBean>() {
            @Override
            public void onSuccess(@NonNull Call<SendGiftBean> call, @NonNull SendGiftBean data) {
                // The balance from the response replaces the local one before the animation and
                // the peer message.
                App.getInstance().setBalance(data.balance);
                GiftHelper.playGiftAnimation(svgaImage, gift);
                // The peer receives the gift as a text message: the fixed prefix followed by the
                // gift's resource URL.
                AgoraSDK.getInstance().sendMessage(params.realProfileId, "CIAOGift://" + gift.getResUrl());
            }
        });
    }

    private void hideGiftPanel(View view) {
        giftContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When the gift panel is open, the first back press only closes it.
        if (giftContainer.getVisibility() == View.VISIBLE) {
            giftContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local preview follows visibility: it starts on every resume and stops on every
        // pause.
        AgoraSDK.getInstance().startPreview(localContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AgoraSDK.getInstance().stopPreview();
    }

    private void reportCallConnected() {
        EventTracker.getInstance(this).logEvent("call_connect_success");

        Account account = App.getInstance().getAccount();
        // Lowers the stored free-call count by one and saves it before status 1 goes out.
        account.setFree_call_count(account.getFree_call_count() - 1);
        account.saveData();

        // The connect response is discarded.
        updateCallStatus(1, TalkingActivity::ignoreStatusOnConnect);
    }

    private void reportCallEnd() {
        // Guard for calls that ended before any remote frame was decoded.
        if (!joined) return;

        updateCallStatus(3, TalkingActivity::ignoreStatusOnEnd);
    }

    private void checkCoinBalance() {
        long price = params.price;
        long balance = App.getInstance().getBalance();
        // With price 30: balance 25 finishes without a status request; 45 shows the warning dialog
        // and sends status 2; 70 only sends status 2.
        if (balance < price) {
            finish();
            return;
        }

        if (balance < price * 2) {
            showCoinRunOutDialog();
        }

        updateCallStatus(2, this::handleCallStatus);
    }

    /**
     * Receives status 2 results; null means the request failed, and nothing changes.
     */
    private void handleCallStatus(CallStatusBean data) {
        if (data == null) {
            return;
        }
        if (!data.error) {
            // The balance is taken only when the response has no error flag, and it is narrowed to
            // int.
            App.getInstance().setBalance((int) data.balance);
        }
        // An endCall of 1 finishes the call whether or not the error flag is set.
        if (data.endCall == 1) {
            finish();
        }
    }

    // status: 1 connected, 2 in progress, 3 ended
    private void updateCallStatus(int status, WeCallback.Callback<CallStatusBean> callback) {
        // The caller is always the source: an outgoing call sends own account → peer, and an
        // incoming one sends peer → own account.
        long src, dst;
        if (params.isCallOut) {
            src = App.getInstance().getAccountId();
            dst = params.realProfileId;
        } else {
            src = params.realProfileId;
            dst = App.getInstance().getAccountId();
        }
        // The free-call flag goes out as 1 or 0, together with chat id, channel and status.
        ApiClient.getService().updateCallStatus(params.chatId, params.channel, src, dst, freeCallAvailable ? 1 : 0, status)
                .enqueue(new ApiCallback<CallStatusBean>() {
                    @Override
                    public void onSuccess(@NonNull Call<CallStatusBean> call, @NonNull CallStatusBean response) {
                        callback.onCallback(response);
                    }

                    @Override
                    public void onError(@NonNull Call<CallStatusBean> call, @NonNull Throwable t) {
                        super.onError(call, t);
                        // Errors reach the callback as null, so every callback passed in must
                        // handle null.
                        callback.onCallback(null);
                    }
                });
    }

    private void showCoinRunOutDialog() {
        EventTracker.getInstance(this).logEvent("call_coinrunout_window_show");
        // Shown again on each per-minute check while the balance stays below twice the price;
        // Cancel just dismisses it.
        new AlertDialog.Builder(this)
                .setMessage(R.string.call_coins_running_over)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.buy, this::onBuyClick)
                .show();
    }

    private void onBuyClick(DialogInterface dialog, int which) {
        // Opens the balance screen with a different entry tag than the in-call purchase buttons.
        WeBalanceActivity.launch(this, "entry_chat_call");
    }

    private void showLog(String msg) {
        tvLog.setText(msg);
    }

    /**
     * No-op callbacks for status 1 and 3, whose responses are not used.
     */
    private static void ignoreStatusOnConnect(CallStatusBean data) {
        // do nothing
    }

    private static void ignoreStatusOnEnd(CallStatusBean data) {
        // do nothing
    }

    @Override
    public void onProfileReport(int type) {
        // Reports the peer's realProfileId with the type chosen in ProfileReportDialog.
        ProfileReportUtil.reportProfile(params.realProfileId, type);
    }

    @Keep
    public static class TalkingParams implements Parcelable {

        /**
         * The fields are package-private, so the caller fills them directly before start().
         */
        boolean isCallOut;
        long profileId;
        long realProfileId;
        long price;
        String channel;
        String token;
        String chatId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in TalkingParams(Parcel) field for field;
            // the boolean travels as one byte.
            dest.writeByte(this.isCallOut ? (byte) 1 : (byte) 0);
            dest.writeLong(this.profileId);
            dest.writeLong(this.realProfileId);
            dest.writeLong(this.price);
            dest.writeString(this.channel);
            dest.writeString(this.token);
            dest.writeString(this.chatId);
        }

        public TalkingParams() {
        }

        protected TalkingParams(Parcel in) {
            this.isCallOut = in.readByte() != 0;
            this.profileId = in.readLong();
            this.realProfileId = in.readLong();
            this.price = in.readLong();
            this.channel = in.readString();
            this.token = in.readString();
            this.chatId = in.readString();
        }

        /**
         * getParcelableExtra in initData rebuilds the params through this creator.
         */
        public static final Parcelable.Creator<TalkingParams> CREATOR = new Parcelable.Creator<TalkingParams>() {
            @Override
            public TalkingParams createFromParcel(Parcel source) {
                return new TalkingParams(source);
            }

            @Override
            public TalkingParams[] newArray(int size) {
                return new TalkingParams[size];
            }
        };
    }

}
