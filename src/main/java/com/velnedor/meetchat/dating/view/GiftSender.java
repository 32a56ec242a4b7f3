/*
 * Offers two ways to pick and send a gift to a user. As a view, it hosts a ViewPager whose adapter
 * is built from the gift list WeCache delivers, and the caller's click listener is passed through
 * to that adapter. The static showGiftPanel path instead builds a popup that shows up to three
 * category-1 gifts above an anchor view. Tapping one of those gifts logs an event and hands the
 * gift to GiftHelper.sendGift for the target user. When sending starts the panel is hidden and the
 * gift animation plays, and when sending ends the popup is dismissed.
 */
package com.velnedor.meetchat.dating.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.adapter.GiftPagerAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.ChatCache;
import com.velnedor.meetchat.dating.cache.dao.Gift;
import com.velnedor.meetchat.dating.cache.dao.SendCache;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.util.GiftHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.sumauto.view.SupperLayout;
import com.yuyakaido.android.cardstackview.internal.DisplayUtil;

import java.util.List;

public class GiftSender extends FrameLayout {
    /**
     * The view's only child; it is added in the three-argument constructor, which the other
     * constructors delegate to.
     */
    private ViewPager pager;

    public GiftSender(Context context) {
        this(context, null);
    }

    public GiftSender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager);
    }

    public void setUpPagers(GiftPagerAdapter.OnGiftClickListener listener) {
        // The adapter is created inside the callback, so the pager stays empty until the cache
        // hands back the gift list; calling this again builds and sets a fresh adapter.
        WeCache.loadGifts(gift -> bindAdapter(listener, gift));
    }

    private void bindAdapter(GiftPagerAdapter.OnGiftClickListener listener, List<Gift> gift) {
        // Each page uses the grid_item_gift layout, and the listener is attached before
        // setAdapter.
        GiftPagerAdapter adapter = new GiftPagerAdapter(gift, R.layout.grid_item_gift);
        adapter.setOnGiftClickListener(listener);
        pager.setAdapter(adapter);
    }

    /**
     * Builds a new popup on every call and shows it at once. targetUserId is the recipient passed
     * to GiftHelper.sendGift, and when giftAnimView is null the event names carry no screen
     * prefix.
     */
    public static void showGiftPanel(View anchorView, SVGAImageView giftAnimView, long targetUserId) {
        GiftSendPopup popup = new GiftSendPopup(anchorView, giftAnimView, targetUserId);
        popup.showAboveAnchor();
    }

    private static class GiftSendPopup extends PopupWindow {
        private View anchorView;
        private long targetUserId;
        private final int popupWidth;
        private SVGAImageView giftAnimView;
        private SupperLayout contentLayout;

        public GiftSendPopup(View anchorView, SVGAImageView giftAnimView, long targetUserId) {
            this.anchorView = anchorView;
            this.targetUserId = targetUserId;
            this.giftAnimView = giftAnimView;
            // Inflated without a parent, so the popup sets its size itself through setWidth and
            // setHeight below.
            contentLayout = (SupperLayout) LayoutInflater.from(anchorView.getContext()).inflate(R.layout.gift_select_layout, null, false);
            contentLayout.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            // getDisplay returns null until the anchor is attached to a window, so the anchor must
            // already be on screen when the popup is built.
            anchorView.getDisplay().getMetrics(dm);
            // The popup spans the screen width less 32dp; for example, a 1080px-wide screen at
            // density 2 gives 1080 - 64 = 1016px.
            popupWidth = dm.widthPixels - DisplayUtil.dpToPx(anchorView.getContext(), 32f);
            setContentView(contentLayout);
            setWidth(popupWidth);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            // A transparent ColorDrawable background, together with outside-touchable, lets a tap
            // outside the popup dismiss it.
            setBackgroundDrawable(new ColorDrawable());
            WeCache.loadGifts(new WeCache.LoadGiftListener() {
                @Override
                public void onLoad(List<Gift> list) {
                    // idx counts the category-1 gifts bound so far and picks the next slot, so
                    // gifts fill gift1, gift2 and gift3 in list order; gifts of other categories
                    // are skipped without advancing it.
                    int idx = 0;
                    for (Gift gift : list) {
                        if (gift.getCategory() == 1) {
                            switch (idx) {
                                case 0:
                                    bindGiftItem(gift, R.id.gift1, R.id.giftName1);
                                    idx++;
                                    break;
                                case 1:
                                    bindGiftItem(gift, R.id.gift2, R.id.giftName2);
                                    idx++;
                                    break;
                                case 2:
                                    bindGiftItem(gift, R.id.gift3, R.id.giftName3);
                                    idx++;
                                    break;
                            }
                        }
                        // Stops the scan as soon as the third slot is filled; with fewer than
                        // three matching gifts, the loop runs to the end of the list.
                        if (idx >= 3) {
                            break;
                        }
                    }


                }
            });

        }


        @SuppressLint("SetTextI18n")
        private void bindGiftItem(@Nullable Gift gift, int id, int giftName) {
            SimpleDraweeView giftView = contentLayout.findViewById(id);
            TextView coinsText = contentLayout.findViewById(giftName);
            if (gift != null) {
                giftView.setImageURI(gift.getImgUrl());
                coinsText.setText(String.valueOf(GiftHelper.getGiftCost(gift)));
                giftView.setTag(R.id.gift_sender, gift);
                giftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance(v.getContext()).logEvent(prefixEventName("gift_click"));
                        Gift tappedGift = (Gift) v.getTag(R.id.gift_sender);
                        GiftHelper.sendGift(v.getContext(), tappedGift, targetUserId, new SenderListener() {
                            @Override
                            public void onSendStart(@NonNull SendCache sendCache) {
                                // INVISIBLE keeps the popup's size while the animation plays in
                                // giftAnimView, which lies outside the popup.
                                contentLayout.setVisibility(View.INVISIBLE);
                                GiftHelper.playGiftAnimation(giftAnimView, gift);
                            }

                            @Override
                            public void onSendEnd(@NonNull SendCache sendCache, @Nullable ChatCache msg) {
                                // The success event is logged only when a chat message comes back,
                                // but the popup is dismissed either way.
                                if (msg != null) {
                                    EventTracker.getInstance(App.getInstance()).logEvent(prefixEventName("gift_send_success"));
                                }
                                dismiss();
                            }
                        });
                    }
                });
            } else {
                giftView.setOnClickListener(null);
                giftView.setClickable(false);
                giftView.setVisibility(View.INVISIBLE);
                coinsText.setVisibility(View.INVISIBLE);
            }
        }

        public void showAboveAnchor() {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // Height comes from the layout's height-to-width unit ratio, not from a measured size.
            // Example: popupWidth 1016 with 2 height units and 3 width units gives 1016 * 2 / 3 =
            // 677 with integer division.
            int height = popupWidth * contentLayout.getHeightUnits() / contentLayout.getWidthUnits();
            // Places the popup's top so that its bottom sits 32px above the anchor's top, in
            // window coordinates; an anchor at y 1500 with a height of 677 gives 1500 - 677 - 32 =
            // 791.
            int dps = location[1] - height - 32;
            showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dps);
        }


        /**
         * Prefixes analytics event names with the screen that hosts the animation view: main_ for
         * WeMainActivity, profile_ for WeUserProfileActivity, and the bare name otherwise or when
         * the view is null.
         */
        private String prefixEventName(String name) {
            if (giftAnimView == null) {
                return name;
            }
            Context context = giftAnimView.getContext();
            if (context instanceof WeMainActivity) {
                return "main_" + name;
            }
            if (context instanceof WeUserProfileActivity) {
                return "profile_" + name;
            }
            return name;
        }
    }

    /**
     * Callback pair passed to GiftHelper.sendGift. In the popup, onSendStart hides the panel and
     * starts the animation, and onSendEnd receives the chat message, if there is one, and closes
     * the popup.
     */
    public interface SenderListener {

        void onSendStart(@NonNull SendCache sendCache);

        void onSendEnd(@NonNull SendCache sendCache, @Nullable ChatCache msg);
    }
}
