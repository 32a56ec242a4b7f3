/*
 * Collects the user's current password before account deactivation. The deactivate button checks
 * the password locally and confirms the network is available. It then hands the password to
 * DeactivateAccountDialog, hosted in this fragment's child fragment manager, so the dialog takes
 * over from there. The fragment is retained and keeps a non-cancelable progress dialog that
 * onCreateView shows again when the loading flag is set.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.dialogs.DeactivateAccountDialog;
import com.velnedor.meetchat.dating.util.Helper;

public class DeactivateFragment extends Fragment implements Constants {

    private ProgressDialog progressDialog;
    private EditText passwordField;
    private Button deactivateButton;
    private String password;
    /**
     * Read only by onCreateView to decide whether to show the progress dialog again.
     */
    private Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance across activity recreation; the views and click listener are
        // rebuilt in onCreateView.
        setRetainInstance(true);

        setHasOptionsMenu(true);
        // This dialog is bound to the activity present at onCreate time.
        initProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_deactivate, container, false);

        if (loading) {
            showProgress();
        }

        passwordField = view.findViewById(R.id.currentPassword);
        deactivateButton = view.findViewById(R.id.deactivateBtn);

        // The click reads the field fresh each time, so the password is never taken from an older
        // view.
        deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password = passwordField.getText().toString();

                if (validatePassword(password)) {
                    if (App.getInstance().isNetworkAvailable()) {
                        // The child manager ties the dialog to this fragment's lifecycle. The
                        // password goes with it, and no request is made from this fragment.
                        DeactivateAccountDialog.showWithPassword(getChildFragmentManager(), password);
                    } else {
                        Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses any visible dialog so it is not left on a window that is going away.
        hideProgress();
    }

    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
    }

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

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the checks in order: empty, then shorter than 6 characters, then
     * Helper.isValidUsername. The first failure sets its message on the field and returns false;
     * passing clears any old error.
     */
    public Boolean validatePassword(String password) {
        Helper helper = new Helper();

        if (password.length() == 0) {
            passwordField.setError(getString(R.string.error_field_empty));

            return false;
        } else if (password.length() < 6) {
            passwordField.setError(getString(R.string.error_small_password));

            return false;
        } else if (!helper.isValidUsername(password)) {
            passwordField.setError(getString(R.string.error_wrong_format));

            return false;
        } else {
            passwordField.setError(null);
        }

        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
