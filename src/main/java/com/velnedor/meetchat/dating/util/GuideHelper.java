/*
 * Shows one-time onboarding guides, either as overlays added to the activity's content frame or as
 * dialogs, and helps the user pick and upload a first photo. Most guides check an int preference
 * under their own key and write 2 to it once shown, so isGuideShown skips them afterwards; others
 * depend on the photo count or an in-memory counter. Overlays come from inflateGuideView, which
 * removes the view on click and then runs an optional follow-up, so guides can chain pages. Photo
 * prompts end in pickPhotoForGuide, which reports through a Boolean callback whether an upload
 * succeeded.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.DialActivity;
import com.velnedor.meetchat.dating.activity.DialogListFragment;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.chat.UserPhotoViewModel;
import com.velnedor.meetchat.dating.cache.dao.UploadPhoto;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.dialogs.GuideDislikeDialog;
import com.velnedor.meetchat.dating.dialogs.GuideLikeDialog;
import com.velnedor.meetchat.dating.dialogs.MatchGuideDialog;
import com.velnedor.meetchat.dating.dialogs.WePickImageDialog;

import java.io.File;

/**
 * Show guide pages and guide dialogs
 */
public class GuideHelper {

    /**
     * A stored count of 0 or 1 still lets the guide appear; markGuideShown writes 2, the
     * threshold.
     */
    public  static boolean isGuideShown(String guide) {
        int viewCount = AppUtil.getIntPref(App.getInstance(), guide);
        return viewCount >= 2;
    }

    private static void markGuideShown(String key) {
        AppUtil.putIntPref(App.getInstance(), key, 2);
    }

    public static void showFilterGuide(final Activity activity) {
        if (isGuideShown("guide_filter")) {
            return;
        }
        // No target button is given, so a tap anywhere on the overlay removes it.
        inflateGuideLayout(activity, R.layout.guide_home_filter);
        EventTracker.getInstance(activity).logEvent("guide_filter_show");
        markGuideShown("guide_filter");
    }

    /**
     * guide_swipe_up_and_down
     */
    public static void showHomeVersionGuide(final Fragment fragment) {
        // Returns before marking when the fragment is hidden or detached, so the guide waits for a
        // later call.
        if (isGuideShown("guide_home_version")) {
            return;
        }
        if (!fragment.isVisible()) {
            return;
        }

        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        inflateGuideLayout(activity, R.layout.guide_swipe_up_and_down);
        markGuideShown("guide_home_version");
    }

    /**
     * callback receives false when the guide was already seen, and true after the user taps the
     * button. The flag is written as soon as the dialog opens, so the guide counts as seen even if
     * the tap never comes.
     */
    public static void showGoodPhotoGuide(final Activity activity, final WeCallback.Callback<Boolean> callback) {
        if (isGuideShown("guide_good_photo")) {
            callback.onCallback(false);
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.weDialogTheme);
        dialog.setContentView(R.layout.guide_good_photo);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_got).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCallback(true);
            }
        });
        dialog.show();
        markGuideShown("guide_good_photo");
    }

    public static void showUploadGuide(final FragmentActivity activity, @Nullable final WeCallback.Callback<Boolean> callback) {
        // No shown flag is kept here: the overlay appears on every call while the photo count is
        // zero, and any other count reports false at once.
        if (App.getInstance().getPhotosCount() != 0) {
            if (callback != null) callback.onCallback(false);
            return;
        }

        // Tapping the add-photo button removes the overlay and then starts photo picking, whose
        // result goes to callback.
        final View view = inflateGuideView(activity, R.layout.guide_upload, R.id.btn_addPhoto, new Runnable() {
            @Override
            public void run() {
                pickPhotoForGuide(activity, callback);
            }
        });
        //noinspection ConstantConditions
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            // Cancel only removes the overlay; callback is not called on this path.
            @Override
            public void onClick(View v) {
                getContentFrame(activity).removeView(view);
            }
        });
    }

    /**
     * 1. show a guide dialog
     * 2. pick a photo
     */
    public static void showMatchPhotoGuide(final FragmentActivity activity, final WeCallback.Callback<Boolean> callback, Profile profile) {
        // Needs both zero photos and an unseen guide; if either check fails, it reports false
        // without showing anything.
        if (App.getInstance().getPhotosCount() != 0) {
            callback.onCallback(false);
            return;
        }

        if (isGuideShown("guide_match_photo")) {
            callback.onCallback(false);
            return;
        }

        final MatchGuideDialog dialog = new MatchGuideDialog(activity, profile);
        dialog.setCancelable(false);
        dialog.setOnChoiceListener(new DialogInterface.OnClickListener() {
            // A choice of 1 starts photo picking and any other value reports false; the flag is
            // written right after show, not after the choice.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // click button
                if (which == 1) {
                    pickPhotoForGuide(activity, callback);
                } else {
                    callback.onCallback(false);
                }
            }
        });
        dialog.show();
        markGuideShown("guide_match_photo");
    }

    /**
     * @param activity   Activity
     * @param callback if true, user pick a photo and upload success
     *                 if false, uploading failed or user have cancelled photo picking
     */
    public static void pickPhotoForGuide(final FragmentActivity activity, @Nullable final WeCallback.Callback<Boolean> callback) {
        // Starts the image picker; a picked file goes through checkAndUploadImage, and the
        // returned LiveData is observed for the activity's lifetime.
        WePickImageDialog.pickImage(activity, new WePickImageDialog.OnImagePickListener() {

            @Override
            public void onImagePicked(Uri contentUri, File imageFile) {
                // The view model is scoped to the activity, so calls from the same activity share
                // one instance.
                UserPhotoViewModel m = ViewModelProviders.of(activity).get(UserPhotoViewModel.class);
                m.checkAndUploadImage(imageFile, 2).observe(activity, new Observer<UploadPhoto>() {
                    @Override
                    public void onChanged(UploadPhoto uploadPhoto) {
                        handleUploadResult(uploadPhoto);
                    }

                    // Only success or failure states reach callback; states that are neither are
                    // ignored, so callback runs once the upload settles.
                    public void handleUploadResult(UploadPhoto uploadPhoto) {
                        if (callback == null) {
                            return;
                        }
                        if (uploadPhoto.isSuccess()) {
                            callback.onCallback(true);
                        } else if (uploadPhoto.isFailed()) {
                            callback.onCallback(false);
                        }
                    }
                });
            }

            // A pick failure reports false whatever the errorCode.
            @Override
            public void onPickFailed(int errorCode) {
                if (callback != null) {
                    callback.onCallback(false);
                }
            }
        });
    }

    public static void showProfileGuide(Activity activity) {
        if (isGuideShown("guide_profile")) {
            return;
        }
        markGuideShown("guide_profile");
    }

    /**
     * Show a guide layout on top of the activity's content view
     */
    private static View inflateGuideLayout(final Activity activity, @LayoutRes final int resId) {
        return showGuideLayout(activity, resId, null);
    }

    /**
     * Show a guide layout on top of the activity's content view
     */
    private static View showGuideLayout(final Activity activity, @LayoutRes final int resId,
                                        final Runnable close) {
        return inflateGuideView(activity, resId, 0, close);
    }

    /**
     * Inflates with the content frame as parent but does not attach, then adds the view itself, so
     * the layout gets frame layout params. When no child matches targetId, as with the 0 passed by
     * showGuideLayout, the whole overlay takes the click. Either way the click removes the overlay
     * first and then runs close.
     */
    private static View inflateGuideView(final Activity activity, @LayoutRes final int resId,
                                         final int targetId, final Runnable close){
        final FrameLayout content = getContentFrame(activity);
        final View view = activity.getLayoutInflater().inflate(resId, content, false);
        View target = view.findViewById(targetId);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(view);
                if (close != null) {
                    close.run();
                }
            }
        };
        if (target != null) {
            target.setOnClickListener(listener);
        } else {
            view.setOnClickListener(listener);
        }
        content.addView(view);
        view.requestFocus();
        return view;
    }

    private static FrameLayout getContentFrame(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Counts showDislikeGuide calls in memory only, so it restarts at zero with each process.
     */
    private static int dislikeShownCount = 0;

    /**
     * @return indicate whether the `dislike guide` will be requested
     */
    public static boolean showDislikeGuide(final Activity activity, int gender, final DialogInterface.OnClickListener listener) {
        // on the 5th call, show the filter guide instead
        dislikeShownCount++;
        // The counter keeps rising past 5, so this branch fires once per process; on other calls
        // the dislike dialog still appears only while its own flag is unset. Example: the fifth
        // call returns false even when the dislike guide was never seen.
        if (dislikeShownCount == 5) {
            showFilterGuide(activity);
            return false;
        }

        if (isGuideShown("guide_dislike")) {
            return false;
        }
        final GuideDislikeDialog dislike = new GuideDislikeDialog(activity, gender, listener);
        dislike.show();
        markGuideShown("guide_dislike");
        return true;
    }

    /**
     * Returns true only when the like dialog was shown on this call.
     */
    public static boolean showLikeGuide(final Activity activity, int gender, final DialogInterface.OnClickListener listener) {
        if (isGuideShown("guide_like")) {
            return false;
        }
        final GuideLikeDialog like = new GuideLikeDialog(activity, gender, listener);
        like.show();
        markGuideShown("guide_like");
        return true;
    }

    public static void showVideoChatGuide(final Activity activity, final long userId) {
        if (isGuideShown("guide_chat_video")) {
            return;
        }
        // The overlay closes on any tap; the videoCall button gets its own listener that instead
        // removes the overlay and dials out to userId.
        final View view = inflateGuideLayout(activity, R.layout.guide_video_chat);
        //noinspection All
        view.findViewById(R.id.videoCall).setOnClickListener(clickedView -> startVideoCall(activity, view, userId, clickedView));
        markGuideShown("guide_chat_video");
    }

    private static void startVideoCall(Activity activity, View guideView, long userId, View clickedView) {
        getContentFrame(activity).removeView(guideView);
        DialActivity.startDialOut(activity, userId, "guide_video");
    }

    public static void showEmptyChatGuide(final DialogListFragment f) {
        // Requires an unseen guide, no uploaded photos and an existing fragment view; any failed
        // check returns quietly.
        if(isGuideShown("guide_empty_chat")) {
            return;
        }
        if(App.getInstance().getPhotosCount() != 0) {
            return;
        }
        if(f.getView() == null) {
            return;
        }

        final FragmentActivity activity = f.requireActivity();

        final Dialog dialog = new Dialog(activity, R.style.weDialogTheme);
        dialog.setContentView(R.layout.guide_empty_msg);
        dialog.findViewById(R.id.btn_addPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick result is ignored, and the dialog closes right away while picking goes
                // on.
                pickPhotoForGuide(activity, new WeCallback.Callback<Boolean>() {
                    @Override
                    public void onCallback(Boolean result) {

                    }
                });
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        markGuideShown("guide_empty_chat");
    }

    /**
     * Runs close at once and returns false when already seen; otherwise it shows page one and
     * returns true, with close deferred until page two's continue button.
     */
    public static boolean showYearPlanGuide(Activity activity, Runnable close) {
        if (isGuideShown("guide_year")) {
            close.run();
            return false;
        }
        EventTracker.getInstance(activity).logEvent("Introductory_page_one_show");
        // Only btnContinue closes a page, so if the user leaves midway the guide stays unmarked
        // and shows again next time.
        inflateGuideView(activity, R.layout.guide_year_plan_a1, R.id.btnContinue, () -> showYearPlanPageTwo(activity, close));
        return true;
    }

    private static void showYearPlanPageTwo(Activity activity, Runnable close) {
        EventTracker.getInstance(activity).logEvent("Introductory_page_two_show");
        inflateGuideView(activity, R.layout.guide_year_plan_a2, R.id.btnContinue, () -> finishYearPlanGuide(activity, close));
    }

    private static void finishYearPlanGuide(Activity activity, Runnable close) {
        EventTracker.getInstance(activity).logEvent("Introductory_page_two_click");
        close.run();
        // Marking happens only here, after both pages and after close has run.
        markGuideShown("guide_year");
    }
}
