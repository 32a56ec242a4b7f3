/*
 * Adapts a mixed list of card items for a CardStackView deck, choosing one of four layouts per
 * item: profile card, profile guide, photo guide or native ad. onAttachedToRecyclerView must run
 * before any swipe or undo, because it caches the stack view and its CardStackLayoutManager and
 * reads the ad interval from remote config. Binding a profile card wires its buttons to a per-card
 * CardActionListener, which swipes, rewinds, opens chat or dials out. Native ad cards reuse their
 * container and record the last position that showed an ad. swipeEnabled is shared between undo
 * handling and rewind: a rewind clears it, and only setSwipeEnabled sets it again.
 */
package com.velnedor.meetchat.dating.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.DialActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.common.ads.AdManager;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.SubFundBean;
import com.velnedor.meetchat.dating.model.CardItem;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.view.CardScrollContainer;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;

import java.util.List;

import retrofit2.Call;

public class MainCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private CardStackView cardStackView;
    private CardStackLayoutManager layoutManager;
    private List<CardItem> cardItems;
    /**
     * Position of the last native card whose ad showed at once; a rebind of that same position
     * with a filled container is skipped.
     */
    private int lastAdPosition = 0;
    /**
     * Replaced by the remote value when the adapter attaches. Ads are preloaded at positions where
     * position % adInterval == 1, so with 5 that is 1, 6, 11 and so on.
     */
    private int adInterval = 5;

    /**
     * Gates undo; cleared by every rewind, so a second undo does nothing until
     * setSwipeEnabled(true) is called.
     */
    private boolean swipeEnabled = true;

    private LifecycleOwner lifecycleOwner;
    private boolean loadingFlag = false;

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }


    /**
     * The animation setting is put on the layout manager before swipe(), because swipe() uses
     * whatever setting the manager currently holds. Needs the fields cached on attach.
     */
    public void swipeRight() {
        SwipeAnimationSetting setting =
                new SwipeAnimationSetting.Builder()
                        .setDirection(Direction.Right)
                        .setDuration(400)
                        .setInterpolator(new AccelerateInterpolator())
                        .build();
        layoutManager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();


    }

    /**
     * Same as swipeRight but leftward; the setting must be replaced each time because the other
     * method may have left a right swipe configured.
     */
    public void swipeLeft() {
        SwipeAnimationSetting setting =
                new SwipeAnimationSetting.Builder()
                        .setDirection(Direction.Left)
                        .setDuration(400)
                        .setInterpolator(new AccelerateInterpolator())
                        .build();
        layoutManager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();

    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up here once the caller
     * notifies the adapter.
     */
    public MainCardAdapter(LifecycleOwner lifecycleOwner, List<CardItem> list) {
        cardItems = list;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Both casts throw if the adapter is attached to any view other than a CardStackView that
        // uses a CardStackLayoutManager.
        cardStackView = (CardStackView)recyclerView;
        layoutManager = (CardStackLayoutManager)cardStackView.getLayoutManager();
        adInterval = App.getInstance().getRemoteInt("ad_when_card_index");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // These codes must match the values returned by getItemViewType.
        if (viewType == 1) {
            //guide profile
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.we_card_profile_guide, parent, false);
            holder = new GuideViewHolder(view);
        } else if (viewType == 2) {
            //guide photo.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.we_card_photo_guide, parent, false);
            holder = new GuideViewHolder(view);
        } else if (viewType == 3) {
            //native Item View.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.we_card_native, parent, false);
            holder = new NativeAdViewHolder(view);
            Log.d("zc-->", "new native view");
        } else {
            //regular card
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.we_hot_card, parent, false);
            holder = new CardViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            GuideViewHolder guideHolder = ((GuideViewHolder)holder);
            // An empty listener still makes the guide card clickable, so taps on its body are
            // consumed and do nothing.
            guideHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //just click none.
                }
            });
            guideHolder.guideActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the position captured at bind time, not the holder's current
                        // position.
                        itemClickListener.onGuideClick(v, position);
                    }
                }
            });
        } else if (viewType == 2) {
            GuideViewHolder guideHolder = ((GuideViewHolder)holder);
            guideHolder.addPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGuideClick(v, position);
                    }
                }
            });
        } else if (viewType == 0) {
            // Every type-0 item must be a Profile, or this cast throws.
            final Profile profile = (Profile)cardItems.get(position);
            final CardViewHolder cardHolder = (CardViewHolder)holder;
            // Stores the holder on its root view under tag_holder so it can be read back from the
            // view alone.
            cardHolder.itemView.setTag(R.id.tag_holder, holder);
            cardHolder.scrollContainer.setProfile(profile);
            cardHolder.scrollContainer.setContentScrollListener(
                    new CardScrollContainer.OnContentScrollListener() {

                        @Override
                        public void onScrollChanged(int l) {
                            // Scale falls linearly from 1 at scroll 0 to about 0.85 at 300 px and
                            // stays at 0.85 beyond that, e.g. l = 150 gives 1 - 0.15 * 150 / 300 =
                            // 0.925.
                            float scroll = l < 300 ? 1 - 0.14999998f * l / 300 : 0.85f;
                            // Pivot at the horizontal centre so the buttons shrink toward the
                            // middle instead of the left edge.
                            cardHolder.actionButtons.setPivotX(cardHolder.actionButtons.getWidth() / 2f);
                            cardHolder.actionButtons.setScaleX(scroll);
                            cardHolder.actionButtons.setScaleY(scroll);
                        }
                    });
            cardHolder.scrollContainer.setProfileClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's position at click time rather than the bound position.
                    itemClickListener.onItemClick(cardHolder.itemView, profile,
                            cardHolder.getAdapterPosition());
                }
            });
            // One listener serves every button on this card and dispatches on the clicked view's
            // id; it keeps the bound profile for the video call.
            CardActionListener actionListener = new CardActionListener(profile);
            cardHolder.likeButton.setOnClickListener(actionListener);
            cardHolder.dislikeButton.setOnClickListener(actionListener);
            // The card layout may have no undo button, in which case the lookup returned null.
            if (cardHolder.undoButton != null) {
                cardHolder.undoButton.setOnClickListener(actionListener);
            }
            cardHolder.videoCallButton.setOnClickListener(actionListener);
            cardHolder.chatButton.setOnClickListener(actionListener);
            onCardBound(cardHolder);
        } else if (viewType == 3) {
            NativeAdViewHolder nativeViewHolder = (NativeAdViewHolder)holder;
            int viewCount = nativeViewHolder.adContainer.getChildCount();
            // Children mean this holder already shows an ad. The same position keeps it; a
            // different one clears the container before a new ad is placed.
            if (viewCount != 0) {
                //already show ad
                if (lastAdPosition == position) {
                    Log.d("zc-->", "already has an AD " + position);
                    return;
                } else {
                    nativeViewHolder.adContainer.removeAllViews();
                    Log.d("zc-->", "remove all views " + lastAdPosition);
                }
            }

            //native ad
            boolean ret = AdManager.showNative("A359_maincard", nativeViewHolder.adContainer);
            // lastAdPosition changes only on an immediate show; the deferred path leaves it as it
            // was.
            if (ret) {
                Log.d("zc-->", "show native success " + position);
                this.lastAdPosition = position;
            } else {
                //not loaded. try load it.
                AdManager.showNativeWhenLoaded("A359_maincard", nativeViewHolder.adContainer);
                Log.d("zc-->", "showNativeWhenLoaded " + position);
            }
        }
        //preload ad periodically by position
        if (position % adInterval == 1) {
            // Runs for every view type, not just ad cards, so preloading depends only on the
            // position.
            Log.d("zc-->", "preload ad ,now is " + position);
            AdManager.preloadNative("A359_maincard");
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Scroll and the scale set by the scroll listener stay on the views, so a reused card is
        // reset to unscrolled with full-size buttons.
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder)holder;
            cardHolder.scrollContainer.resetScroll();
            cardHolder.actionButtons.setScaleX(1f);
            cardHolder.actionButtons.setScaleY(1f);
        }
    }

    /**
     * GUIDE maps to 1, GUIDE_PHOTO to 2, NATIVE to 3, and any other type to 0, the profile card.
     */
    @Override
    public int getItemViewType(int position) {
        CardItem item = cardItems.get(position);
        if (item.getCardType() == CardItem.TYPE.GUIDE) {
            return 1;
        } else if (item.getCardType() == CardItem.TYPE.GUIDE_PHOTO) {
            return 2;
        } else if (item.getCardType() == CardItem.TYPE.NATIVE) {
            return 3;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return cardItems.size();
    }

    /**
     * Buttons are looked up by id in the card layout; undoButton may be null when that layout has
     * no btn_undo.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        private CardScrollContainer scrollContainer;
        View dislikeButton;

        View likeButton;

        View undoButton;

        View videoCallButton;

        View chatButton;

        View giftButton;

        View actionButtons;

        CardViewHolder(View view) {
            super(view);
            scrollContainer = view.findViewById(R.id.scrollContainer);
            dislikeButton = view.findViewById(R.id.btnCardDislike);
            likeButton = view.findViewById(R.id.btnCardLike);
            undoButton = view.findViewById(R.id.btn_undo);
            videoCallButton = view.findViewById(R.id.btnVideoCall);
            chatButton = view.findViewById(R.id.btnCardChat);
            giftButton = view.findViewById(R.id.btn_gift_lottie);

            actionButtons = view.findViewById(R.id.actionButtonContainer);
        }
    }

    /**
     * Shared by both guide layouts: type 1 uses guideActionView and type 2 uses addPhotoView, so
     * each lookup may be null in the layout that lacks it.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder {

        private TextView guideActionView;
        private View addPhotoView;

        GuideViewHolder(View view) {
            super(view);
            guideActionView = view.findViewById(R.id.guide_action);
            addPhotoView = view.findViewById(R.id.btn_addPhoto);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup adContainer;

        NativeAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.nativeGroup);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Profile profile, int position);

        void onGuideClick(View view, int position);

        void onChatClick(View view);
    }

    private void onCardBound(CardViewHolder cardHolder){
    }

    private class CardActionListener implements View.OnClickListener {

        private Profile profile;

        private CardActionListener(Profile profile) {
            this.profile = profile;
        }

        /**
         * Does nothing when no card has been swiped yet (top position 0). Otherwise it rewinds and
         * disables further undo. With a positive amount it deducts the balance locally first, then
         * asks the server, and on a non-error reply it overwrites the local balance with the
         * server value. A zero amount, which the undo path passes, rewinds for free.
         */
        private void rewindWithPayment(int amount) {
            if (layoutManager.getTopPosition() == 0) {
                return;
            }
            cardStackView.rewind();
            swipeEnabled = false;
            if (amount <= 0) {
                return;
            }

            //deduct coin.
            App.getInstance().spendBalance(amount);

            ApiClient.getService().subFunds(amount, 2).enqueue(lifecycleOwner, new ResponseObserver<SubFundBean>() {
                @Override
                public void onSuccess(Call<SubFundBean> call, @NonNull SubFundBean response) {
                    if (response.error) {
                        return;
                    }
                    //refresh balance.
                    App.getInstance().setBalance(response.balance);
                }

                @Override
                public void onError(Call<SubFundBean> call, Throwable t) {
                }
            });
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_undo) {
                EventTracker.getInstance(view.getContext()).logEvent("main_undo_click", swipeEnabled ? "enable_btn":"disable_btn");
                // Undo is allowed only when enabled, at least one card has been swiped, and the
                // card that would come back is a Profile rather than a guide or ad, e.g. top
                // position 3 checks item 2.
                int lastPosition = layoutManager.getTopPosition();
                if (swipeEnabled && lastPosition > 0
                        && cardItems.get(lastPosition - 1) instanceof Profile) {
                    // Pro or premium users rewind at no cost; everyone else gets the subscription
                    // page and no rewind.
                    if (App.getInstance().isPro() || App.getInstance().isPremiumUserType()) {
                        rewindWithPayment(0);
                        return;
                    }
                    //otherwise offer the payment dialog.
                    PaymentHelper.showSubscriptionPage(view.getContext(), "entry_undo");
                }
            } else if (id == R.id.btnCardDislike) {
                swipeLeft();
            } else if (id == R.id.btnCardLike) {
                swipeRight();
            } else if (id == R.id.btnCardChat) {
                EventTracker.getInstance(view.getContext()).logEvent("main_chat_click");
                if (itemClickListener != null) {
                    itemClickListener.onChatClick(view);
                }
            } else if (id == R.id.btn_gift || id == R.id.btn_gift_lottie) {
                EventTracker.getInstance(view.getContext()).logEvent("main_gift_click");
            } else if (id == R.id.btnVideoCall) {
                // The count check makes this event be recorded at most once per day.
                if (UserEventCache.getTodayEventCount("card_video_click") == 0) {
                    UserEventCache.createEvent("card_video_click");
                }

                EventTracker.getInstance(view.getContext()).logEvent("call_out_main");

                // Dials the profile this listener was built with.
                DialActivity.startDialOut(view.getContext(), profile.getId(), "main_card");
            }
        }
    }
}
