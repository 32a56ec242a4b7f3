/*
 * Serves one profile to the UI through a LiveData that is created on first use. A cached copy from
 * WeCache is posted at once when there is one. The server copy is then fetched, stored back in
 * WeCache and posted over it, or null is posted if the request fails.
 */
package com.velnedor.meetchat.dating.cache.chat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.velnedor.meetchat.dating.cache.Profile;
import com.velnedor.meetchat.dating.cache.WeCache;
import com.velnedor.meetchat.dating.util.RequestHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileViewModel extends AndroidViewModel {
    private MutableLiveData<Profile> profileLiveData;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Profile> getProfileLiveData() {
        if (profileLiveData == null) {
            profileLiveData = new MutableLiveData<>();
        }
        return profileLiveData;
    }

    /**
     * Observers can get two values from one call: the cached profile, then the fresh one.
     * postValue lets the request callbacks publish from any thread.
     */
    public void loadProfile(long profileId) {
        Profile account = WeCache.getProfile(profileId);
        if (account != null) {
            getProfileLiveData().postValue(account);
        }

        Map<String, String> map = new HashMap<>();
        map.put("profileId", String.valueOf(profileId));
        RequestHelper.postRequest("profile.get.inc.php", map, new RequestHelper.RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // The whole response object is mapped onto Profile by Gson's field-naming rules,
                // so the JSON keys must line up with Profile's fields.
                Profile profile = gson.fromJson(json.toString(), Profile.class);
                WeCache.saveProfile(profile);
                getProfileLiveData().postValue(profile);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null tells observers the load failed, and it replaces any cached profile that
                // was posted earlier in this call.
                getProfileLiveData().postValue(null);
            }

        });
    }
}
