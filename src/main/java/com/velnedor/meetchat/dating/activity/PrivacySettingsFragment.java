/*
 * Holds six privacy switches, of which only show-me stays on screen; the other five are removed
 * from the screen but are still filled and sent. onCreate binds all six, sets them from App's 0/1
 * values, and routes every change through onPreferenceChange, which sets the switch state itself.
 * Nothing is sent when a switch changes: onPause posts all six as "1" or "0" to the privacy
 * endpoint, and a response without error is copied into the cached Account, saved, and applied to
 * the switches again.
 */
package com.velnedor.meetchat.dating.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PrivacySettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    private TwoStatePreference infoPreference;
    private TwoStatePreference galleryPreference;
    private TwoStatePreference friendsPreference;
    private TwoStatePreference likesPreference;
    private TwoStatePreference giftsPreference;
    private TwoStatePreference showMePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the bound preference fields stay valid across activity recreation.
        setRetainInstance(true);

        addPreferencesFromResource(R.xml.privacy_settings);

        likesPreference = (TwoStatePreference) this.getPreferenceManager().findPreference("allowLikes");
        friendsPreference = (TwoStatePreference) this.getPreferenceManager().findPreference("allowFriends");
        galleryPreference = (TwoStatePreference) this.getPreferenceManager().findPreference("allowGallery");
        giftsPreference = (TwoStatePreference) this.getPreferenceManager().findPreference("allowGifts");
        // Each key must be present in privacy_settings; a null result would make the listener
        // calls below throw.
        showMePreference = (TwoStatePreference) this.getPreferenceManager().findPreference("key_allow_show_me");
        infoPreference = (TwoStatePreference) this.getPreferenceManager().findPreference("allowInfo");

        likesPreference.setOnPreferenceChangeListener(this);
        friendsPreference.setOnPreferenceChangeListener(this);
        galleryPreference.setOnPreferenceChangeListener(this);
        giftsPreference.setOnPreferenceChangeListener(this);
        infoPreference.setOnPreferenceChangeListener(this);
        showMePreference.setOnPreferenceChangeListener(this);

        // Removed switches keep their state and listener, so savePrivacySettings still sends their
        // current values along with show-me.
        getPreferenceScreen().removePreference(likesPreference);
        getPreferenceScreen().removePreference(friendsPreference);
        getPreferenceScreen().removePreference(galleryPreference);
        getPreferenceScreen().removePreference(giftsPreference);
        getPreferenceScreen().removePreference(infoPreference);

        // Runs after the removals, so hidden switches are still set from App and are sent with
        // those values.
        updateCheckStates();
    }

    public void savePrivacySettings() {
        // When offline, nothing is sent; the switches as they stand at the next online pause are
        // what gets sent.
        if (!App.getInstance().isNetworkAvailable()) {
            Toast.makeText(getActivity().getApplicationContext(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();

        // All six keys are put on every call, so the server receives the full set each time.
        params.put("allowShowMyLikes", getCheckedValue(likesPreference));
        params.put("allowShowMyGifts", getCheckedValue(giftsPreference));
        params.put("allowShowMyFriends", getCheckedValue(friendsPreference));
        params.put("allowShowMyGallery", getCheckedValue(galleryPreference));
        params.put("allowShowMyInfo", getCheckedValue(infoPreference));
        params.put("allowShowMe", getCheckedValue(showMePreference));

        ApiClient.getService().postCall("account.privacy.inc.php", params)
                .enqueue(new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject _json) {
                        try {
                            boolean error = _json.getBoolean("error");

                            if (!error) {

                                // The response's values, not the sent ones, are stored in the
                                // Account. saveData then persists it, and updateCheckStates
                                // reloads the switches from App's getters.
                                Account acc = App.getInstance().getAccount();
                                acc.setAllowShowMyLikes(_json.getInt("allowShowMyLikes"));
                                acc.setAllowShowMyGifts(_json.getInt("allowShowMyGifts"));
                                acc.setAllowShowMyFriends(_json.getInt("allowShowMyFriends"));
                                acc.setAllowShowMyGallery(_json.getInt("allowShowMyGallery"));
                                acc.setAllowShowMyInfo(_json.getInt("allowShowMyInfo"));
                                acc.setAllowShowMe(_json.getInt("allowShowMe"));
                                acc.saveData();

                                updateCheckStates();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The raw response is logged whether or not parsing threw.
                            Log.e("Privacy Success", _json.toString());
                        }
                    }
                });
    }

    private String getCheckedValue(TwoStatePreference pref) {
        // Maps a switch to the "1" or "0" form used by the request parameters.
        return (pref.isChecked() ? "1" : "0");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on pause gathers every change made on this screen into one request, sent when the
        // user leaves or the screen is covered.
        savePrivacySettings();
    }

    private void updateCheckStates() {
        App app = App.getInstance();

        // Only a stored value of exactly 1 turns a switch on; 0 or any other value leaves it off.
        likesPreference.setChecked(app.getAllowShowMyLikes() == 1);
        giftsPreference.setChecked(app.getAllowShowMyGifts() == 1);
        friendsPreference.setChecked(app.getAllowShowMyFriends() == 1);
        galleryPreference.setChecked(app.getAllowShowMyGallery() == 1);
        infoPreference.setChecked(app.getAllowShowMyInfo() == 1);
        showMePreference.setChecked(app.getAllowShowMe() == 1);

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        }
        // Only the show-me switch is logged, with the new state as "true" or "false".
        if (preference.getKey().contentEquals(showMePreference.getKey())) {
            EventTracker.getInstance(getActivity())
                    .logEvent("setting_hide_account_click", String.valueOf((Boolean) newValue));
        }
        // The checked state is already set above, so the default update is skipped
        return false;
    }
}
