/*
 * Derives profile-completion pairs {filled, total} from the signed-in Account, decides whether a
 * liker's images load blurred, loads images through Fresco with an optional box blur, and posts
 * report and chat-setting requests whose replies are dropped. getProfileCompletion builds on
 * getCounts, which sums getAboutMeProgress and getPersonalDetailsProgress, and all three section
 * figures come from count. unlockProfile checks the local coin balance before calling the API, and
 * it deducts the cost and marks the profile unlocked only after a reply without error.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velnedor.meetchat.dating.activity.WeBalanceActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.UnlockFansBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Profile helpers: how complete the own profile is, whether a liker is locked, image loading
 * (blurred for locked content), and the report, unlock and chat-setting requests.
 * Completion figures are {filled, total}.
 */
public class ProfileReportUtil {

    /**
     * Bio and interest tags.
     */
    public static int[] getAboutMeProgress() {
        Account account = App.getInstance().getAccount();
        // The tag list becomes a placeholder string, so count treats any non-empty list as one
        // filled field; the total is always 2. Example: a bio set and no tags gives {1, 2}.
        return count(account.getStatus(), account.getTags() == null || account.getTags().isEmpty() ? null : "tags");
    }

    /**
     * The details the edit screen asks for; name, gender and birthday are always set at sign-up.
     */
    public static int[] getPersonalDetailsProgress() {
        Account account = App.getInstance().getAccount();
        // Height is a number, so only a positive value maps to a non-empty string; eight values
        // are passed, so the total is always 8.
        return count(account.getCity(), account.getHeight() > 0 ? "height" : null, account.getOccupation(),
                account.getBodytype(), account.getEducation(), account.getDrinking(), account.getSmoking(),
                account.getRelationship());
    }

    /**
     * About me and personal details together: all filled completes the edit-profile task.
     */
    public static int[] getCounts() {
        int[] aboutMe = getAboutMeProgress();
        int[] details = getPersonalDetailsProgress();
        // Example: about me {1, 2} plus details {5, 8} gives {6, 10}.
        return new int[]{aboutMe[0] + details[0], aboutMe[1] + details[1]};
    }

    /**
     * The profile photo, then everything getCounts counts.
     */
    public static int[] getProfileCompletion() {
        int[] counts = getCounts();
        // The photo always adds one to the total but adds to filled only when a low-resolution URL
        // is non-empty: {6, 10} with a photo becomes {7, 11}.
        int photo = TextUtils.isEmpty(App.getInstance().getValidLowPhotoUrl()) ? 0 : 1;
        return new int[]{counts[0] + photo, counts[1] + 1};
    }

    /**
     * Null and empty strings both count as unfilled; the total is the number of arguments,
     * whatever their values.
     */
    private static int[] count(String... values) {
        int filled = 0;
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                filled++;
            }
        }
        return new int[]{filled, values.length};
    }

    /**
     * A liker stays locked while the likes list is not open to this user (see
     * App.isLikeMeBlurred) and the liker has not been unlocked with coins.
     */
    public static boolean isLocked(Profile profile) {
        // Both must hold: App.isLikeMeBlurred returns false, and the profile's unlocked flag,
        // which unlockProfile sets on success, is still false.
        return !App.getInstance().isLikeMeBlurred() && !profile.unlocked;
    }

    /**
     * The avatar uses the low-resolution URL and loadPhoto the normal one; both are blurred
     * exactly when isLocked is true.
     */
    public static void loadAvatar(SimpleDraweeView view, Profile profile) {
        loadImage(view, profile.getLowPhotoUrl(), isLocked(profile));
    }

    public static void loadPhoto(SimpleDraweeView view, Profile profile) {
        loadImage(view, profile.getNormalPhotoUrl(), isLocked(profile));
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        loadImage(view, url, false);
    }

    public static void loadImage(SimpleDraweeView view, String url, boolean blurred) {
        load(view, url, blurred, null);
    }

    /**
     * onLoaded runs once the blurred image is shown.
     */
    public static void loadBlurredImage(SimpleDraweeView view, String url, Runnable onLoaded) {
        load(view, url, true, onLoaded);
    }

    private static void load(SimpleDraweeView view, String url, boolean blurred, @Nullable final Runnable onLoaded) {
        // A null URL is parsed as an empty string, because Uri.parse does not accept null.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url));
        if (blurred) {
            // A box blur of radius 25 is applied to the decoded image before it is shown.
            builder.setPostprocessor(new IterativeBoxBlurPostProcessor(25));
        }
        ImageRequest request = builder.build();
        // Passing the old controller lets Fresco reuse it for the new request, which matters when
        // the view is rebound, as in list rows.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // onFinalImageSet fires only when the final image is set, so onLoaded does
                        // not run when the load fails.
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                    }
                })
                .build());
    }

    public static void reportProfile(long profileId, int reason) {
        Map<String, String> params = new HashMap<>();
        params.put("profileId", Long.toString(profileId));
        params.put("reason", Integer.toString(reason));
        // The reply is discarded by IgnoreResult, so callers get no success or failure signal.
        RequestHelper.postRequest("profile.report.inc.php", params, new IgnoreResult());
    }

    public static void reportPhoto(long photoId, int reason) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", Long.toString(photoId));
        params.put("reason", Integer.toString(reason));
        RequestHelper.postRequest("photos.report.inc.php", params, new IgnoreResult());
    }

    /**
     * dontNotify 1 mutes the pushes of the chat with this user, 0 turns them on again.
     */
    public static void updateChatSetting(long profileId, int dontNotify) {
        Map<String, String> params = new HashMap<>();
        params.put("profileId", Long.toString(profileId));
        params.put("dontNotify", Integer.toString(dontNotify));
        RequestHelper.postRequest("chat.setting.inc.php", params, new IgnoreResult());
    }

    /**
     * Spends like_me_coins_cost coins to unlock a liker. Without enough coins the coin store opens
     * and the result is false.
     */
    public static void unlockProfile(Activity activity, final Profile profile, final WeCallback.Callback<Boolean> callback) {
        // The cost is looked up by key on every call, not cached here.
        final int cost = App.getInstance().getRemoteInt("like_me_coins_cost");
        // The check uses the local balance and sends no request when it is short. Example: balance
        // 20 and cost 30 opens the coin store and reports false.
        if (App.getInstance().getBalance() < cost) {
            WeBalanceActivity.launch(activity, "entry_like_limit");
            callback.onCallback(false);
            return;
        }
        ApiClient.getService().unlockFan(profile.getId(), cost).enqueue(new ApiCallback<UnlockFansBean>() {
            @Override
            public void onSuccess(@NonNull Call<UnlockFansBean> call, @NonNull UnlockFansBean body) {
                // The profile flag and the local balance change only on a reply without error; an
                // error reply or a failed call leaves both untouched.
                if (!body.error) {
                    profile.unlocked = true;
                    App.getInstance().spendBalance(cost);
                }
                callback.onCallback(!body.error);
            }

            @Override
            public void onError(@NonNull Call<UnlockFansBean> call, @NonNull Throwable t) {
                callback.onCallback(false);
            }
        });
    }

    /**
     * Only onSuccess is overridden, and it does nothing with the response.
     */
    private static class IgnoreResult extends RequestHelper.RequestCallback {
        @Override
        public void onSuccess(JSONObject response) {
        }
    }
}
