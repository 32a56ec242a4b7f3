/*
 * Collects an email address, subject and details, and sends them through the API's sendLetter call
 * when the send menu action is chosen. The fragment is retained, so the sending flag survives
 * activity recreation and onCreateView shows the progress dialog again while a request is still in
 * flight. A successful send shows a toast and finishes the host activity, and when the request
 * finishes the flag is cleared and the dialog dismissed.
 */
package com.velnedor.meetchat.dating.activity;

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
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.constants.Constants;
import com.velnedor.meetchat.dating.common.response.BaseBean;

import retrofit2.Call;

public class SupportFragment extends Fragment implements Constants {

    EditText emailInput;
    EditText subjectInput;
    EditText detailInput;

    /**
     * True from the start of submitLetter until the request's onFinish. onCreateView reads it to
     * restore the progress dialog.
     */
    private Boolean sending = false;
    /**
     * The email, subject and details hold the input text captured when send was pressed, and that
     * text is what the request sends.
     */
    private String emailText;
    private String subjectText;
    private String detailText;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the send action.
        setHasOptionsMenu(true);
        // Keeps this instance and its fields across activity recreation, so only the views and the
        // dialog are rebuilt.
        setRetainInstance(true);
        initProgressDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        // The fragment is retained, so the dialog is rebuilt for the current activity.
        initProgressDialog();

        if (sending) {
            showProgressDialog();
        }

        emailInput = (EditText) view.findViewById(R.id.email);
        subjectInput = (EditText) view.findViewById(R.id.subject);
        detailInput = (EditText) view.findViewById(R.id.detail);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps a showing dialog from outliving the view of the activity it was
        // built for.
        dismissProgressDialog();
    }

    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so the user cannot close it while a send is under way.
        progressDialog.setCancelable(false);
    }

    protected void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the send action is handled; any other item returns false and is left to other
        // handlers.
        switch (item.getItemId()) {

            case R.id.action_send:
                emailText = emailInput.getText().toString();
                subjectText = subjectInput.getText().toString();
                detailText = detailInput.getText().toString();

                // Each field only has to be non-empty, so text made only of spaces passes.
                if (emailText.length() > 0 && subjectText.length() > 0 && detailText.length() > 0) {
                    submitLetter();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_field_empty), Toast.LENGTH_SHORT).show();
                }
                // The send action is consumed even when validation fails and only a toast is
                // shown.
                return true;
        }

        return false;
    }

    public void submitLetter() {
        // The flag is set before the dialog appears so that a view rebuilt mid-request shows the
        // dialog again.
        sending = true;
        showProgressDialog();
        ApiClient.getService().sendLetter(emailText, subjectText, detailText).enqueue(this, new ResponseObserver<BaseBean>() {

            @Override
            public void onSuccess(Call<BaseBean> call, @NonNull BaseBean response) {
                Toast.makeText(getActivity(), getText(R.string.msg_ticket_send_success), Toast.LENGTH_SHORT).show();
                // A successful send closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sending = false;
                dismissProgressDialog();
            }
        });
    }
}
