/*
 * Lets the user request a password reset by email. The button handler checks the network,
 * validates the typed address with Helper, and then requestPasswordRecovery sends it to the
 * recover endpoint. While the request runs, loading is true and a non-cancelable progress dialog
 * is shown. On the response, an error shows a no-such-user message; otherwise a link-sent message
 * is shown and the host activity is closed. The fragment is retained, so loading survives activity
 * recreation and onCreateView shows the dialog again.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.util.Helper;

import retrofit2.Call;

public class PasswordRecoveryFragment extends Fragment implements Constants {
    Button recoverButton;
    EditText emailField;
    /**
     * Captured on each click and read by requestPasswordRecovery, which takes no parameter.
     */
    String email;

    private ProgressDialog progressDialog;
    private Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        createProgressDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recovery, container, false);

        // Rebuilt here because a retained fragment gets a new activity after recreation, and the
        // dialog must use the current one.
        createProgressDialog();

        // A request started before recreation is still running, so its dialog is shown again until
        // onFinish hides it.
        if (loading) {
            showProgress();
        }

        emailField = rootView.findViewById(R.id.PasswordRecoveryEmail);

        recoverButton = rootView.findViewById(R.id.PasswordRecoveryBtn);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email = emailField.getText().toString();

                // The network is checked before the format, so an offline user sees the network
                // message even for an invalid address.
                if (!App.getInstance().isNetworkAvailable()) {

                    Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();

                } else {

                    // Only an address that Helper accepts reaches the server; any other address
                    // only shows the email error toast.
                    Helper helper = new Helper();
                    boolean validEmail = helper.isValidEmail(email);
                    if (validEmail) {
                        requestPasswordRecovery();
                    } else {
                        Toast.makeText(getActivity(), getText(R.string.error_email), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }

    protected void createProgressDialog() {
        progressDialog = new ProgressDialog(this.getActivity());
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void requestPasswordRecovery() {
        loading = true;
        showProgress();

        ApiClient.getService().recover(email)
                .enqueue(this, new ResponseObserver<BaseBean>() {

                    @Override
                    public void onSuccess(Call<BaseBean> call, @NonNull BaseBean response) {

                        // Any response with error set is reported as no such user.
                        if (response.error) {
                            Toast.makeText(getActivity(), PasswordRecoveryFragment.this.getText(R.string.msg_no_such_user_in_bd), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), PasswordRecoveryFragment.this.getText(R.string.msg_password_reset_link_sent), Toast.LENGTH_SHORT).show();
                            // Closing the host activity ends the flow; the fragment must still be
                            // attached here, since getActivity() is used for the toast and finish.
                            getActivity().finish();
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Clearing loading means a later view recreation does not reopen the
                        // dialog.
                        loading = false;
                        hideProgress();
                    }
                });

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
