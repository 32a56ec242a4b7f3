package com.velnedor.meetchat.dating.common;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.velnedor.meetchat.dating.R;

/**
 * Base of the app's activities: one non-cancelable progress dialog, created on first use. The
 * isShowing checks make repeated calls harmless.
 */
public class ActivityBase extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * True while the main screen shows the chat tab.
     */
    protected boolean chatTabActive;

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.msg_loading));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void setChatTabActive(boolean active) {
        chatTabActive = active;
    }

    /**
     * Called from onDestroy: a dialog still showing would leak the window.
     */
    protected void cleanUp() {
        hideProgress();
        progressDialog = null;
    }
}
