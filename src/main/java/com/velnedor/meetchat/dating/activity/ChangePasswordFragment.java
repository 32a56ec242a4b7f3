/*
 * Lets the signed-in user change their password. A toolbar item reads the current and new password
 * fields and checks both locally. If the checks pass and the network is up, it posts them with the
 * account id and access token to the server. Because the fragment instance is retained, the
 * loading flag and the typed passwords survive activity recreation. The progress dialog, though,
 * is rebuilt for each new view and shown again while a request is still in flight. A successful
 * reply closes the hosting activity.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.util.Helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ChangePasswordFragment extends Fragment {

    private ProgressDialog progressDialog;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private String currentPassword;
    private String newPassword;

    /**
     * Set to true when a request is sent and reset in the observer's onFinish. onCreateView reads
     * it to put the dialog back after the view is recreated mid-request.
     */
    private Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, and with it loading and the cached passwords, across activity
        // recreation while the views are inflated again.
        setRetainInstance(true);

        // Without this the fragment does not get onOptionsItemSelected for the set-password item.
        setHasOptionsMenu(true);
        // Creates a dialog at once so showProgress and hideProgress never see a null field before
        // the view exists.
        initProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        // The fragment is retained, so the dialog is rebuilt for the current activity.
        initProgressDialog();

        if (loading) {
            showProgress();
        }

        currentPasswordField = view.findViewById(R.id.currentPassword);
        newPasswordField = view.findViewById(R.id.newPassword);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses the dialog together with the view so it does not outlive its window. The
        // loading flag is left untouched so a recreated view can show the dialog again.
        hideProgress();
    }

    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so back cannot hide it while the request runs; only hideProgress removes
        // it.
        progressDialog.setCancelable(false);
    }

    protected void showProgress() {
        // The isShowing checks make both calls idempotent, so onCreateView and sendPasswordChange
        // can call them without tracking the state themselves.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_set_password:
                // The values are cached in fields because sendPasswordChange builds its form from
                // the fields, not from the views.
                currentPassword = currentPasswordField.getText().toString();
                newPassword = newPasswordField.getText().toString();

                // The && short-circuits: if the current password fails, the new password is not
                // checked and its field keeps any earlier error.
                if (validateCurrentPassword(currentPassword) && validateNewPassword(newPassword)) {
                    if (App.getInstance().isNetworkAvailable()) {
                        sendPasswordChange();
                    } else {
                        Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    }
                }

                // Returns true even when validation or the network check fails, so the click is
                // always consumed.
                return true;
            default:
                // Any other item is left for other handlers.
                return false;
        }
    }

    /**
     * Requires currentPassword and newPassword to have been set by onOptionsItemSelected first.
     */
    public void sendPasswordChange() {
        loading = true;

        showProgress();

        Map<String, String> form = new HashMap<String, String>();

        // The account id is sent as a decimal string, since every form value is a String.
        form.put("accountId", Long.toString(App.getInstance().getAccountId()));
        form.put("accessToken", App.getInstance().getAccessToken());
        form.put("currentPassword", currentPassword);
        form.put("newPassword", newPassword);

        ApiClient.getService()
                .post("account.setPassword.inc.php", form)
                .enqueue(this, new ResponseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(Call<JSONObject> call, @NonNull JSONObject json) {
                        try {
                            // A reply without an "error" key shows nothing at all, but onFinish
                            // still hides the dialog.
                            if (json.has("error")) {
                                boolean error = json.getBoolean("error");

                                if (!error) {
                                    Toast.makeText(getActivity(), ChangePasswordFragment.this.getText(R.string.msg_password_changed), Toast.LENGTH_SHORT).show();

                                    // Close activity.
                                    getActivity().finish();

                                    // finish() only asks for the activity to close, so getActivity
                                    // still returns it when this event is logged.
                                    EventTracker.getInstance(getActivity()).logEvent("setting_change_password_time");
                                } else {
                                    Toast.makeText(getActivity(), ChangePasswordFragment.this.getText(R.string.error_password), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Thrown when "error" is not a boolean; it is only printed, with no
                            // message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Clears the flag before hiding the dialog, so a view recreated afterwards
                        // does not show it again.
                        loading = false;

                        hideProgress();
                    }
                });
    }

    /**
     * Checks run in order and the first failure sets the field error. For example, "" gives
     * error_field_empty, "abc" (length 3) gives error_small_password, and only a value of six or
     * more characters reaches Helper.isValidUsername.
     */
    public Boolean validateCurrentPassword(String password) {
        Helper helper = new Helper();

        if (password.length() == 0) {
            currentPasswordField.setError(getString(R.string.error_field_empty));

            return false;
        } else if (password.length() < 6) {
            currentPasswordField.setError(getString(R.string.error_small_password));

            return false;
        } else if (!helper.isValidUsername(password)) {
            currentPasswordField.setError(getString(R.string.error_wrong_format));

            return false;
        } else {
            // Removes a marker left by an earlier failed attempt.
            currentPasswordField.setError(null);
        }

        return true;
    }

    /**
     * Uses the same rules on the new-password field. For example, "abc12" has length 5, so it
     * fails as too short before its format is checked.
     */
    public Boolean validateNewPassword(String password) {
        Helper helper = new Helper();

        if (password.length() == 0) {
            newPasswordField.setError(getString(R.string.error_field_empty));

            return false;
        } else if (password.length() < 6) {
            newPasswordField.setError(getString(R.string.error_small_password));

            return false;
        } else if (!helper.isValidUsername(password)) {
            newPasswordField.setError(getString(R.string.error_wrong_format));

            return false;
        } else {
            newPasswordField.setError(null);
        }

        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
