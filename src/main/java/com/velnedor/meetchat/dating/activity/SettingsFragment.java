/*
 * Builds the settings screen from the we_settings preference XML and wires each entry to its
 * action: opening other activities or web pages, showing an about dialog or a logout confirmation,
 * or starting account deactivation. onCreate finds each preference by key and attaches a click
 * listener, and it keeps the developer entry only in debug builds. A confirmed logout sends an
 * asynchronous API call while a non-cancelable progress dialog is shown, and both success and
 * failure restart WeAppActivity in a cleared task. The loading flag is shared between that call's
 * callback and the lifecycle methods, which save it and show the progress dialog again after the
 * activity is recreated.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.cache.dao.Account;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.dialogs.DeactivateAccountDialog;
import com.velnedor.meetchat.dating.util.AppUtil;
import com.velnedor.meetchat.dating.util.DebugUtils;

import retrofit2.Call;

public class SettingsFragment extends PreferenceFragment implements Constants {
    private Preference logoutPreference;
    private Preference versionPreference;
    private Preference changePasswordPreference;
    /**
     * True while the logout request is in flight; it is saved in onSaveInstanceState and read back
     * in onActivityCreated so the progress dialog can be shown again.
     */
    private Boolean loading = false;
    /**
     * Views of the about dialog, assigned anew each time the version entry is clicked.
     */
    LinearLayout aboutDialogLayout;
    TextView appNameView;
    TextView versionView;
    TextView copyrightView;

    private Preference termsPreference;
    private Preference policyPreference;
    private Preference privacyPreference;
    private Preference deactivatePreference;
    private Preference pushPreference;
    /**
     * Progress dialog bound to the current host activity; initLoadingDialog must have run before
     * showLoading or hideLoading touch it.
     */
    private ProgressDialog loadingDialog;

    private Preference helpPreference;

    private Preference contactPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as loading across configuration changes
        // instead of rebuilding the fragment; loadingDialog is rebuilt for each new activity.
        setRetainInstance(true);
        // The dialog is built here and built again in onActivityCreated, which runs for each new
        // host activity.
        initLoadingDialog();
        addPreferencesFromResource(R.xml.we_settings);
        Preference appVersionPref = findPreference("settings_version");
        // The title is the app name, then " v", then the version name, so a version name of 2.3.1
        // gives "<app name> v2.3.1".
        appVersionPref.setTitle(getString(R.string.app_name) + " v" + AppUtil.getAppVersionName(getActivity()));
        Preference logoutPref = findPreference("settings_logout");
        // The logout entry's summary shows the current user's full name taken from App.
        logoutPref.setSummary(App.getInstance().getFullname());

        logoutPreference = findPreference("settings_logout");

        deactivatePreference = findPreference("settings_deactivate_account");

        versionPreference = findPreference("settings_version");

        changePasswordPreference = findPreference("settings_change_password");

        termsPreference = findPreference("settings_terms");

        policyPreference = findPreference("settings_policy");

        privacyPreference = findPreference("privacy");

        contactPreference = findPreference("settings_contact_us");

        helpPreference = findPreference("settings_help");

        pushPreference = findPreference("settings_push_notifications");

        // When a listener returns false, the framework goes on to its default click handling, such
        // as starting an intent declared on the preference in XML; returning true marks the click
        // as handled.
        pushPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), NotificationsSettingsActivity.class);
                startActivity(intent);

                return false;
            }
        });

        privacyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), WePrivacySettingsActivity.class);
                startActivity(intent);

                return false;
            }
        });

        contactPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), SupportActivity.class);
                startActivity(intent);

                return true;
            }
        });

        policyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The page address and the screen title are passed as the "url" and "title"
                // extras.
                intent.putExtra("url", getString(R.string.policy_url));
                intent.putExtra("title", getText(R.string.settings_policy));
                startActivity(intent);

                return true;
            }
        });

        termsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", getString(R.string.terms_of_use));
                intent.putExtra("title", getText(R.string.settings_terms));
                startActivity(intent);

                return true;
            }
        });


        helpPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click is logged before the help page is opened.
                EventTracker.getInstance(preference.getContext()).logEvent("setting_help_click");
                WebViewActivity.showHelp(preference.getContext());
                return false;
            }
        });

        versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getText(R.string.action_about));
                // Inflated with a null parent because the dialog supplies the parent once the view
                // is set on the builder.
                aboutDialogLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.about_dialog, null);
                builder.setView(aboutDialogLayout);

                appNameView = (TextView) aboutDialogLayout.findViewById(R.id.aboutDialogAppName);
                versionView = (TextView) aboutDialogLayout.findViewById(R.id.aboutDialogAppVersion);
                copyrightView = (TextView) aboutDialogLayout.findViewById(R.id.aboutDialogAppCopyright);

                appNameView.setText(getString(R.string.app_name));
                versionView.setText("Version " + AppUtil.getAppVersionName(getActivity()));
                copyrightView.setText(getString(R.string.app_about));

                builder.setCancelable(true);
                // The single OK button only cancels the dialog; since the dialog is cancelable,
                // back or an outside tap also closes it.
                builder.setNeutralButton(getText(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

                builder.show();

                return false;
            }
        });

        logoutPreference.setSummary(App.getInstance().getFullname());

        logoutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The activity is captured once and used both for the builder and for its strings.
                final Context context = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getText(R.string.label_logout_confirm));

                builder.setCancelable(true);
                builder.setNeutralButton(context.getText(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                // Confirming is the only path that reaches logout(); the neutral button just
                // closes the dialog.
                builder.setPositiveButton(context.getText(R.string.action_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The confirmation is dismissed before logout may show the progress
                        // dialog.
                        dialog.cancel();
                        logout();
                    }
                });

                builder.show();
                // The event is logged when the confirmation appears, not when logout is confirmed.
                EventTracker.getInstance(getActivity()).logEvent("setting_logout_dialog_show");
                return true;
            }
        });

        changePasswordPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
                return true;
            }
        });

        deactivatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Account account = App.getInstance().getAccount();

                // An account with no google_id, fb_id or phone goes to DeactivateActivity. If any
                // of the three is set, DeactivateAccountDialog is shown with an empty string
                // instead, and the cast needs the host to be an AppCompatActivity.
                if(TextUtils.isEmpty(account.getGoogle_id()) && TextUtils.isEmpty(account.getFb_id()) && TextUtils.isEmpty(account.getPhone())){
                    Intent intent = new Intent(getActivity(), DeactivateActivity.class);
                    startActivity(intent);
                }else{
                    DeactivateAccountDialog.showWithPassword(((AppCompatActivity)getActivity()).getSupportFragmentManager(), "");
                }

                return true;
            }
        });

        // Update opens the app's store page through AppUtil.
        findPreference("settings_update").setOnPreferenceClickListener(preference -> checkForUpdate(preference));

        Preference developer = findPreference("developer");
        // Outside debug builds the developer entry is removed from the header_about category, so
        // it never appears; in debug builds it opens OptionsActivity.
        if (!DebugUtils.isDebug()) {
            PreferenceCategory category = (PreferenceCategory) findPreference("header_about");
            category.removePreference(developer);
        } else {
            developer.setOnPreferenceClickListener(preference -> openOptions(preference));
        }
    }

    /**
     * Static because it needs only the preference's context; it returns true to mark the click as
     * handled.
     */
    private static boolean checkForUpdate(Preference preference) {
        AppUtil.openMarketPage(preference.getContext());
        return true;
    }

    private boolean openOptions(Preference preference) {
        OptionsActivity.start(getActivity());
        return true;
    }

    /**
     * Sends the logout request only when the network is available and a user is logged in; in the
     * two other cases it does nothing.
     */
    private void logout() {
        if (!App.getInstance().isNetworkAvailable()) {
        }else if (!App.getInstance().isLoggedIn()) {
        }else{
            // The flag is set before the call, so a configuration change during the request saves
            // true and the dialog is shown again.
            loading = true;
            showLoading();
            ApiClient.getService().logout().enqueue(new ApiCallback<BaseBean>() {
                @Override
                public void onSuccess(@NonNull Call<BaseBean> call, @NonNull BaseBean response) {
                    loading = false;
                    hideLoading();

                    // The session is cleared before WeAppActivity is started.
                    App.getInstance().clearSession();

                    Intent intent = new Intent(getActivity(), WeAppActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing activities in the
                    // task, including this fragment's host, so Back cannot return to settings.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    EventTracker.getInstance(getActivity()).logEvent("setting_logout_time");
                }

                @Override
                public void onError(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                    // On failure the stored account is deleted and loaded again instead of
                    // clearing the session, and the same cleared-task restart follows.
                    loading = false;

                    App.getInstance().deleteAccount();
                    App.getInstance().loadAccount();

                    Intent intent = new Intent(getActivity(), WeAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    hideLoading();
                }
            });
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built again here because getActivity() now returns the new host, while the old dialog
        // belonged to the previous one.
        initLoadingDialog();

        // Restore saved state
        if (savedInstanceState != null) {
            // A saved true means a logout was still running, so the dialog is shown again; that
            // request's callbacks later clear the flag and hide the dialog.
            loading = savedInstanceState.getBoolean("loading");
        } else {
            loading = false;
        }

        // Restore state
        if (loading) {
            showLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog so it is not left showing when the view and its window go away.
        hideLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save current state
        savedInstanceState.putBoolean("loading", loading);
    }

    /**
     * Not cancelable, so back or an outside tap cannot close it while logout runs.
     */
    protected void initLoadingDialog() {
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.msg_loading));
        loadingDialog.setCancelable(false);
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    protected void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
