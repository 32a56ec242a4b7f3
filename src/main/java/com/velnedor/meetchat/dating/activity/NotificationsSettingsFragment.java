/*
 * Shows four notification checkboxes (matches, likes, messages, gifts), fills them from the values
 * cached in App, and sends each change to the server. A change listener writes 1 or 0 into an int
 * field and, when the network is up, calls the matching save method. That method shows a
 * non-cancelable progress dialog, posts the int to an account endpoint and, on a response without
 * error, stores the server's value in App and re-applies it to the checkbox. The loading flag
 * marks an outstanding request and is kept across activity recreation so the dialog can be shown
 * again.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NotificationsSettingsFragment extends PreferenceFragment {

    private CheckBoxPreference matchesPreference;
    private CheckBoxPreference likesPreference;
    private CheckBoxPreference messagesPreference;
    private CheckBoxPreference giftsPreference;
    /**
     * The 0/1 values the save methods send. Their use is crossed relative to their names: the
     * matches checkbox, updateMatchesPreference and saveMatchesSetting all use likesGcmEnabled,
     * while the likes checkbox, updateLikesPreference and saveLikesSetting use matchesGcmEnabled.
     */
    int matchesGcmEnabled;
    int likesGcmEnabled;
    int messagesGcmEnabled;
    int giftsGcmEnabled;

    private ProgressDialog progressDialog;
    /**
     * True from a save method's start until its callback's onFinish; onSaveInstanceState stores it
     * and onActivityCreated restores it.
     */
    private Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps the fields and the loading flag when the activity is
        // recreated, but the dialog is still rebuilt in onActivityCreated because it was created
        // with the old activity.
        setRetainInstance(true);
        // Created here so that showProgress has a dialog even if a save starts before
        // onActivityCreated runs.
        createProgressDialog();

        addPreferencesFromResource(R.xml.notifications_settings);

        // Each key must exist in notifications_settings; otherwise findPreference returns null and
        // attaching the listener throws.
        matchesPreference = (CheckBoxPreference) this.getPreferenceManager().findPreference("allowMatchesGCM");
        matchesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {

                // A non-Boolean value falls through and is accepted without a request. Returning
                // false when offline rejects the change, so the checkbox keeps its old state.
                // Returning true lets the checkbox take the new state while the request is still
                // running.
                if (newValue instanceof Boolean) {
                    if ((Boolean) newValue) {
                        // Stored in likesGcmEnabled because that is the field saveMatchesSetting
                        // reads.
                        likesGcmEnabled = 1;
                    } else {
                        likesGcmEnabled = 0;
                    }

                    if (App.getInstance().isNetworkAvailable()) {
                        saveMatchesSetting();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                }

                return true;
            }
        });

        likesPreference = (CheckBoxPreference) this.getPreferenceManager().findPreference("allowLikesGCM");
        likesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {

                // Same flow as the matches listener, but the value goes into matchesGcmEnabled,
                // which saveLikesSetting sends.
                if (newValue instanceof Boolean) {
                    if ((Boolean) newValue) {
                        matchesGcmEnabled = 1;
                    } else {
                        matchesGcmEnabled = 0;
                    }

                    if (App.getInstance().isNetworkAvailable()) {
                        saveLikesSetting();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                }

                return true;
            }
        });

        messagesPreference = (CheckBoxPreference) this.getPreferenceManager().findPreference("allowMessagesGCM");
        messagesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {

                // Same flow; messages use messagesGcmEnabled both here and in saveMessagesSetting.
                if (newValue instanceof Boolean) {
                    if ((Boolean) newValue) {
                        messagesGcmEnabled = 1;
                    } else {
                        messagesGcmEnabled = 0;
                    }

                    if (App.getInstance().isNetworkAvailable()) {
                        saveMessagesSetting();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                }

                return true;
            }
        });

        giftsPreference = (CheckBoxPreference) this.getPreferenceManager().findPreference("allowGiftsGCM");
        giftsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, Object newValue) {

                // Same flow for gifts, through giftsGcmEnabled and saveGiftsSetting.
                if (newValue instanceof Boolean) {
                    if ((Boolean) newValue) {
                        giftsGcmEnabled = 1;
                    } else {
                        giftsGcmEnabled = 0;
                    }

                    if (App.getInstance().isNetworkAvailable()) {
                        saveGiftsSetting();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                }
                return true;
            }
        });

        // Each update method also sets the int field that its save method sends, so after this
        // block every field agrees with its checkbox.
        updateMatchesPreference(App.getInstance().getAllowMatchesGCM());
        updateLikesPreference(App.getInstance().getAllowLikesGCM());

        updateMessagesPreference(App.getInstance().getAllowMessagesGCM());

        updateGiftsPreference(App.getInstance().getAllowGiftsGCM());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createProgressDialog();
        // A restored true means a request was still running when the activity was recreated, so
        // the new dialog is shown; that request's onFinish later clears the flag and hides it.
        if (savedInstanceState != null) {
            loading = savedInstanceState.getBoolean("loading");
        } else {
            loading = false;
        }
        if (loading) {
            showProgress();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed together with the view; onActivityCreated builds and shows a new
        // one if loading is still set.
        hideProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("loading", loading);
    }

    /**
     * Only exactly 1 checks the box. Any other value, for example 2 or -1, unchecks it and stores
     * 0, so the next save sends 0.
     */
    public void updateMatchesPreference(final int allowMatchesGCM) {

        if ( allowMatchesGCM == 1) {
            matchesPreference.setChecked(true);
            likesGcmEnabled = 1;
        } else {
            matchesPreference.setChecked(false);
            likesGcmEnabled = 0;
        }

    }

    /**
     * Sets matchesGcmEnabled, which is the field saveLikesSetting sends.
     */
    public void updateLikesPreference(final int allowLikesGCM) {

        if ( allowLikesGCM == 1) {
            likesPreference.setChecked(true);
            matchesGcmEnabled = 1;
        } else {
            likesPreference.setChecked(false);
            matchesGcmEnabled = 0;
        }
    }

    public void updateMessagesPreference(final int allowMessagesGCM) {

        if ( allowMessagesGCM == 1) {
            messagesPreference.setChecked(true);
            messagesGcmEnabled = 1;
        } else {
            messagesPreference.setChecked(false);
            messagesGcmEnabled = 0;
        }
    }

    public void updateGiftsPreference(final int allowGiftsGCM) {

        if ( allowGiftsGCM == 1) {
            giftsPreference.setChecked(true);
            giftsGcmEnabled = 1;
        } else {
            giftsPreference.setChecked(false);
            giftsGcmEnabled = 0;
        }

    }

    /**
     * Sends likesGcmEnabled as allowMatchesGCM. The response's allowMatchesGCM becomes App's value
     * and the checkbox is set again from App, so the server's answer overrides the user's tap. For
     * example, if the user checks the box and the server returns 0, the box is unchecked again.
     */
    public void saveMatchesSetting() {
        loading = true;
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("allowMatchesGCM", Integer.toString(likesGcmEnabled));

        ApiClient.getService().postCall("account.setAllowMatchesGCM.inc.php", params)
                .enqueue(new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject _json) {

                        try {

                            // A missing error or allowMatchesGCM key throws JSONException, which
                            // is only printed; App is not updated and the checkbox keeps the
                            // user's choice.
                            if (!_json.getBoolean("error")) {

                                App.getInstance().setAllowMatchesGCM(_json.getInt("allowMatchesGCM"));
                                updateMatchesPreference(App.getInstance().getAllowMatchesGCM());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }//onSuccess

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // loading must be cleared here; otherwise a later recreation would read
                        // true and show the dialog with no request running.
                        loading = false;
                        hideProgress();


                    }//onFinish

                });
    }

    /**
     * Mirrors saveMatchesSetting for likes, sending matchesGcmEnabled as allowLikesGCM and
     * re-syncing from the response's allowLikesGCM.
     */
    public void saveLikesSetting() {
        loading = true;
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("allowLikesGCM", Integer.toString(matchesGcmEnabled));

        ApiClient.getService().postCall("account.setAllowLikesGCM.inc.php", params)
                .enqueue(new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject _json) {

                        try {

                            if (!_json.getBoolean("error")) {

                                App.getInstance().setAllowLikesGCM(_json.getInt("allowLikesGCM"));
                                updateLikesPreference(App.getInstance().getAllowLikesGCM());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }//onSuccess

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                        hideProgress();


                    }//onFinish

                });
    }

    /**
     * Mirrors the other save methods for messages, sending messagesGcmEnabled as allowMessagesGCM.
     */
    public void saveMessagesSetting() {
        loading = true;
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("allowMessagesGCM", Integer.toString(messagesGcmEnabled));

        ApiClient.getService().postCall("account.setAllowMessagesGCM.inc.php", params)
                .enqueue(new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject _json) {

                        try {

                            if (!_json.getBoolean("error")) {

                                App.getInstance().setAllowMessagesGCM(_json.getInt("allowMessagesGCM"));
                                updateMessagesPreference(App.getInstance().getAllowMessagesGCM());
                                // Only this save method also calls saveAccount on App after
                                // storing the new value.
                                App.getInstance().saveAccount();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }//onSuccess

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                        hideProgress();


                    }//onFinish

                });
    }

    /**
     * Mirrors the other save methods for gifts; its onError override only hands the failure to the
     * base callback.
     */
    public void saveGiftsSetting() {

        loading = true;
        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("allowGiftsGCM", Integer.toString(giftsGcmEnabled));

        ApiClient.getService().postCall("account.setAllowGiftsGCM.inc.php", params)
                .enqueue(new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull Call<JSONObject> call, @NonNull JSONObject _json) {

                        try {

                            if (!_json.getBoolean("error")) {

                                App.getInstance().setAllowGiftsGCM(_json.getInt("allowGiftsGCM"));
                                updateGiftsPreference(App.getInstance().getAllowGiftsGCM());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }//onSuccess

                    @Override
                    public void onError(@NonNull Call<JSONObject> call, @NonNull Throwable t) {
                        super.onError(call, t);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                        hideProgress();


                    }//onFinish

                });


    }

    /**
     * Called from both onCreate and onActivityCreated, so each call replaces the dialog with one
     * bound to the current activity. setCancelable(false) keeps the user from dismissing it while
     * a request runs.
     */
    protected void createProgressDialog() {
        progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
    }

    /**
     * The isShowing checks mean repeated calls from restore and from callbacks neither show a
     * second time nor dismiss a hidden dialog.
     */
    protected void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
