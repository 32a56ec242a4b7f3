/*
 * Edits one profile value passed in through the host activity's intent extras "request_code",
 * "title", "value" and "max_len". Request code 8 uses the multi-line field and every other code
 * the single-line one, with 5 switching it to numeric input. On confirm, a non-empty value is
 * returned in the "value" extra, with RESULT_OK when it differs from the initial value (or there
 * was none) and RESULT_CANCELED otherwise; the activity then finishes. A loading flag is carried
 * across recreation through the saved-state bundle.
 */
package com.velnedor.meetchat.dating.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.common.constants.Constants;

public class ProfileEditFragment extends Fragment implements Constants {

    private String editedValue;

    private EditText singleLineField;
    private EditText multiLineField;

    private int requestCode;
    private String initialValue;

    private Button confirmButton;

    private Boolean restored = false;
    private ProgressDialog loadingDialog;
    private Boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate is skipped on configuration changes, so the bundle
        // branch below only runs when the fragment is truly recreated.
        setRetainInstance(true);
        initLoadingDialog();
        if (savedInstanceState != null) {
            restored = savedInstanceState.getBoolean("restore");
            loading = savedInstanceState.getBoolean("loading");
        } else {
            restored = false;
            loading = false;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_we_profile_edit, container, false);
        if (loading) {
            showLoading();
        }
        Intent intent = getActivity().getIntent();
        requestCode = intent.getIntExtra("request_code", 0);
        String title = intent.getStringExtra("title");
        initialValue = intent.getStringExtra("value");
        // Falls back to 30 characters when the extra is absent; the same limit is applied to both
        // fields.
        int maxLen = intent.getIntExtra("max_len", 30);
        TextView nameView = root.findViewById(R.id.editFieldName);
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
        }
        singleLineField = root.findViewById(R.id.editField);
        multiLineField = root.findViewById(R.id.editMultiField);
        singleLineField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        multiLineField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        if (requestCode == 8) {
            multiLineField.setVisibility(View.VISIBLE);
            singleLineField.setVisibility(View.GONE);
            multiLineField.setText(initialValue);
        } else {
            singleLineField.setVisibility(View.VISIBLE);
            multiLineField.setVisibility(View.GONE);
            if (requestCode == 5) {
                singleLineField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                singleLineField.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            singleLineField.setText(initialValue);
        }
        confirmButton = root.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新 信息数据
                if (requestCode == 8) {
                    editedValue = multiLineField.getText().toString();
                } else {
                    editedValue = singleLineField.getText().toString();
                }
                // An empty entry shows a toast and leaves the screen open, so returnResult only
                // ever sees a non-empty value.
                if (TextUtils.isEmpty(editedValue)) {
                    Toast.makeText(getActivity(), getText(R.string.error_field_empty), Toast.LENGTH_SHORT).show();
                } else {
                    returnResult();
                }
            }
        });
        return root;
    }

    private void returnResult() {
        Intent data = new Intent();
        int resultCode;
        // Example: initial "abc" and edited "abc" → RESULT_CANCELED; edited "ab" → RESULT_OK. A
        // null or empty initial value always yields RESULT_OK.
        if (TextUtils.isEmpty(initialValue) || !initialValue.equals(editedValue)) {
            resultCode = Activity.RESULT_OK;
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        data.putExtra("value", editedValue);
        // The result is set only while attached, but finish is called either way.
        if (isAdded()) {
            requireActivity().setResult(resultCode, data);
        }
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the loading dialog together with the view, so its window does not outlive the
        // view.
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initLoadingDialog() {
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.msg_loading));
        loadingDialog.setCancelable(false);
    }

    /**
     * Shows the dialog only if it is not already showing, so repeated calls do not stack it.
     */
    protected void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // "restore" is always saved as true, so a recreated instance reads restored = true;
        // loading is copied as is.
        outState.putBoolean("restore", true);
        outState.putBoolean("loading", loading);
    }
}
