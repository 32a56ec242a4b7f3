/*
 * Sends gifts to a profile and plays their SVGA animations. sendGift builds a pending SendCache
 * record and, like resendGift, hands it to sendGiftInternal. That method checks network, gift and
 * balance, saves the record, notifies the listener, posts the request, and at the end marks the
 * record sent or failed. sendGiftWithCallback runs the same check but leaves caching and the
 * response to the caller's callback. playGiftAnimation and startSvgaAnimation load an animation
 * file from a URL and play it once on the given view.
 */
package com.velnedor.meetchat.dating.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.SendGiftBean;
import com.velnedor.meetchat.dating.view.GiftSender;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class GiftHelper {

    public static void sendGift(Context context, Gift giftItem, long profileId, GiftSender.SenderListener senderListener) {
        SendCache pre = new SendCache();
        pre.setAccountId(App.getInstance().getAccountId());
        pre.setProfileId(profileId);
        pre.setFromUserId(App.getInstance().getAccountId());
        pre.setFromUserState(0L);
        pre.setFromUserUsername(App.getInstance().getUsername());
        pre.setFromUserFullname(App.getInstance().getFullname());
        pre.setFromUserPhotoUrl(App.getInstance().getValidLowPhotoUrl());
        pre.setGiftId(giftItem.getId());
        pre.setGiftImgUrl(giftItem.getImgUrl());
        pre.setMessage("");
        // Seconds since the epoch, cast to int.
        pre.setCreateAt((int) (System.currentTimeMillis() / 1000));
        // 1 = sending
        pre.setStatus(1);
        pre.setTimeAgo(context.getString(R.string.label_just_now));
        sendGiftInternal(context, pre, senderListener);
    }

    /**
     * Reuses a stored record as it is, including its profile and gift ids, so the gift is looked
     * up and the balance checked again before the retry.
     */
    public static void resendGift(Context context, GiftSender.SenderListener senderListener, SendCache pre) {
        sendGiftInternal(context, pre, senderListener);
    }

    private static void sendGiftInternal(Context context, SendCache pre, final GiftSender.SenderListener senderListener) {
        long giftId = pre.getGiftId();
        // The gift is taken from WeCache by id rather than from the caller, so an id that is not
        // cached yields null and stops the send through the network-error branch.
        Gift gift = WeCache.getGift(giftId);
        if (!checkGiftAffordable(context, gift)) {
            return;
        }
        // The record is saved and onSendStart fires before the request, so the pending entry
        // exists while the call runs; a failed affordability check returns earlier and leaves no
        // record.
        WeCache.getInstance().insertSendCache(pre, pre.getChatId(), pre.getProfileId());

        if (senderListener != null) {
            senderListener.onSendStart(pre);
        }
        ApiClient.getService().sendGift(0, giftId, pre.getProfileId())
                .enqueue(new ApiCallback<SendGiftBean>() {
                    private ChatCache replyMessage;

                    // Updates the app balance from the response and keeps the reply message for
                    // onFinish.
                    @Override
                    public void onSuccess(@NonNull Call<SendGiftBean> call, @NonNull SendGiftBean response) {
                        App.getInstance().setBalance(response.balance);
                        replyMessage = response.message;
                        EventTracker.getInstance(context).logEvent("chat_gift_send_success");
                    }

                    // A null replyMessage, whether because onSuccess never ran or because the
                    // response held no message, marks the record failed.
                    @Override
                    public void onFinish() {
                        // The cached record is updated whether or not a listener is set.
                        // -1 = failed, 0 = sent
                        if (replyMessage == null) {
                            pre.setStatus(-1);
                        } else {
                            pre.setStatus(0);
                        }
                        WeCache.getInstance().updateOrDeleteSend(pre);
                        if (senderListener != null) {
                            senderListener.onSendEnd(pre, replyMessage);
                        }
                    }
                });
    }

    public static void sendGiftWithCallback(Context context, final Gift giftItem, long profileId, ApiCallback<SendGiftBean> cb) {
        if (!checkGiftAffordable(context, giftItem)) {
            return;
        }
        // Skips the SendCache record and listener notifications; balance updates and result
        // handling are left to cb.
        ApiClient.getService().sendGift(1, giftItem.getId(), profileId).enqueue(cb);
    }

    /**
     * Returns false after telling the user why. No network or an unknown gift shows a centered
     * network error. A balance below the cost shows a credits error and opens the balance screen:
     * a balance of 40 against a cost of 50 opens it, while a balance equal to the cost passes.
     */
    private static boolean checkGiftAffordable(Context context, Gift gift) {
        if (!App.getInstance().isNetworkAvailable() || gift == null) {
            Toast t = Toast.makeText(context, context.getString(R.string.msg_network_error), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return false;
        }
        int giftCost = getGiftCost(gift);
        if (App.getInstance().getBalance() < giftCost) {
            Toast.makeText(context, context.getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
            WeBalanceActivity.launch(context, "entry_gift_select");
            return false;
        }
        return true;
    }

    public static int getGiftCost(Gift gift) {
        return gift.getCost();
    }

    /**
     * Plays the file at getResUrl; a null gift does nothing.
     */
    public static void playGiftAnimation(SVGAImageView animationView, Gift gift) {
        if (gift == null) {
            return;
        }
        Logger.logDebug("GiftSender", "runGiftAnimation " + gift.getImgUrl());
        startSvgaAnimation(animationView, gift.getResUrl());
    }

    /**
     * @param imageView it will be painted with animation
     * @param url       animation url
     */
    public static void startSvgaAnimation(final SVGAImageView imageView, final String url) {
        SVGAParser parser = new SVGAParser(imageView.getContext());
        try {
            // Allows the downloader to cache the fetched animation files.
            parser.getFileDownloader().setNoCache(false);
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.setLoops(1);
                    imageView.startAnimation();
                    Logger.logDebug("GiftSender", "startAnimation " + url);
                }

                @Override
                public void onError() {
                    Logger.logDebug("GiftSender", "onError " + url);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the view becomes visible even when the URL is malformed or
        // decoding fails.
        imageView.setVisibility(View.VISIBLE);
    }
}
