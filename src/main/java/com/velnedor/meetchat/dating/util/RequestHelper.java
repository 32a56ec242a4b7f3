/*
 * Sends form-style POST requests to PHP endpoints through ApiClient and turns their JSON replies
 * into tag and photo data. postRequest enqueues the call and hands the reply to a RequestCallback.
 * Its onResponse routes on the "error" flag to onSuccess or onError, and both end in onFinish by
 * default. Tags move between the server, a string preference and an asset fallback: fetchTags
 * stores the server list, loadTagGroups reads it back, and saveSelectedTags sends the user's
 * choices and saves them in App after success.
 */
package com.velnedor.meetchat.dating.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.TagGroup;
import com.velnedor.meetchat.dating.model.UserPhotoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RequestHelper {

    /**
     * onFailed receives either a network or server error, or a JsonSyntaxException from parsing.
     */
    public interface UserPhotoCallback {
        void onSuccess(UserPhotoBean bean);

        void onFailed(Object error);
    }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Collects ids of selected tags and builds copies of groups holding only those tags, skipping
     * groups with none. The count is returned at once, before the request finishes. Example: group
     * A with 2 of 3 selected and group B with none sends two ids, returns 2 and saves one group.
     */
    public static int saveSelectedTags(final List<TagGroup> tags, final RequestCallback callback) {
        JSONArray tagIds = new JSONArray();
        int count = 0;
        final List<TagGroup> selectedGroup = new ArrayList<>();
        for (TagGroup group : tags) {
            List<TagGroup.Tagsbean> selectedTags = null;
            for (TagGroup.Tagsbean tag : group.getTags()) {
                if (tag.isSelected) {
                    if (selectedTags == null) {
                        selectedTags = new ArrayList<>();
                    }
                    tagIds.put(tag.id);
                    count++;
                    selectedTags.add(tag);
                }
            }
            if (selectedTags != null) {
                TagGroup selectedOnly = new TagGroup();
                selectedOnly.category = group.category;
                selectedOnly.setTags(selectedTags);
                selectedGroup.add(selectedOnly);
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("tags", tagIds.toString());
        postRequest("tags.set.inc.php", params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                // App is updated only after the server accepts, so a failed save does not touch
                // the tags held in App.
                App.getInstance().setTags(selectedGroup);
                callback.onSuccess(res);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
        return count;
    }

    public static void fetchTags() {
        Map<String, String> params = new HashMap<>();

        String tag = "tagVer";
        params.put(tag, "2");

        // Uses the system configuration's first locale; only its language code is sent, while the
        // Log lines print the other details.
        Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        Log.d("--->getCountry", locale.getCountry());
        Log.d("--->getDisplayCountry", locale.getDisplayCountry());
        Log.d("--->getDisplayName", locale.getDisplayName());
        Log.d("--->getISO3Country", locale.getISO3Country());
        Log.d("--->getISO3Language", locale.getISO3Language());
        tag = "language";
        params.put(tag, locale.getLanguage());
        // The callback overrides only onSuccess, so a failed fetch leaves the stored tags
        // unchanged.
        postRequest("tags.get.inc.php", params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                // optString gives an empty string when items is missing, and that empty value
                // makes loadTagGroups fall back to the asset file.
                String tagsAll = res.optString("items");

                AppUtil.putStringPref(App.getInstance(), "user_tags_pref", tagsAll);
            }
        });

    }

    /**
     * Parses a JSON array of tag groups with Gson through a TypeToken so the element type survives
     * generic erasure.
     */
    public static List<TagGroup> parseTagGroups(String json) {
        Gson gson = new Gson();
        TypeToken<List<TagGroup>> token = new TypeToken<List<TagGroup>>() {
        };
        List<TagGroup> list = gson.fromJson(json, token.getType());


        for (int i = 0; i < list.size(); i++) {
            list.get(i).getTags();
        }
        return list;
    }

    /**
     * An empty or missing preference falls back to default_tag.json, so a list is available before
     * the first fetchTags.
     */
    public static List<TagGroup> loadTagGroups() {
        String json = AppUtil.getStringPref(App.getInstance(), "user_tags_pref");
        if (TextUtils.isEmpty(json)) {
            json = AppUtil.readAssetText("default_tag.json");
        }

        return parseTagGroups(json);
    }

    /**
     * Null or empty input gives an empty list; otherwise tags are concatenated in group order.
     */
    public static List<TagGroup.Tagsbean> flattenTags(List<TagGroup> tagGroupList) {
        List<TagGroup.Tagsbean> options = new ArrayList<>();
        if (!(tagGroupList == null || tagGroupList.isEmpty())) {
            for (TagGroup g : tagGroupList) {
                options.addAll(g.getTags());
            }
        }
        return options;
    }

    /**
     * Sends accountId as profileId and id as photoId, with a fixed English language value.
     */
    public static void getUserPhotos(long accountId, long id, UserPhotoCallback callback) {
        Map<String, String> params = new HashMap<>();
        String tag = "profileId";
        params.put(tag, Long.toString(accountId));
        tag = "photoId";
        params.put(tag, Long.toString(id));
        tag = "language";
        params.put(tag, "en");
        postRequest("photos.get.inc.php", params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Missing arrays leave their lists empty, and a malformed entry is skipped on
                    // its own without dropping the rest.
                    JSONArray photos = data.optJSONArray("photos");
                    JSONArray insPhotos = data.optJSONArray("ins");
                    List<Image> photoList = new ArrayList<>();
                    List<UserPhotoBean.InsPhoto> list = new ArrayList<>();
                    if (photos != null) {
                        for (int i = 0; i < photos.length(); i++) {
                            try {
                                photoList.add(new Image(photos.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (insPhotos != null) {
                        for (int i = 0; i < insPhotos.length(); i++) {
                            try {
                                UserPhotoBean.InsPhoto insPhoto = new UserPhotoBean.InsPhoto();
                                JSONObject object = insPhotos.getJSONObject(i);
                                insPhoto.setPhotoUrl(object.optString("photoUrl"));
                                insPhoto.setId(object.optString("id"));
                                list.add(insPhoto);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    UserPhotoBean userPhotoBean = new UserPhotoBean();
                    userPhotoBean.setIns(list);
                    userPhotoBean.setPhotos(photoList);
                    callback.onSuccess(userPhotoBean);
                } catch (com.google.gson.JsonSyntaxException e) {
                    callback.onFailed(e);
                }
            }

            // super.onError runs onFinish before the failure reaches callback.
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                callback.onFailed(error);
            }
        });
    }

    /**
     * Transport errors go straight to onError; replies that arrive go to onResponse, which checks
     * the error flag.
     */
    public static void postRequest(String path, Map<String, String> params, RequestCallback callback) {
        ApiClient.getService().postCall(path, params).enqueue(new com.velnedor.meetchat.dating.common.api.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(@NonNull Call<JSONObject> call, @NonNull Throwable t) {
                super.onError(call, t);
                callback.onError(t);
            }
        });
    }

    public static void removePhoto(long photoId, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        String tag = "photoId";
        params.put(tag, Long.toString(photoId));
        postRequest("photos.remove.inc.php", params, callback);
    }

    /**
     * A reply counts as success only when its "error" field is present and false; a missing field
     * defaults to true and is treated as failure. Example: {"error":false} reaches onSuccess then
     * onFinish, while {} reaches onError. Subclasses that override onError need to call super to
     * keep onFinish.
     */
    public static abstract class RequestCallback {
        public void onResponse(JSONObject response) {
            if (!response.optBoolean("error", true)) {
                onSuccess(response);
                onFinish();
            } else {
                onError(new RuntimeException("true"));
            }
        }

        public void onError(Throwable error) {
            onFinish();
        }

        public void onFinish() {
        }

        public abstract void onSuccess(JSONObject response);
    }
}
