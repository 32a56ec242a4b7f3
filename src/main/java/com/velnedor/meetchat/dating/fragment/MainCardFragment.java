/*
 * Shows a swipeable stack of profile cards fetched from the server with the user's search filter,
 * sends a like or dislike for each swiped profile, and offers a boost bought with coins. Each
 * non-null value from the filter LiveData clears the list and calls loadCards(true). loadCards
 * builds the request, its onSuccess appends new profiles (with optional native ad cards) to the
 * cardItems list the adapter also reads, and onFinish hands over to onLoadFinished, which picks
 * between the card stack and an empty or VIP state. The requesting and waitingFilter flags are
 * shared by these steps: they keep a routine reload from overlapping a filter reload and drop
 * responses from non-filter requests while a filter reload is pending. SwipeListener maps each
 * swipe to the card just before the top position, enforces the daily free-view limit for non-pro
 * users and asks for more cards when fewer than five remain.
 */
package com.velnedor.meetchat.dating.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.ChatActivity;
import com.velnedor.meetchat.dating.activity.ProfileEditActivity;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.activity.WeMainActivity;
import com.velnedor.meetchat.dating.activity.WeMatchActivity;
import com.velnedor.meetchat.dating.activity.WeUserProfileActivity;
import com.velnedor.meetchat.dating.adapter.MainCardAdapter;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.cache.UserFilterCache;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.cache.dao.UserFilter;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.holder.BoolHolder;
import com.velnedor.meetchat.dating.common.holder.LongHolder;
import com.velnedor.meetchat.dating.common.holder.ProfileBox;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.common.response.LikeBean;
import com.velnedor.meetchat.dating.common.response.ProfileListBean;
import com.velnedor.meetchat.dating.common.response.SubFundBean;
import com.velnedor.meetchat.dating.dialogs.BestPickDialog;
import com.velnedor.meetchat.dating.dialogs.FilterDialog;
import com.velnedor.meetchat.dating.dialogs.RatingDialog;
import com.velnedor.meetchat.dating.dialogs.WePickImageDialog;
import com.velnedor.meetchat.dating.model.CardItem;
import com.velnedor.meetchat.dating.model.MainViewModel;
import com.velnedor.meetchat.dating.model.NativeCard;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.BoostTimer;
import com.velnedor.meetchat.dating.util.GuideHelper;
import com.velnedor.meetchat.dating.util.OneSignalHelper;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.view.GiftSender;
import com.velnedor.meetchat.dating.view.Shimmer;
import com.velnedor.meetchat.dating.view.ShimmerFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.opensource.svgaplayer.SVGAImageView;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Acts as its own click listener for the boost, filter and VIP buttons; onClick(View) tells them
 * apart by view id.
 */
public class MainCardFragment extends BaseFragment implements View.OnClickListener {

    private CardStackView cardStackView;
    /**
     * At most one boost confirm dialog is held here. showBoostConfirmDialog dismisses a showing
     * one before building a new one, and every button handler dismisses it and sets this back to
     * null.
     */
    private Dialog boostDialog;
    private MainViewModel viewModel;
    /**
     * Null until the filter observer in onViewCreated delivers a value; while it is null,
     * loadCards returns without sending a request.
     */
    private UserFilter userFilter;
    private CardStackLayoutManager layoutManager;
    /**
     * These defaults apply only until onCreate(Bundle) replaces them with remote config values.
     */
    private int freeCardLimit = 100;
    /**
     * Compared with cardItems.size() after each successful load; once the list holds at least this
     * many items, the skip flag in App is cleared.
     */
    private int guideCardIndex = 5;
    /**
     * Read only in onLoadFinished, where viewMore becomes true just when this equals 20.
     */
    private int pageSize = 0;
    /**
     * The same list instance is handed to MainCardAdapter, so every change here must be followed
     * by a notify call on cardAdapter. Indices match adapter positions and
     * layoutManager.getTopPosition(), and the list mixes Profile, NativeCard and guide items.
     */
    private ArrayList<CardItem> cardItems;
    private MainCardAdapter cardAdapter;

    /**
     * Saved and restored with the instance state and set back to false at the end of
     * onLoadFinished.
     */
    private Boolean loading = false;
    private Boolean viewMore = false;
    /**
     * Only saved and restored here; no other code in this class reads it.
     */
    private Boolean spotlight = true;

    private ShimmerFrameLayout vipLogoView;

    private TextView emptyText;

    private View filterButton;
    private View vipButton;
    /**
     * Set to true right after a request is enqueued and cleared in onLoadFinished or when
     * onSuccess drops a stale response. While true, loadCards(false) returns at once;
     * loadCards(true) ignores it.
     */
    private boolean requesting = false;
    /**
     * Set when a new filter arrives. While true, onSuccess drops responses from requests started
     * with filterChanged false, and the filter button stays disabled until onLoadFinished
     * re-enables it.
     */
    private boolean waitingFilter = false;
    /**
     * -1 means no cards are loaded yet. The filter observer resets it to -1, and onLoadFinished
     * moves it to 0 on the first non-empty load and shows the empty state when the last index is
     * below it.
     */
    private int position = -1;

    /**
     * Started with the remaining boost time when the user taps boost while a boost is already
     * running.
     */
    private BoostTimer boostTimer = new BoostTimer();

    /**
     * Passed to the gift panel so a sent gift can play its animation over the cards.
     */
    private SVGAImageView giftAnimView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both remote values overwrite the field defaults as soon as the fragment is created.
        freeCardLimit = App.getInstance().getRemoteInt("view_profile_card_free_count");
        guideCardIndex = App.getInstance().getRemoteInt("profile_guide_when_card_index");
        setHasOptionsMenu(true);

        // Cards are never saved, so the list always starts empty and only the flags and position
        // come back from the bundle; the keys are the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            cardItems = new ArrayList<>();
            viewMore = savedInstanceState.getBoolean("viewMore");
            loading = savedInstanceState.getBoolean("loading");
            spotlight = savedInstanceState.getBoolean("spotlight");
            position = savedInstanceState.getInt("position");
            Log.e("TRACE", "restore instance state");
        } else {
            cardItems = new ArrayList<>();
            loading = false;
            spotlight = true;
            position = -1;
        }

        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(MainViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_main_card, container, false);

        // While userFilter is null, as on a fresh instance, this returns without a request. In
        // that case the first real load comes from the filter observer in onViewCreated.
        loadCards(false);

        giftAnimView = root.findViewById(R.id.animateGift);
        cardStackView = root.findViewById(R.id.card_stack_view);

        ((SimpleDraweeView) root.findViewById(R.id.loadingAvatar)).setImageURI(App.getInstance().getValidLowPhotoUrl());

        // SwipeListener receives every swipe, rewind and appearance event from the stack.
        layoutManager = new CardStackLayoutManager(getContext(), new SwipeListener());
        layoutManager.setStackFrom(com.yuyakaido.android.cardstackview.StackFrom.Top);
        // Three cards are stacked from the top and vertical swipes are turned off, so cards leave
        // only left or right; onCardSwiped treats Left as a dislike and any other direction as a
        // like.
        layoutManager.setVisibleCount(3);
        layoutManager.setCanScrollVertical(false);
        // These overlays appear while a card is dragged; setOverlaysVisible hides them at the last
        // card and shows them again when new items arrive.
        layoutManager.setLeftOverlay(root.findViewById(R.id.cardLeftOverlay));
        layoutManager.setRightOverlay(root.findViewById(R.id.cardRightOverlay));

        cardAdapter = new MainCardAdapter(this, cardItems);
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(new MainCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Profile profile, int pos) {
                Intent intent = WeUserProfileActivity.createIntent(view.getContext(), "main", profile.getId());
                FragmentActivity activity = MainCardFragment.this.getActivity();
                assert activity != null;
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The result comes back to onActivityResult(int, int, Intent) under 1111, where the "like" extra
                // chooses the swipe direction.
                MainCardFragment.this.startActivityForResult(intent, 1111);
                EventTracker.getInstance(MainCardFragment.this.getActivity())
                        .logEvent("main_card_click");
            }

            @Override
            public void onChatClick(View view) {
                // The chat button acts on the top card of the stack, not on a clicked position. A
                // Profile opens chat with that profile; any other card type opens the gift panel
                // with that item's id.
                int topPosition = layoutManager.getTopPosition();
                CardItem cardItem = cardItems.get(topPosition);
                if (cardItem instanceof Profile) {
                    Intent intent = ChatActivity.intentFromProfile(view.getContext(), (Profile) cardItem);
                    view.getContext().startActivity(intent);
                } else {
                    GiftSender.showGiftPanel(view, giftAnimView, cardItem.getId());
                }
            }

            @Override
            public void onGuideClick(View view, int pos) {
                EventTracker.getInstance(MainCardFragment.this.getActivity())
                        .logEvent("main_guide_click");
                // A GUIDE_PHOTO guide opens the image picker, and a successful upload switches to
                // the profile tab. Any other guide opens the profile editor under request code
                // 1112, whose result swipes the top card away.
                FragmentActivity activity = requireActivity();
                CardItem guide = cardItems.get(pos);

                if (guide.getCardType() == CardItem.TYPE.GUIDE_PHOTO) {
                    WePickImageDialog.uploadImage(requireActivity(), new WePickImageDialog.OnImageUploadListener() {
                        @Override
                        public void onImageUploaded(@NonNull UploadPhoto photo) {
                            // The null check covers a fragment that is no longer attached when the
                            // upload finishes.
                            WeMainActivity activity = (WeMainActivity) getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.selectTab(R.id.navigation_profile);
                        }

                        @Override
                        public void onImageUploadFailed(@Nullable UploadPhoto photo) {

                        }
                    });
                } else {
                    MainCardFragment.this.startActivityForResult(new Intent(activity, ProfileEditActivity.class), 1112);
                }
            }
        });

        emptyText = root.findViewById(R.id.text_empty_view);
        vipButton = root.findViewById(R.id.btn_get_vip);
        vipButton.setOnClickListener(this);

        root.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Start the postponed enter transition once the view is about to draw.
                        root.getViewTreeObserver().removeOnPreDrawListener(this);
                        requireActivity().startPostponedEnterTransition();
                        // Returning true lets this first frame draw.
                        return true;
                    }
                });

        WeCache.fetchGifts(null);

        filterButton = root.findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(this);
        root.findViewById(R.id.btnBoost).setOnClickListener(this);
        vipLogoView = root.findViewById(R.id.vipLogo);
        root.findViewById(R.id.btn_get_vip).setOnClickListener(this);
        setupVipLogo();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is matched by the call in onDestroyView(); keep the two in step so onVipMessageEvent is bound
        // for the same span.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Each non-null filter value clears the list, notifies the adapter, resets position, shows
        // the loader, locks the filter button, sets waitingFilter and forces a load that bypasses
        // the requesting guard. Null values change nothing.
        UserFilterCache.getLiveUserFilter().observe(this, new Observer() {
            @Override
            public void onChanged(Object newUserFilter) {
                applyFilter((UserFilter) newUserFilter);
            }

            private void applyFilter(UserFilter newUserFilter) {
                if (newUserFilter != null) {
                    userFilter = newUserFilter;
                    // The clear is followed at once by notifyDataSetChanged so the adapter never
                    // reads positions that are gone.
                    cardItems.clear();
                    cardAdapter.notifyDataSetChanged();
                    position = -1;
                    showLoading();
                    // The button stays disabled until onLoadFinished sees waitingFilter, so a
                    // second filter change cannot start while this reload runs.
                    filterButton.setEnabled(false);
                    waitingFilter = true;
                    loadCards(true);
                }
            }
        });

        // The loader shows until the first load finishes and hideLoading runs in onLoadFinished.
        showLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Called when the view is built and again on each VIP event. Non-pro users get a shimmering
     * logo that opens the subscription page; pro users get it hidden with INVISIBLE, so it keeps
     * its layout space.
     */
    private void setupVipLogo() {
        if (!App.getInstance().isPro()) {
            vipLogoView.setVisibility(View.VISIBLE);

            Shimmer shimmer =
                    new Shimmer.AlphaShimmerBuilder()
                            .setBaseColor(-1)
                            .setBaseAlpha(1f)
                            .setHighlightAlpha(0.9f)
                            .setHighlightColor(Color.parseColor("#FFE100"))
                            .setDropoff(0.4f)
                            .setDuration(2000)
                            .build();
            vipLogoView.setShimmer(shimmer);
            vipLogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance(v.getContext())
                            .logEvent("main_topvip_click");
                    PaymentHelper.showSubscriptionPage(v.getContext(), "entry_vip_logo");
                }
            });
        } else {
            vipLogoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the rationale checks only when neither fine nor coarse location is granted. In every
     * case the options menu is invalidated afterwards, so the menu is prepared again.
     */
    public void requestLocationPermission() {
        if ((androidx.core.content.ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The fine-location rationale check runs only when the coarse-location check returns
            // false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat
                        .shouldShowRequestPermissionRationale(
                                getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Loads only when both coordinates are non-zero. A stored position with either value exactly
     * 0, such as latitude 0, counts as not ready and no load starts.
     */
    public void loadCardsIfReady() {
        if (App.getInstance().getLat() != 0 && App.getInstance().getLng() != 0) {
            loadCards(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, including each return from another screen.
        requestLocationPermission();
    }

    /**
     * Delivered on the main thread. Only a true value acts: it shows the stack, refreshes the VIP
     * logo (hiding it for pro users) and reloads through loadCards(false), which is skipped if a
     * request is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipMessageEvent(BoolHolder holder) {
        if (holder.value) {
            showCards();
            setupVipLogo();
            loadCards(false); // reload cards
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is checked before the result code, so cancelling out of the editor still calls
        // cardStackView.swipe().
        if (requestCode == 1112) { // Go from guide to edit page
            // If the card on top is the guide that opened the editor, onCardSwiped returns at its
            // type check, so no like or dislike is sent for it.
            cardStackView.swipe();
            return;
        }

        // Every request code below acts only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Both codes run the same steps; 10001 is the request code used by openAppSettings().
        if (requestCode == 101) {
            requestLocationPermission();
            loadCardsIfReady();
        } else if (requestCode == 10001) {
            requestLocationPermission();
            loadCardsIfReady();
        } else if (requestCode == 1111) {
            // A missing "like" extra counts as false and swipes the card left.
            boolean like = data.getBooleanExtra("like", false);

            if (like) {
                cardAdapter.swipeRight();
            } else {
                cardAdapter.swipeLeft();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 3 is handled here, and only the first entry of grantResults is read.
        // An empty array, as when the request is cancelled, does nothing.
        if (requestCode != 3) {
            return;
        }

        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            requestLocationPermission();
            loadCardsIfReady();
        } else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again, so in that case the snackbar points to the settings screen; it shows
            // if either permission returns false.
            if ((!ActivityCompat
                    .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) || (!ActivityCompat
                    .shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))) {
                showLocationDeniedSnackbar();
            }
        }
    }

    private void showLocationDeniedSnackbar() {
        // Nothing is shown when the fragment has no view.
        View view = getView();

        if (view == null) {
            return;
        }

        Snackbar.make(view, getString(R.string.label_no_location_permission), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.action_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings screen opens first, then the toast tells the user which
                        // permission to grant there.
                        openAppSettings();
                        Toast
                                .makeText(
                                        getActivity(),
                                        getString(R.string.label_grant_location_permission),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                })
                .show();
    }

    private void openAppSettings() {
        // The result comes back under 10001, and onActivityResult acts on it only with RESULT_OK.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.velnedor.meetchat.dating"));
        startActivityForResult(intent, 10001);
    }

    /**
     * These keys must match the ones read in onCreate(Bundle). The cards themselves are not saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putBoolean("viewMore", viewMore);
        savedInstanceState.putBoolean("restore", true);
        savedInstanceState.putBoolean("loading", loading);
        savedInstanceState.putBoolean("spotlight", spotlight);
        savedInstanceState.putInt("position", position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Both loading helpers return quietly when getView() gives null.
     */
    private void showLoading() {
        View view = getView();

        if (view == null) {
            return;
        }

        // The progress bar and the Lottie animation are shown and started together; hideLoading
        // hides and cancels both.
        view.findViewById(R.id.hotgameProgressBar).setVisibility(View.VISIBLE);
        ((LottieAnimationView) view.findViewById(R.id.lottieView)).playAnimation();
    }

    private void hideLoading() {
        View view = getView();

        if (view == null) {
            return;
        }

        view.findViewById(R.id.hotgameProgressBar).setVisibility(View.GONE);
        ((LottieAnimationView) view.findViewById(R.id.lottieView)).cancelAnimation();
    }

    /**
     * Uses getView() without a null check, so it must run only while the view exists. Resetting
     * the empty text and hiding the VIP button here means a later empty state starts from the
     * plain text.
     */
    private void showCards() {
        cardStackView.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.emptyScreen).setVisibility(View.GONE);
        emptyText.setText(R.string.label_hot_card_empty);
        vipButton.setVisibility(View.GONE);
    }

    /**
     * The stack becomes INVISIBLE rather than GONE, so it keeps its size. showVip picks the VIP
     * text, button and analytics label over the plain empty ones, and the OneSignal report is sent
     * in both cases.
     */
    private void showEmptyState(boolean showVip) {
        cardStackView.setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.emptyScreen).setVisibility(View.VISIBLE);
        hideLoading();

        if (showVip) {
            emptyText.setText(R.string.label_hot_card_need_vip);
            vipButton.setVisibility(View.VISIBLE);
            EventTracker.getInstance(getActivity())
                    .logEvent("main_view_over_time", "need_vip");
        } else {
            emptyText.setText(R.string.label_hot_card_empty);
            vipButton.setVisibility(View.GONE);
            EventTracker.getInstance(getActivity())
                    .logEvent("main_view_over_time", "empty");
        }

        OneSignalHelper.reportSwipedAllCards();
    }

    public void loadCards(boolean filterChanged) {
        // A filter-driven load always proceeds, even over a running request; waitingFilter then
        // makes the older response be dropped in onSuccess.
        if (!filterChanged && requesting) {
            Log.e("MainCard", "not from filter and is loading, then return.");
            return;
        }

        // With no filter there is nothing to send, and requesting keeps its earlier value.
        if (userFilter == null) {
            return;
        }

        Map<String, String> postParams = new HashMap<>();
        postParams.put("sex", Integer.toString(userFilter.getSearchGender()));
        postParams.put("sex_orientation", Integer.toString(userFilter.getSearchSexOrientation()));
        postParams.put("liked", "1");
        postParams.put("matches", "1");
        postParams.put("age_min", Integer.toString(userFilter.getAgeMin()));
        postParams.put("age_max", Integer.toString(userFilter.getAgeMax()));

        // The country comes from the first locale of the system configuration, not from the app's
        // resources.
        Locale locale = androidx.core.os.ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration())
                .get(0);
        postParams.put("country_code", locale.getCountry());

        // distance setting
        if (userFilter.isDistanceEnable()) {
            postParams.put("distance_min", Integer.toString(userFilter.getDistanceMin()));

            // The maximum is raised to at least 1 and any value of 100 or more is sent as -1. For
            // example, 0 becomes 1, 99 stays 99 and 150 becomes -1.
            int distMax = Math.max(1, userFilter.getDistanceMax());
            if (distMax >= 100) {
                distMax = -1; // -1 means no limit
            }

            postParams.put("distance_max", Integer.toString(distMax));
        }

        Log.e("TRACE", "getItems");
        ApiClient.getService()
                .getCardUsers(postParams)
                .enqueue(this, new ResponseObserver<ProfileListBean>() {
                    @Override
                    public void onSuccess(Call<ProfileListBean> call, @NonNull ProfileListBean response) {
                        // A request started without a filter change that answers while a filter
                        // reload is pending is dropped, so profiles from the old filter never land
                        // in the fresh list.
                        if (waitingFilter && !filterChanged) {
                            Log.e("MainCard", "waiting filter card but not from filter, then return.");
                            requesting = false;
                            return;
                        }

                        List<Profile> profiles = response.items;

                        // A server error or a missing item list counts as a failed load; nothing
                        // is added.
                        if (response.error || profiles == null) {
                            reportLoadFailure();
                            return;
                        }

                        // 存入缓存
                        WeCache.saveProfiles(profiles);

                        List<CardItem> appendedItems = new ArrayList<>();
                        // startIndex is the old size, so notifyItemRangeInserted below covers just
                        // the new items. itemCount also counts inserted ads and sets where the
                        // next ad goes.
                        int startIndex = cardItems.size();
                        int itemCount = startIndex;

                        // Native ad cards are used only for non-pro users and only when the remote
                        // flag is on.
                        boolean enableNativeCard = false;
                        if (App.getInstance().isPro()) {
                            enableNativeCard = false;
                        } else if (App.getInstance().getRemoteBoolean("enable_native_card")) {
                            enableNativeCard = true;
                        }

                        // When native cards are on, this must be positive, because it is the
                        // divisor of the modulo below.
                        int adInterval = App.getInstance().getRemoteInt("ad_when_card_index");

                        for (int i = 0; i < profiles.size(); i++) {
                            Profile item = profiles.get(i);

                            boolean keep = true;

                            // Each new profile is matched against PROFILE items already in
                            // cardItems; profiles appended earlier in this same response are not
                            // yet in that list, so this scan does not see them.
                            for (int j = 0; j < cardItems.size(); ++j) {
                                if (cardItems.get(j).getCardType() == CardItem.TYPE.PROFILE
                                        && cardItems.get(j).getId() == item.getId()) {
                                    // 如果existing就忽略
                                    keep = false;
                                    break;
                                }
                            }

                            if (keep) {
                                appendedItems.add(item);
                                // itemCount only moves when ads are on, so without ads no spacing
                                // is tracked.
                                if (enableNativeCard) {
                                    itemCount += 1;
                                    // Example with an empty list and adInterval 5: the fifth kept
                                    // profile brings the count to 5, so an ad goes in at index 5
                                    // and the count becomes 6. The next ad lands at index 10 after
                                    // four more profiles.
                                    if (itemCount % adInterval == 0) {
                                        appendedItems.add(new NativeCard());
                                        itemCount += 1;
                                    }
                                }
                            }
                        }

                        cardItems.addAll(appendedItems);

                        // Overlays hidden at the last card come back once there are new cards to
                        // drag.
                        if (!appendedItems.isEmpty()) {
                            setOverlaysVisible(true);
                        }

                        // An empty append gives a zero-size range, which changes nothing in the
                        // adapter.
                        cardAdapter.notifyItemRangeInserted(startIndex, appendedItems.size());

                        // Handle guide card
                        if (!App.getInstance().hasNoPhotos() && App.getInstance().getSkipFlag()) {
                            if (cardItems.size() >= guideCardIndex) {
                                App.getInstance().setSkipFlag(false);
                            }
                        }

                        reportLoadTime();
                    }

                    @Override
                    public void onError(Call<ProfileListBean> call, Throwable t) {
                        reportLoadFailure();
                    }

                    @Override
                    public void onFinish() {
                        // onLoadFinished runs here for both successful and failed requests.
                        onLoadFinished();
                    }
                });

        requesting = true;
    }

    private void setOverlaysVisible(boolean visible) {
        View view = getView();

        if (view == null) {
            return;
        }

        view.findViewById(R.id.cardLeftOverlay).setVisibility(
                visible ? View.VISIBLE : View.INVISIBLE);
        view
                .findViewById(R.id.cardRightOverlay)
                .setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reports, once, the minutes from app start to the first loaded cards; the preference flag set
     * afterwards stops later reports. For example, 90000 ms becomes 1.5 and is sent as "1.5";
     * Locale.US keeps the decimal point a dot.
     */
    private void reportLoadTime() {
        if (!AppUtil.getBooleanPref(getActivity(), "upload_main_load_ts", false)) {
            long duration = System.currentTimeMillis() - App.getInstance().getStartTime();
            float durationMin = duration / 60000.0f;
            String durationStr = String.format(Locale.US, "%.1f", durationMin);
            EventTracker.getInstance(getActivity()).logEvent("main_loading_time_length", durationStr);
            AppUtil.putBooleanPref(getActivity(), "upload_main_load_ts", true);
        }
    }

    private void reportLoadFailure() {
        EventTracker.getInstance(getActivity())
                .logEvent("main_loading_fail");
    }

    /**
     * Public so other code can close a load. It clears requesting, hides the loader, unlocks the
     * filter button after a filter reload, then chooses the screen: an empty list shows the empty
     * state, and so does a last index below position.
     */
    public void onLoadFinished() {
        GuideHelper.showHomeVersionGuide(this);
        requesting = false;
        viewMore = (pageSize == 20);
        hideLoading();

        if (waitingFilter) {
            filterButton.setEnabled(true);
            waitingFilter = false;
        }

        int lastPosition = cardItems.size() - 1;
        // With position -1 the second test can never hold, so on a first load only an empty list
        // leads to the empty state.
        if (cardItems.size() == 0 || lastPosition < position) {
            showEmptyState(false);
        } else {
            if (position == -1) {
                position = 0;
            }

            Log.e("TRACE", "loading complete");
            // 如果开启了滑动限制, 则检查用户是否是VIP用户, 如果不是且滑动次数超过限制则进入空状态
            if (App.getInstance().getRemoteBoolean("trigger_enable_vip_hot_block")) {
                if (UserEventCache.getTodayEventCount("main_view_card") >= freeCardLimit && !App.getInstance().isPro()) {
                    showEmptyState(true);
                } else {
                    // A top position equal to the list size means every card has been swiped. For
                    // example, with 10 items and top position 10 nothing is left to show.
                    if (layoutManager.getTopPosition() == cardItems.size()) {
                        showEmptyState(false);
                    } else {
                        showCards();
                    }
                }
            } else {
                if (layoutManager.getTopPosition() == cardItems.size()) {
                    showEmptyState(false);
                } else {
                    showCards();
                }
            }
        }

        // Reset on every finished load, success or not.
        loading = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The shimmer is stopped in onPause() and started again in onResume(). Keep the pair together.
     */
    @Override
    public void onPause() {
        super.onPause();
        vipLogoView.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        vipLogoView.startShimmer();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a button wired in onCreateView; any other view id does nothing.
        switch (v.getId()) {
            case R.id.btnBoost:
                EventTracker.getInstance(v.getContext())
                        .logEvent("main_boost_click");
                showBoostDialog(true);
                break;
            case R.id.btn_filter:
                EventTracker.getInstance(getActivity())
                        .logEvent("main_filter_window_show");
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                // The dialog gets an empty argument bundle and is shown under a fixed tag.
                FilterDialog filterDialog = new FilterDialog();
                Bundle filterArgs = new Bundle();
                filterDialog.setArguments(filterArgs);
                filterDialog.show(fragmentManager, "alert_dialog_hotgame_settings");
                break;
            case R.id.btn_get_vip:
                EventTracker.getInstance(v.getContext())
                        .logEvent("main_card_over_click");
                // The entry label "main_card_over" marks purchases started from the VIP empty
                // state.
                PaymentHelper.showSubscriptionPage(getActivity(), "main_card_over");
                break;
        }
    }

    /**
     * A running boost only starts the countdown timer and returns. Otherwise, with firstEntry
     * true, the user sees either a confirm-to-spend dialog or a get-coins dialog.
     * deductCoinsAndBoost calls this with false after recording the boost, so the coin dialogs
     * never come back; if isSpeedActive() then reports true, the timer starts.
     */
    private void showBoostDialog(boolean firstEntry) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (App.getInstance().isSpeedActive()) {
            long remaining = App.getInstance().getSpeedTimeRemaining();
            boostTimer.start(remaining);
            return;
        }

        // Check coins
        if (firstEntry) {
            int balance = App.getInstance().getBalance();
            int boostCoins = App.getInstance().getRemoteInt("boost_coins_cost");
            String msg = activity.getString(R.string.buy_rocket_msg, boostCoins);

            // The balance must cover the full cost. For example, a balance of 30 against a cost of
            // 50 shows the get-coins dialog.
            if (balance >= boostCoins) {
                showBoostConfirmDialog(getString(R.string.buy_rocket_yes),
                        getString(R.string.buy_rocket_no), msg,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance(activity)
                                .logEvent("main_boost_costcoin_yes");
                        // The deduction request is sent before the dialog closes; its result
                        // arrives later in deductCoinsAndBoost.
                        deductCoinsAndBoost(boostCoins);
                        if (boostDialog != null) {
                            boostDialog.dismiss();
                            boostDialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance(activity)
                                        .logEvent("main_boost_costcoin_no");
                                if (boostDialog != null) {
                                    boostDialog.dismiss();
                                    boostDialog = null;
                                }
                            }
                        });
                // The window event is logged after the dialog is asked to show, even when
                // showBoostConfirmDialog returned without showing it.
                EventTracker.getInstance(activity)
                        .logEvent("main_boost_costcoin_window");
            } else {
                showBoostConfirmDialog(getString(R.string.buy_rocket_get_coins),
                        getString(R.string.buy_rocket_no), msg,
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance(activity)
                                .logEvent("main_boost_nocoin_getcoin");
                        WeBalanceActivity.launch(activity, "entry_boost");
                        if (boostDialog != null) {
                            boostDialog.dismiss();
                            boostDialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance(activity)
                                        .logEvent("main_boost_nocoin_giveup");
                                if (boostDialog != null) {
                                    boostDialog.dismiss();
                                    boostDialog = null;
                                }
                            }
                        });
                EventTracker.getInstance(activity)
                        .logEvent("main_boost_nocoin_window");
            }
        }
    }

    private void dislikeProfile(final long userId) {
        // The analytics event is logged before the request, so it is recorded even if the request
        // fails.
        EventTracker.getInstance(getActivity()).logEvent("main_view_dislike", "" + userId);
        ApiClient.getService().dislike(userId).enqueue(this, new ResponseObserver<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, @NonNull BaseBean response) {
                // On success a LongHolder with the user id is posted on EventBus for subscribers;
                // errors are ignored.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LongHolder(userId));
            }

            @Override
            public void onError(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    private void likeProfile(final long userId) {
        // No like request is sent for this user id
        if (userId == 23168L) {
            return;
        }

        // The early return above also skips this event and the OneSignal report.
        EventTracker.getInstance(getActivity()).logEvent("main_view_like", "" + userId);

        OneSignalHelper.reportMainViewLike();

        ApiClient.getService().like(userId).enqueue(this, new ResponseObserver<LikeBean>() {
            @Override
            public void onSuccess(Call<LikeBean> call, @NonNull LikeBean response) {
                // 判断是否成功并把match证实给用户
                if (response.myLike) {
                    // Only a response with myLike true goes on; the rating prompt comes before the
                    // profile lookup.
                    RatingDialog.promptAfterCount(getActivity());
                } else {
                    return;
                }

                Profile profile = null;
                // The loop has no break, so if the id occurred twice the last match would be kept.
                for (CardItem item : cardItems) {
                    if (item.getCardType() == CardItem.TYPE.PROFILE) {
                        Profile tmp = (Profile) item;
                        if (tmp.getId() == userId) {
                            profile = tmp;
                        }
                    }
                }

                if (profile == null) {
                    return;
                }

                // The Profile in cardItems is changed in place, then a ProfileBox is posted so
                // subscribers see the new like and match state.
                profile.setMyLike(response.myLike);
                profile.setMatch(response.match);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileBox(profile));

                // A match opens the match screen and counts the match for analytics.
                if (response.match) {
                    WeMatchActivity.start(getActivity(), profile);
                    EventTracker.getInstance(getActivity()).logEvent("match_count");
                }
            }

            @Override
            public void onError(Call<LikeBean> call, Throwable t) {

            }
        });
    }

    private void showBoostConfirmDialog(String sureText, String cancelText, String message,
                                        final View.OnClickListener sureListener,
                                        final View.OnClickListener cancelListener) {
        // Nothing is shown when isAdded() is false or getActivity() gives null.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A dialog already on screen is closed first, so boostDialog only ever refers to the
        // newest one.
        if (boostDialog != null && boostDialog.isShowing()) {
            boostDialog.dismiss();
            boostDialog = null;
        }
        boostDialog = new Dialog(getActivity());
        boostDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by back or an outside tap, so only the two buttons close
        // it, and they do that through the listeners, not here.
        boostDialog.setCancelable(false);
        boostDialog.setContentView(R.layout.we_boost_confirm_dialog);
        if (boostDialog.getWindow() != null) {
            // getWindow() can return null, so the dim is set only when a window exists.
            boostDialog.getWindow().setDimAmount(0.5f);
        }

        TextView tvDialogMsg = boostDialog.findViewById(R.id.tips_content);
        tvDialogMsg.setText(message);

        TextView tvSure = boostDialog.findViewById(R.id.btn_ok);
        tvSure.setText(sureText);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the button inert and the dialog open.
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });

        TextView btnCancel = boostDialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancelText);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        boostDialog.show();
    }

    private void deductCoinsAndBoost(int cost) {
        // 扣除金币
        ApiClient.getService().subFunds(cost, 5).enqueue(this, new ResponseObserver<SubFundBean>() {
            @Override
            public void onSuccess(Call<SubFundBean> call, @NonNull SubFundBean response) {
                if (response.error) {
                    return;
                }

                int balance = response.balance;
                // The server's balance replaces the local one before the boost is recorded and the
                // timer path runs.
                App.getInstance().setBalance(balance);
                App.getInstance().recordSpeedTime();
                showBoostDialog(false);
            }

            @Override
            public void onError(Call<SubFundBean> call, Throwable t) {

            }
        });
    }

    /**
     * Turns card stack events into likes, dislikes, prefetches and analytics; it reads cardItems
     * and layoutManager from the fragment.
     */
    private class SwipeListener implements CardStackListener {
        @Override
        public void onCardSwiped(com.yuyakaido.android.cardstackview.Direction direction) {
            int cardIndex = layoutManager.getTopPosition();
            // The swiped card is taken as the one before getTopPosition(). For example, a top
            // position of 3 means card index 2.
            int cardPosition = cardIndex - 1;
            // A computed index past the end of the list is ignored.
            if (cardPosition >= cardItems.size()) {
                return;
            }

            CardItem cardItem = cardItems.get(cardPosition);
            // Ads and guide cards skip the limit check, the prefetch and the like or dislike.
            if (cardItem.getCardType() != CardItem.TYPE.PROFILE) {
                return;
            }

            boolean enableFreeRate = App.getInstance().getRemoteBoolean("trigger_enable_vip_hot_block");
            // Non-pro users at or past the daily limit get the VIP empty state, and the return
            // skips the like or dislike for this card. For example, with a limit of 100 and 100
            // views today the VIP screen shows.
            if (enableFreeRate && !App.getInstance().isPro()) {
                long todayCount = UserEventCache.getTodayEventCount("main_view_card");
                if (todayCount >= freeCardLimit) {
                    showEmptyState(true);
                    return;
                }
            }

            cardAdapter.setSwipeEnabled(true);

            // spareItems counts cards not yet swiped. For example, 20 items with top position 16
            // leave 4, so more cards are requested.
            int spareItems = cardItems.size() - cardIndex;
            if (spareItems < 5) {
                loadCards(false);
            } else if (cardItems.size() <= cardIndex + 1) {
                showLoading();
            }

            OneSignalHelper.reportMainViewCard();

            // Any exception from the guide helpers or requests is printed and swallowed, so it
            // does not leave this card stack callback.
            try {
                if (cardItem instanceof Profile) {
                    Profile profile = (Profile) cardItem;
                    final long userId = cardItem.getId();

                    EventTracker.getInstance(getActivity()).logEvent("main_view_card", "" + userId);
                    // Only Direction.Left is a dislike; every other direction goes to the like
                    // branch.
                    if (direction == com.yuyakaido.android.cardstackview.Direction.Left) {
                        // When the guide helper returns false, the dislike is sent at once.
                        // Otherwise the dialog decides: the positive button sends it, and any
                        // other button calls cardStackView.rewind() instead.
                        if (!GuideHelper
                                .showDislikeGuide(
                                        getActivity(),
                                        profile.getSex(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == Dialog.BUTTON_POSITIVE) {
                                                    dislikeProfile(userId);
                                                } else {
                                                    cardStackView.rewind();
                                                }
                                            }
                                        })) {
                            dislikeProfile(userId);
                        }
                    } else {
                        // The like path follows the same rule. Without a guide the like is sent at
                        // once, a positive answer sends it, and any other button calls
                        // cardStackView.rewind().
                        if (!GuideHelper
                                .showLikeGuide(
                                        getActivity(),
                                        profile.getSex(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == Dialog.BUTTON_POSITIVE) {
                                                    likeProfile(userId);
                                                } else {
                                                    cardStackView.rewind();
                                                }
                                            }
                                        })) {
                            likeProfile(userId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCardRewound() {
            // Rewinds and cancels only log; the rewound card needs no state change here.
            Log.d("devtag", "onCardRewound");
        }

        @Override
        public void onCardCanceled() {
            Log.d("devtag", "onCardCanceled");
        }

        @Override
        public void onCardAppeared(View view, int position) {
            // The parameter position hides the field of the same name, so every use in this method
            // is the adapter index. An index past the list does nothing.
            CardItem nextItem = position < cardItems.size() ? cardItems.get(position) : null;
            if (nextItem == null) {
                return;
            }

            CardItem preItem = position > 0 ? cardItems.get(position - 1) : null;

            // A guide just before the appearing card means the guide was swiped past, which is
            // logged as a skip.
            if (preItem != null && preItem.getCardType() == CardItem.TYPE.GUIDE) {
                EventTracker.getInstance(getActivity())
                        .logEvent("main_guide_skip");
            }

            if (nextItem.getCardType() == CardItem.TYPE.GUIDE) {
                EventTracker.getInstance(getActivity())
                        .logEvent("main_guide_card_show");
            }

            // The count is read, not raised, here. Milestone events fire only at exactly 25, 50,
            // 75 or 100, named like "MainView50".
            long todayViewCardCount = UserEventCache.getTodayEventCount("main_view_card");
            Log.d("--->", todayViewCardCount + "");
            if (todayViewCardCount == 25 || todayViewCardCount == 50 || todayViewCardCount == 75 ||
                    todayViewCardCount == 100) {
                String eventName = "MainView" + todayViewCardCount;
                Log.d("--->", eventName);
                EventTracker.getInstance(getActivity())
                        .logEvent(eventName);
            }

            // The good-photo guide is tied to index 4 and best picks to index 3, so both show when
            // those cards appear.
            if (position == 4) {
                GuideHelper.showGoodPhotoGuide(getActivity(), r -> { });
            }

            if (position == 3) {
                BestPickDialog.showBestPicks(getActivity());
            }

            // At the last card the drag overlays are hidden; onSuccess shows them again when more
            // items are appended.
            if(position == cardItems.size() - 1) {
                setOverlaysVisible(false);
            }

            shakeVideoButton(view);
        }

        @Override
        public void onCardDisappeared(View view, int position) {
            Log.d("devtag", "onCardDisappeared");
        }

        /**
         * Shakes the video call button only until the first video click of the day. Cards without
         * that button, such as ads, return at the null check.
         */
        private void shakeVideoButton(View view) {
            long todayVideoClicks = UserEventCache.getTodayEventCount("card_video_click");
            if (todayVideoClicks > 0) {
                return;
            }

            View videoView = view.findViewById(R.id.btnVideoCall);
            if (videoView == null) {
                return;
            }

            videoView.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake_anim));
        }

        /**
         * Drag progress is not used; the overlays set on the layout manager handle the visual
         * feedback.
         */
        @Override
        public void onCardDragging(com.yuyakaido.android.cardstackview.Direction direction, float ratio) {
        }
    }
}
