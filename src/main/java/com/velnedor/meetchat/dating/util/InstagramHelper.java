/*
 * Instagram link in three stages, tied together by one stored token. startLogin opens the
 * authorize page; handleRedirect takes the code from the redirect URL, and requestToken trades it
 * for a token, saves it in preferences and posts two events. fetchUserInfo reads the user's media
 * with a token and clears the stored token when the server answers 400. uploadPhotos turns media
 * from a successful fetch into a JSON list and posts it to the app's own server.
 */
package com.velnedor.meetchat.dating.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.activity.WebViewActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.event.InstagramRefreshEvent;
import com.velnedor.meetchat.dating.common.holder.Placeholder;
import com.velnedor.meetchat.dating.model.InsBean;
import com.velnedor.meetchat.dating.model.InsTokenBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instagram connection: OAuth sign-in in WebViewActivity, the access token kept in preferences,
 * the user's recent media, and their upload to the own profile.
 */
public class InstagramHelper {

    /**
     * Besides -1, onFailed receives 0 when the request got no answer, or the HTTP code for any
     * other reply without data.
     */
    public interface InsCallback {
        void onSuccess(InsBean insBean);

        /**
         * -1: the token was refused and has been cleared, so the user must reconnect.
         */
        void onFailed(int error);
    }

    private static final String CLIENT_ID = "YOUR_INSTAGRAM_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_INSTAGRAM_CLIENT_SECRET";
    /**
     * Sent in the authorize URL and in the token request, and used as the prefix that
     * handleRedirect checks; OAuth requires these values to match.
     */
    private static final String REDIRECT_URI = "ciao://instagram/auth";
    private static final String TOKEN_KEY = "ins_access_token";

    public static String getAccessToken() {
        return AppUtil.getStringPref(App.getInstance(), TOKEN_KEY, "");
    }

    /**
     * Writes "" rather than removing the key, so getAccessToken afterwards reads the same as
     * before any login.
     */
    public static void clearAccessToken() {
        AppUtil.putStringPref(App.getInstance(), TOKEN_KEY, "");
    }

    public static void startLogin(Context context) {
        // Uri.encode percent-escapes the redirect's ":" and "/" so it survives as one query value,
        // and response_type=code asks for an authorization code rather than a token.
        String url = "https://api.instagram.com/oauth/authorize/?client_id=" + CLIENT_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&response_type=code";
        WebViewActivity.launch(context, url, "Instagram");
    }

    /**
     * Catches the OAuth redirect: the code is traded for a token and the login page closes.
     * Returns false for every other URL.
     */
    public static boolean handleRedirect(Activity activity, String url) {
        if (!url.startsWith(REDIRECT_URI)) {
            return false;
        }
        // A redirect with no code, as when the user declines, still closes the page but stores
        // nothing.
        String code = Uri.parse(url).getQueryParameter("code");
        if (!TextUtils.isEmpty(code)) {
            requestToken(code);
        }
        activity.finish();
        return true;
    }

    private static void requestToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", CLIENT_ID);
        params.put("client_secret", CLIENT_SECRET);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", REDIRECT_URI);
        params.put("code", code);
        ApiClient.getService().requestInsTokenByCode(params).enqueue(new ApiCallback<InsTokenBean>() {
            @Override
            public void onSuccess(@NonNull Call<InsTokenBean> call, @NonNull InsTokenBean body) {
                // An empty token leaves the stored one as it was and posts no event.
                if (!TextUtils.isEmpty(body.access_token)) {
                    AppUtil.putStringPref(App.getInstance(), TOKEN_KEY, body.access_token);
                    EventBus.getDefault().post(new InstagramRefreshEvent());
                    EventBus.getDefault().post(new Placeholder());
                }
            }
        });
    }

    public static void fetchUserInfo(String token, final InsCallback callback) {
        ApiClient.getService().getInsUserInfo(token).enqueue(new Callback<InsBean>() {
            @Override
            public void onResponse(@NonNull Call<InsBean> call, @NonNull Response<InsBean> response) {
                InsBean bean = response.body();
                // A body without data counts as a failure even on HTTP 200.
                if (bean != null && bean.data != null) {
                    callback.onSuccess(bean);
                } else if (response.code() == 400) {
                    clearAccessToken();
                    callback.onFailed(-1);
                } else {
                    callback.onFailed(response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<InsBean> call, @NonNull Throwable t) {
                callback.onFailed(0);
            }
        });
    }

    /**
     * Sends the media's standard-resolution images to the server as the profile's Instagram
     * photos, and keeps their count.
     */
    public static void uploadPhotos(InsBean bean, RequestHelper.RequestCallback callback) {
        JSONArray photos = new JSONArray();
        try {
            // bean.data must not be null; a bean passed to fetchUserInfo's onSuccess meets that.
            for (InsBean.Databean media : bean.data) {
                InsBean.Databean.Imagesbean.StandardResolutionbean image = media.images.standard_resolution;
                // Each entry holds the media id, the image url, and its size under "w" and "h".
                photos.put(new JSONObject().put("id", media.id).put("photoUrl", image.url)
                        .put("w", image.width).put("h", image.height));
            }
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        // The count is stored as soon as the list is built, before the request's result is known.
        App.getInstance().setInsPhotosCount(photos.length());
        Map<String, String> params = new HashMap<>();
        // The whole list goes as one form field holding JSON text.
        params.put("photos", photos.toString());
        RequestHelper.postRequest("photos.setIns.inc.php", params, callback);
    }
}
