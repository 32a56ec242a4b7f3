/*
 * Shows one member's profile, chosen by the id in the launching intent, with action buttons that
 * depend on the intent's "origin" string. onCreate reads the intent, binds the views and slides
 * the bottom pane in. loadProfile then shows any profile already held in WeCache and asks
 * ProfileViewModel to load it; each LiveData value replaces the profile field and refreshes the
 * title, buttons and card. When origin is "main", like and dislike return a result to the caller
 * and close the screen; for other origins they call the API through ApiClient. Back press slides
 * the pane out and finishes once the animation ends.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.cache.chat.ProfileViewModel;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.holder.LongHolder;
import com.velnedor.meetchat.dating.common.holder.ProfileBox;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.common.response.LikeBean;
import com.velnedor.meetchat.dating.dialogs.ProfileReportDialog;
import com.velnedor.meetchat.dating.dialogs.RatingDialog;
import com.velnedor.meetchat.dating.util.ProfileReportUtil;
import com.velnedor.meetchat.dating.view.CardScrollContainer;
import com.velnedor.meetchat.dating.view.GiftSender;
import com.velnedor.meetchat.dating.view.SwipeBackLayout;
import com.opensource.svgaplayer.SVGAImageView;

import retrofit2.Call;

public class WeUserProfileActivity extends ActivityBase implements ProfileReportDialog.AlertPositiveListener {

    /**
     * The "origin" and "profileId" extra keys are read again by readIntent, onDislikeClick,
     * onLikeClick, onChatClick and updateButtons, so a renamed key must be changed in all of them.
     */
    public static Intent createIntent(Context context, String origin, long profileId) {
        Intent intent = new Intent(context, WeUserProfileActivity.class);
        intent.putExtra("origin", origin);
        intent.putExtra("profileId", profileId);
        return intent;
    }

    public static void start(Context context, String origin, long profileId) {
        context.startActivity(createIntent(context, origin, profileId));
    }

    private ProfileViewModel profileViewModel;
    /**
     * Null until a cached or loaded profile arrives; while it is null, updateButtons hides the
     * action bar and onLikeClick does nothing.
     */
    @Nullable
    private Profile profile;
    private CardScrollContainer scrollContainer;
    private SwipeBackLayout swipeBackLayout;
    private SVGAImageView giftAnimView;
    private View actionContainer, dislikeButton, likeButton, videoButton, chatButton;
    /**
     * Only onVideoClick reads this copy; the other handlers read the "origin" extra from the
     * intent again.
     */
    private String origin;
    private long profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_profile);

        readIntent();

        initViews();

        loadProfile();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState runs after onCreate, so on recreation loadProfile has already
        // used the intent's id; the restored id only affects handlers that run later.
        outState.putLong("profileId", profileId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        profileId = savedInstanceState.getLong("profileId");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // On your own profile no report menu is inflated, and the base result is returned instead.
        if (profileId == App.getInstance().getAccountId()) {
            return super.onCreateOptionsMenu(menu);
        }

        getMenuInflater().inflate(R.menu.menu_friend_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home){
            finishAfterTransition();
            return true;
        } else if (itemId == R.id.action_profile_report) {
            showReportDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With origin "main" the caller gets a result with like=false and makes the decision itself;
     * any other origin sends the dislike to the server from here.
     */
    public void onDislikeClick(View view) {
        if ("main".equals(getIntent().getStringExtra("origin"))) {
            Intent intent = new Intent();
            intent.putExtra("like", false);
            setResult(RESULT_OK, intent);
            finishAfterTransition();
        } else {
            sendDislike();
        }
    }

    private void sendDislike() {
        // The id is logged as a string by prefixing "".
        EventTracker.getInstance(getApplication()).logEvent("profile_dislike", "" + profileId);

        showProgress();
        ApiClient.getService().dislike(profileId).enqueue(this, new ResponseObserver<BaseBean>() {
            @Override
            public void onFinish() {
                // Closing the screen happens here rather than in onSuccess, so the progress
                // overlay is removed and the screen finishes without waiting on a success check.
                super.onFinish();
                hideProgress();
                finish();
            }

            @Override
            public void onSuccess(Call<BaseBean> call, @NonNull BaseBean baseBean) {
                // Posts the disliked id as a LongHolder on the default EventBus so that other
                // subscribers can react to it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LongHolder(profileId));
            }

            @Override
            public void onError(Call<BaseBean> call, Throwable err) {

            }
        });
    }

    public void onVideoClick(View view) {
        // Only origin "rec" logs the top-card event and dials with the "top_picks" source; every
        // other origin, null included, dials with "main_card".
        if ("rec".equals(origin)) {
            EventTracker.getInstance(view.getContext()).logEvent("call_out_top_card");
            DialActivity.startDialOut(this, profileId, "top_picks");
        } else {
            DialActivity.startDialOut(this, profileId, "main_card");
        }
    }

    public void onGiftClick(View view) {
        GiftSender.showGiftPanel(view, giftAnimView, profileId);
    }

    public void onLikeClick(View view) {
        String origin = getIntent().getStringExtra("origin");
        if ("rec".equals(origin)) {
            // This is logged before the null and already-liked checks, so it also counts clicks
            // that do nothing.
            EventTracker.getInstance(this).logEvent("rec_like_click");
        }

        if (profile == null)
            return;

        if (profile.isMyLike()) //已经被点赞，不处理
            return;

        // With origin "main" the caller gets like=true and no request is sent here.
        if ("main".equals(origin)) {
            Intent intent = new Intent();
            intent.putExtra("like", true);
            setResult(RESULT_OK, intent);
            finishAfterTransition();
        } else {
            // The flag is set and the buttons refreshed before the request, so the UI changes at
            // once; likeProfile later overwrites the cached copy with the server's values.
            profile.setMyLike(true);
            updateButtons();
            likeProfile();
        }
    }

    public void onChatClick(View view) {
        if ("rec".equals(getIntent().getStringExtra("origin"))) {
            EventTracker.getInstance(this).logEvent("rec_message_click");
        }

        // Reads WeCache rather than the field, so chat opens only when the profile is cached.
        Profile profile = WeCache.getProfile(profileId);
        if (profile == null)
            return;

        startActivity(ChatActivity.intentFromProfile(view.getContext(), profile));
    }

    public void showReportDialog() {
        FragmentManager manager = getSupportFragmentManager();
        ProfileReportDialog dialog = new ProfileReportDialog();
        Bundle args = new Bundle();
        // The dialog returns the chosen item through onProfileReport, because this activity
        // implements its AlertPositiveListener.
        args.putInt("position", 0);
        dialog.setArguments(args);
        dialog.show(manager, "alert_dialog_profile_report");
    }

    @Override
    public void onProfileReport(int item) {
        ProfileReportUtil.reportProfile(profileId, item);
    }

    /**
     * Moves the pane vertically in units of its own height: sliding in goes from 1 (one height
     * below its place) to 0, and sliding out goes from 0 to 1. Fill-after keeps the pane at its
     * end position, so after sliding out it stays off screen until finish runs.
     */
    private void animatePane(boolean slideIn) {
        float fromYDelta = slideIn ? 1 : 0,
                toYDelta = slideIn ? 0 : 1;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,fromYDelta,
                Animation.RELATIVE_TO_SELF,toYDelta
        );
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        // Only the slide-out finishes the activity, and it does so when the animation ends.
        if (!slideIn) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        swipeBackLayout.startAnimation(animation);
    }

    /**
     * Back never calls the base class directly; the activity finishes from the slide-out listener.
     */
    @Override public void onBackPressed() {
        animatePane(false);
    }

    private static void onContentScrolled(int dy) {
    }

    private void initViews() {
        scrollContainer = findViewById(R.id.scrollContent);
        swipeBackLayout = findViewById(R.id.bottomPane);
        giftAnimView = findViewById(R.id.animateGift);
        likeButton = findViewById(R.id.fb_like);
        chatButton = findViewById(R.id.fb_chat);
        dislikeButton = findViewById(R.id.fb_dislike);
        videoButton = findViewById(R.id.fb_video);
        actionContainer = findViewById(R.id.fbContainer);

        // The swipe layout is given the scroll container as its scroll child. The content stays
        // invisible until onProfileLoaded receives a profile with state 0.
        swipeBackLayout.setScrollChild(scrollContainer);
        scrollContainer.setShortGradient(true);
        scrollContainer.setContentScrollListener((offset) -> onContentScrolled(offset));

        scrollContainer.setVisibility(View.INVISIBLE);
        animatePane(true);
    }

    private void readIntent() {
        Intent intent = getIntent();
        origin = intent.getStringExtra("origin");
        // The show-time event is logged only when origin is neither null nor empty.
        if (origin != null && !TextUtils.isEmpty(origin)) {
            EventTracker.getInstance(this).logEvent("profile_show_time", origin);
        }
        // A missing id falls back to 0.
        profileId = intent.getLongExtra("profileId", 0);
    }

    /**
     * Two layers are set here. The action bar shows for any profile that is not your own and not
     * 23168, and the origin then picks which buttons show. For example, with origin "main" and
     * isMyLike true, like and dislike are hidden and video and chat are shown.
     */
    private void updateButtons() {
        if (profile == null) {
            actionContainer.setVisibility(View.GONE);
            return;
        }

        if (profile.getId() != App.getInstance().getAccountId() && profile.getId() != 23168) {    // not self and not account 23168
            actionContainer.setVisibility(View.VISIBLE);
        } else {
            actionContainer.setVisibility(View.GONE);
        }

        String from = getIntent().getStringExtra("origin");
        // A null from is switched on as an empty string, because a switch on a null String throws
        // NullPointerException. An origin not listed leaves the buttons as they are.
        switch (from == null ? "" : from) {
            case "like_me":
            case "in_app_notify":
                hideViews(videoButton, chatButton);
                showViews(likeButton, dislikeButton);
                break;
            case "main":
                if (profile.isMyLike()) {
                    hideViews(dislikeButton, likeButton);
                    showViews(videoButton, chatButton);
                } else {
                    showViews(videoButton, likeButton, dislikeButton, chatButton);
                }
                break;
            case "link":
                // Once there is a match or a like from you, a "link" profile offers only chat.
                if (profile.isMatch() || profile.isMyLike()) {
                    showViews(chatButton);
                    hideViews(videoButton, likeButton, dislikeButton);
                } else {
                    showViews(chatButton, likeButton, dislikeButton);
                    hideViews(videoButton);
                }
                break;
            case "chat_dialog":
                hideViews(videoButton, chatButton);
                if (profile.isMatch() || profile.isMyLike()) {
                    hideViews(likeButton, dislikeButton);
                } else {
                    showViews(likeButton, dislikeButton);
                }
                break;
            case "rec":
                showViews(videoButton, chatButton);
                hideViews(likeButton, dislikeButton);
                break;
        }
    }

    /**
     * Each button's parent is shown or hidden rather than the button itself, so each button needs
     * a wrapper of its own; a shared parent would toggle its siblings too.
     */
    private void showViews(View... views) {
        for (View v : views) {
            ((ViewGroup) v.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void hideViews(View... views) {
        for (View v : views) {
            ((ViewGroup) v.getParent()).setVisibility(View.GONE);
        }
    }

    public void loadProfile() {
        profileViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ProfileViewModel.class);
        // The observer is registered before the load is started, so the first value the ViewModel
        // publishes is not missed.
        profileViewModel.getProfileLiveData().observe(this, profile -> onProfileLoaded(profile));

        // The cached copy fills the screen's buttons at once, while the ViewModel load replaces it
        // through onProfileLoaded.
        profile = WeCache.getProfile(profileId);
        if (profile == null)
            actionContainer.setVisibility(View.GONE);

        profileViewModel.loadProfile(profileId);

        updateButtons();
    }

    private void onProfileLoaded(Profile profile) {
        // A null value goes to onProfileUnavailable, and the current field is left unchanged.
        if (profile == null) {
            onProfileUnavailable();
            return;
        }

        this.profile = profile;

        // Only state 0 reveals the content card; any other state leaves it invisible and shows the
        // disabled title instead.
        if (profile.getState() == 0) {
            updateTitle();
            updateButtons();
            scrollContainer.setVisibility(View.VISIBLE);
            scrollContainer.setProfile(profile);
        } else {
            showAccountDisabled();
        }
    }

    public void onProfileUnavailable() {

    }

    public void showAccountDisabled() {
        if (profile == null)
            return;

        profile.getState();

        setTitle(getText(R.string.label_account_disabled));
    }

    public void updateTitle() {
        if (profile == null) {
            return;
        }
        setTitle(profile.getFullname());
    }

    public void likeProfile() {
        // No request is sent for profile 23168; updateButtons hides the action bar for that id as
        // well.
        if (profileId == 23168)
            return;

        ApiClient.getService().like(profileId).enqueue(this, new ResponseObserver<LikeBean>() {
                    @Override
                    public void onSuccess(Call<LikeBean> call, @NonNull LikeBean bean) {
                        // A response with the error flag set changes nothing.
                        if (bean.error)
                            return;
                        // The server's myLike and match values are written to the cached profile,
                        // which is saved and posted as a ProfileBox, and not to this activity's
                        // field.
                        Profile profile = WeCache.getProfile(profileId);
                        if (profile != null) {
                            profile.setMyLike(bean.myLike);
                            profile.setMatch(bean.match);
                            WeCache.saveProfile(profile);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileBox(profile));
                        }

                        RatingDialog.promptAfterCount(WeUserProfileActivity.this);

                        // The match screen opens only when a cached profile exists, but the
                        // match_count event is logged either way.
                        if (bean.match) {
                            if (profile != null) {
                                WeMatchActivity.start(WeUserProfileActivity.this, profile);
                            }

                            EventTracker.getInstance(WeUserProfileActivity.this).logEvent("match_count");
                        }
                    }

                    @Override
                    public void onError(Call<LikeBean> call, Throwable err) {

                    }
                });
        // Logged straight after enqueueing, before any response arrives.
        EventTracker.getInstance(this).logEvent("profile_like");
    }
}
