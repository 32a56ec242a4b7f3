/*
 * Runs the main tabbed screen. A row of NavigationItemView tabs in tabContainer drives selectTab,
 * which checks one tab and calls updateTabState to record the tab. updateTabState then calls
 * showFragment, which hides every visible fragment and shows or adds the fragment tagged with the
 * tab's view id. onCreate handles startup: remote flags hide optional tabs, intent extras route to
 * a tab or another screen and log sign-up timing, a LiveData unread count feeds the chat badge,
 * and a check-in status may open a dialog. Chat broadcasts and EventBus match or like events each
 * show a banner in notificationContainer, replacing the previous one, and the banner hides after
 * six seconds. EventBus registration lasts from onStart to onStop, and the chat receiver lasts
 * from onCreate to onDestroy.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.cache.WeDataBase;
import com.velnedor.meetchat.dating.cache.dao.ChatItem;
import com.velnedor.meetchat.dating.viewmodel.CheckInViewModel;
import com.velnedor.meetchat.dating.common.ActivityBase;
import com.velnedor.meetchat.dating.common.ads.AdManager;
import com.velnedor.meetchat.dating.common.ads.IAdSDK;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import we.studio.anchor.AnchorSDK;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.holder.FieldBuilder;
import com.velnedor.meetchat.dating.common.holder.ProfileHolder;
import com.velnedor.meetchat.dating.common.response.CheckStatusBean;
import com.velnedor.meetchat.dating.dialogs.CheckInDialog;
import com.velnedor.meetchat.dating.fragment.MainCardFragment;
import com.velnedor.meetchat.dating.fragment.RecommendFragment;
import com.velnedor.meetchat.dating.fragment.VideoFilterFragment;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.rtc.PermissionFragment;
import com.velnedor.meetchat.dating.util.ActivityHelper;
import com.velnedor.meetchat.dating.util.GuideHelper;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.view.NavigationItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeMainActivity extends ActivityBase implements Constants, PaymentHelper.ProModeCallback {
    /**
     * Holds the fragment that showFragment last made visible. onCreate starts it as a blank
     * Fragment, or reads it back from the saved Bundle under "currentFragment".
     */
    Fragment currentFragment;
    ViewGroup tabContainer;
    /**
     * Holds at most one in-app banner at a time, because showNotification removes all views before
     * adding the new one.
     */
    ViewGroup notificationContainer;
    private ViewGroup banner;
    /**
     * Set to false in onResume and to true in onPause.
     */
    private boolean paused;
    /**
     * The guide view for the random chat tab; onCreate and updateTabState toggle it based on the
     * "view_video_chat" event in UserEventCache.
     */
    private View guideVideo;

    /**
     * Written only by updateTabState: it is reset to false on each call and set to true for the
     * five known tab ids.
     */
    Boolean tabSelected = false;
    /**
     * Written by updateTabState. The recommend and profile tabs both store 1, and an unknown id
     * leaves the previous value in place.
     */
    int tabId = 0;
    /**
     * Set when the check-in ad finishes loading while state is saved. onResume then shows
     * CheckInDialog once and clears the flag.
     */
    private boolean showDialogOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_we_main);
        tabContainer = findViewById(R.id.tabContainer);
        notificationContainer = findViewById(R.id.notificationContainer);
        guideVideo = findViewById(R.id.guideVideo);
        banner = findViewById(R.id.banner);

        // The guide stays visible only while getTodayEventCount returns 0 for "view_video_chat".
        // Opening the random chat tab creates that event, so after that the guide starts out
        // hidden.
        if (UserEventCache.getTodayEventCount("view_video_chat") > 0) {
            guideVideo.setVisibility(View.GONE);
        } else {
            guideVideo.setVisibility(View.VISIBLE);
        }

        // On recreation the fragment manager restores the tab fragments itself, so only the
        // currentFragment reference is read back and no tab is selected here.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            // This placeholder is never added to the manager. The selectTab call below replaces it
            // through showFragment.
            currentFragment = new Fragment();
            // The remote flags only hide the tab views. selectTab with those ids would still show
            // their fragments.
            if (!App.getInstance().getRemoteBoolean("show_rec_tab")) {
                findViewById(R.id.navigation_recommend).setVisibility(View.GONE);
            }
            if (!App.getInstance().getRemoteBoolean("show_random_chat_tab")) {
                findViewById(R.id.navigation_random_chat).setVisibility(View.GONE);
            }
            selectTab(R.id.navigation_hot);
        }

        App.getInstance().setSkipFlag(true);
        App.getInstance().scheduleMessageJob(App.getInstance().messageTriggerDelay, 1);

        Intent intent = getIntent();
        if (intent != null) {
            String targetFragment = intent.getStringExtra("target_fragment");
            if (targetFragment != null) {
                // On a fresh start the hot tab was already selected above, so "msg" adds the hot
                // fragment, then hides it and shows the chat list.
                if (targetFragment.equals("msg")) {
                    selectTab(R.id.navigation_chat);
                    EventTracker.getInstance(this).logEvent("notification_message_click");
                } else if (targetFragment.equals("like")) {
                    LikesActivity.start(this, null);
                    EventTracker.getInstance(this).logEvent("notification_likeme_click");
                }
            }

            String newAccountOrigin = intent.getStringExtra("new_account_origin");
            if (newAccountOrigin != null) {
                // Gives the minutes since getSignUpStartTs as a float. For example, 90000 ms gives
                // 1.5, which Locale.US formats as "1.5", so the decimal separator is always a dot.
                float timeLength = (System.currentTimeMillis() - App.getInstance().getSignUpStartTs()) / 60000f;
                String timeLengthStr = String.format(Locale.US, "%.1f", timeLength);
                // The comparison ignores case. Any origin other than "fb" or "email" logs nothing
                // and reports nothing.
                if (newAccountOrigin.equalsIgnoreCase("fb")) {
                    EventTracker.getInstance(this).logEvent("signup_fb_time_length", timeLengthStr);
                    AnchorSDK.reportSignUpSuccess(this, "signup_facebook");
                } else if (newAccountOrigin.equalsIgnoreCase("email")) {
                    EventTracker.getInstance(this).logEvent("signup_mail_time_length", timeLengthStr);
                    AnchorSDK.reportSignUpSuccess(this, "signup_email");
                }
            }

            boolean goMatchActivity = intent.getBooleanExtra("go_match", false);
            Profile profile = intent.getParcelableExtra("profile");
            // Both the "go_match" flag and a parcelable "profile" are required. WeMatchActivity
            // reads the same "profile" extra that it is given here.
            if (goMatchActivity && profile != null) {
                WeMatchActivity.start(this, profile);
            }

            if (intent.getBooleanExtra("is_ntf", false)) {
                EventTracker.getInstance(this).logEvent("ntf_click");
            }
        }

        PaymentHelper.getFromActivity(this);

        registerChatReceiver();
        // The dialog appears only when getPhotoInvalid returns exactly 1. Its OK button cancels
        // the dialog and switches to the profile tab.
        if (App.getInstance().getAccount().getPhotoInvalid() == 1) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            View photoInvalid = LayoutInflater.from(this).inflate(R.layout.we_photo_invalid_dialog, null);
            alertDialogBuilder.setView(photoInvalid);
            alertDialogBuilder.setCancelable(true);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            photoInvalid.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                    selectTab(R.id.navigation_profile);
                }
            });
            alertDialog.show();
        }
        checkStatus();
        // The observer is bound to this activity's lifecycle, so badge updates stop when the
        // activity is destroyed. A null or zero count hides the badge.
        WeDataBase.getInstance().getDialogDao().getNewMsgCount(App.getInstance().getAccountId()).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                NavigationItemView item = findViewById(R.id.navigation_chat);
                item.setBadge(String.valueOf(integer));
                item.setBadgeVisible(integer != null && integer > 0);
            }
        });
        AgoraSDK.getInstance().initAgora(this);
        PermissionFragment.request(this, PermissionFragment.locationPermissions, null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void checkStatus() {
        // The ViewModel is scoped to this activity under the key "checkin", so it survives
        // configuration changes and a recreated activity observes the same LiveData.
        CheckInViewModel checkInViewModel = ViewModelProviders.of(WeMainActivity.this).get("checkin", CheckInViewModel.class);
        checkInViewModel.getCheckStatus().observe(this, new Observer<CheckStatusBean>() {
            @Override
            public void onChanged(@Nullable CheckStatusBean statusDTO) {
                onCheckStatus(statusDTO);
            }

            private void onCheckStatus(CheckStatusBean statusDTO) {
                // Expects a non-null status. The dialog path runs only when currentDate is
                // strictly greater than lastDate, so equal values show nothing. The reward video
                // must load before the dialog can appear.
                if (statusDTO.currentDate > statusDTO.lastDate) {
                    AdManager.loadRewardVideo(new IAdSDK.LoaderListener() {
                        @Override
                        public void onLoaded() {
                            // If the fragment manager reports isStateSaved(), the dialog waits for onResume
                            // through showDialogOnResume, the same check that makes selectTab do
                            // nothing.
                            if (!getSupportFragmentManager().isStateSaved()) {
                                CheckInDialog.show(WeMainActivity.this);
                            } else {
                                // Show the dialog once the activity is resumed
                                showDialogOnResume = true;
                            }
                        }

                        // A failed load shows no dialog and does not set showDialogOnResume.
                        @Override
                        public void onLoadFailed(String error) {
                        }
                    });
                }
            }
        });
        // The load is started only after the observer is attached, so its result reaches
        // onCheckStatus.
        checkInViewModel.loadCheckStatus();
    }

    /**
     * Does nothing while the fragment manager reports isStateSaved(). The id must name a NavigationItemView
     * in this layout. Every other NavigationItemView child is unchecked, and other children are
     * left untouched.
     */
    public void selectTab(int id) {
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        NavigationItemView selectedItem = findViewById(id);
        selectedItem.setChecked(true);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View iChild = tabContainer.getChildAt(i);
            if (iChild != selectedItem && iChild instanceof NavigationItemView) {
                NavigationItemView iItem = (NavigationItemView) iChild;
                iItem.setChecked(false);
            }
        }
        // The check marks change first; after that, updateTabState records the tab and switches
        // the fragment.
        updateTabState(id);
    }

    private void openBootSubPage() {
        // Pro users and users with female pro mode active never see the boot subscription page.
        if (App.getInstance().isPro() || App.getInstance().isFemaleProModeActive()) {
            return;
        }
        // The remote int picks the page. 0 shows nothing, 1 shows the year plan, 2 shows the
        // subscription page, and 3 or any other value, including a negative one, shows the free
        // subscription page.
        final int pageId = App.getInstance().getRemoteInt("boot_sub_page_id_34");
        if (pageId == 0) {
            // Do nothing
        } else if (pageId == 1) {
            PaymentHelper.showYearPlan(this, "entry_start_app");
        } else if (pageId == 2) {
            PaymentHelper.showSubscriptionPage(this, "entry_start_app");
        } else if (pageId == 3) {
            PaymentHelper.showFreeSubscriptionPage(this, "entry_start_app");
        } else {
            PaymentHelper.showFreeSubscriptionPage(this, "entry_start_app");
        }
    }

    /**
     * Starting at 0 means the first back press always shows the toast, because the current time
     * minus 0 is far above 2000 ms.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Press back twice within two seconds to exit
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast.makeText(this, R.string.msg_exit_tips, Toast.LENGTH_SHORT).show();
                // Worked case: a press at t shows the toast, and a press at t+1500 ms finishes the
                // activity. A press at t+2500 ms instead shows the toast again and restarts the
                // window.
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consuming the back key here keeps the default handling from finishing the activity
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration spans onStart to onStop, onMatch and onLikeMsg receive events only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (banner.getChildCount() > 0) {
        }
        // Consumes the flag that the check-in ad callback set while the fragment state was saved.
        if (showDialogOnResume) {
            showDialogOnResume = false;
            CheckInDialog.show(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
        // The receiver is created in onCreate through registerChatReceiver. It is unregistered
        // here, once, when the activity is destroyed.
        if (chatReceiver != null) {
            unregisterReceiver(chatReceiver);
        }
    }

    private void showFragment(int id) {
        FragmentManager fm = getSupportFragmentManager();
        // Each fragment is tagged with its tab's view id as a string. This lets a fragment that
        // the manager restored after recreation be found again instead of being created twice.
        String tag = String.valueOf(id);
        Fragment showFragment = fm.findFragmentByTag(tag);
        if (showFragment == null) {
            switch (id) {
                case R.id.navigation_profile:
                    showFragment = new MyProfileFragment();
                    break;
                case R.id.navigation_recommend:
                    showFragment = new RecommendFragment();
                    break;
                case R.id.navigation_hot:
                    showFragment = new MainCardFragment();
                    break;
                case R.id.navigation_random_chat:
                    showFragment = new VideoFilterFragment();
                    break;
                case R.id.navigation_chat:
                    showFragment = new DialogListFragment();
                    break;
                default:
                    // An unknown id returns without a transaction, and currentFragment stays
                    // unchanged.
                    return;
            }
        }
        // Re-selecting the visible tab does nothing, so no empty transaction is committed.
        if (showFragment.isVisible()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Hides every visible fragment in the manager, not only the tab fragments, before the
        // chosen one is shown.
        for (Fragment i : fm.getFragments()) {
            if (i.isVisible()) {
                ft.hide(i);
            }
        }
        // On first use the fragment is added into container_body with its tag. After that it is
        // only shown again, which keeps its state.
        if (!showFragment.isAdded()) {
            ft.add(R.id.container_body, showFragment, tag);
        } else {
            ft.show(showFragment);
        }
        currentFragment = showFragment;
        // commit() runs asynchronously. selectTab's isStateSaved check keeps this from running
        // after state is saved, where commit would throw IllegalStateException.
        ft.commit();
    }

    private void updateTabState(int id) {
        tabSelected = false;
        switch (id) {
            case R.id.navigation_chat:
                tabId = 5;
                tabSelected = true;
                setChatTabActive(true);
                break;

            case R.id.navigation_hot:
                tabId = 16;
                tabSelected = true;
                setChatTabActive(false);
                break;

            case R.id.navigation_profile:
                tabId = 1;
                tabSelected = true;
                setChatTabActive(false);
                break;
            case R.id.navigation_recommend:
                tabId = 1;
                tabSelected = true;
                setChatTabActive(false);
                EventTracker.getInstance(this).logEvent("rec_show_time");
                break;

            case R.id.navigation_random_chat:
                tabId = 19;
                tabSelected = true;
                setChatTabActive(false);
                EventTracker.getInstance(this).logEvent("random_video_chat_show_time");
                // The event is recorded only when the guide is visible, so repeated visits to the
                // tab do not create it again.
                if (guideVideo.getVisibility() == View.VISIBLE) {
                    guideVideo.setVisibility(View.GONE);
                    UserEventCache.createEvent("view_video_chat");
                }
                break;

            default:
                break;
        }
        // The fragment switch always follows the state update, even for an id that the switch
        // above does not match.
        showFragment(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home relaunches this activity class with FLAG_ACTIVITY_NEW_TASK, and
                // overridePendingTransition(0, 0) removes the switch animation.
                Intent intent = new Intent(this, WeMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            if (data == null) {
                return;
            }
        } else if (requestCode == 1945) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1112) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e("TRACE", "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent.
        setIntent(intent);
    }

    public void onTabClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation_profile) {
            // For the profile tab, the profile guide is requested before the tab switches.
            GuideHelper.showProfileGuide(this);
        }

        selectTab(v.getId());
    }

    private BroadcastReceiver chatReceiver;

    private void registerChatReceiver() {
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Expects a parcelable "chatItem" extra in the broadcast.
                ChatItem chatItem = intent.getParcelableExtra("chatItem");
                showNewMsgNotification(chatItem);
            }
        };
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app on the
        // "com.velnedor.meetchat.dating.chat" action.
        ContextCompat.registerReceiver(this, chatReceiver, new IntentFilter("com.velnedor.meetchat.dating.chat"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void showNewMsgNotification(final ChatItem chatItem) {
        EventTracker.getInstance(this).logEvent("app_notify_msg");
        View notificationView = getLayoutInflater().inflate(R.layout.notify_new_msg, notificationContainer, false);
        SimpleDraweeView imgAvatar = notificationView.findViewById(R.id.msgAvatar);
        TextView txtFullName = notificationView.findViewById(R.id.msgFullName);
        TextView txtContent = notificationView.findViewById(R.id.msgContent);
        imgAvatar.setImageURI(chatItem.getFromUserPhotoUrl());
        txtFullName.setText(chatItem.getFromUserFullname());
        txtContent.setText(chatItem.getMessage());
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance(view.getContext()).logEvent("app_notify_msg_click");
                // Builds a minimal Profile from the chat item's sender fields, with empty push
                // registration ids, for ChatActivity.intentFromProfile.
                Profile profile = new Profile();
                profile.setId(chatItem.getFromUserId());
                profile.setGcm_regid("");
                profile.setIos_fcm_regid("");
                profile.setUsername(chatItem.getFromUserUsername());
                profile.setFullname(chatItem.getFromUserFullname());
                profile.setNormalPhotoUrl(chatItem.getFromUserPhotoUrl());
                // The sender's state and verify values are narrowed to int with casts.
                profile.setState((int) chatItem.getFromUserState());
                profile.setVerify((int) chatItem.getFromUserVerify());
                Intent chatActivity = ChatActivity.intentFromProfile(WeMainActivity.this, profile);
                startActivity(chatActivity);
            }
        });
        showNotification(notificationView);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views are changed on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatch(final ProfileHolder profileHolder) {
        View notificationView = getLayoutInflater().inflate(R.layout.notify_match, notificationContainer, false);
        SimpleDraweeView imgAvatar = notificationView.findViewById(R.id.msgAvatar);
        TextView txtFullName = notificationView.findViewById(R.id.msgFullName);
        Profile profile = profileHolder.getProfile();
        // The banner uses the low-resolution photo. Tapping it opens the matched user's profile
        // with the source "in_app_notify".
        final String photoUrl = profile.getLowPhotoUrl();
        final String fullName = profile.getFullname();
        final long userId = profile.getId();
        imgAvatar.setImageURI(photoUrl);
        txtFullName.setText(fullName);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance(view.getContext()).logEvent("app_notify_match_click");
                WeUserProfileActivity.start(view.getContext(), "in_app_notify", userId);
            }
        });
        showNotification(notificationView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeMsg(FieldBuilder like) {
        EventTracker.getInstance(this).logEvent("app_notify_like");
        View notificationView = getLayoutInflater().inflate(R.layout.notify_like_me, notificationContainer, false);
        SimpleDraweeView imgAvatar = notificationView.findViewById(R.id.msgAvatar);
        TextView txtFullName = notificationView.findViewById(R.id.msgFullName);

        // The FieldBuilder's title carries the photo URL and its subtitle carries the display
        // name.
        final String photoUrl = like.getTitle();
        final String fullName = like.getSubtitle();
        final long userId = like.getUserId();
        imgAvatar.setImageURI(photoUrl);
        txtFullName.setText(fullName);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance(view.getContext()).logEvent("app_notify_like_click");
                WeUserProfileActivity.start(view.getContext(), "in_app_notify", userId);
            }
        });
        showNotification(notificationView);
    }

    private void showNotification(View view) {
        notificationContainer.removeAllViews();
        notificationContainer.setVisibility(View.VISIBLE);
        notificationContainer.addView(view);
        // Hide the in-app notification after six seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationContainer.setVisibility(View.GONE);
            }
        }, 6000);
    }

    /**
     * Guards openBootSubPage so that it runs at most once per activity instance, even if
     * onProModeInitSuccess fires repeatedly.
     */
    private boolean proModeHandled = false;

    @Override
    public void onProModeInitSuccess() {
        if (proModeHandled) {
            return;
        }
        openBootSubPage();
        proModeHandled = true;
    }
}
