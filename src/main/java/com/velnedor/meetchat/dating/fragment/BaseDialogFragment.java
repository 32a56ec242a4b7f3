package com.velnedor.meetchat.dating.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velnedor.meetchat.dating.R;

/**
 * Base of the app's dialog fragments: host lookup, a loading dialog, and layouts drawn without the
 * window's own frame.
 */
public class BaseDialogFragment extends DialogFragment {

    private ProgressDialog loadingDialog;

    /**
     * The parent fragment is asked first, then the activity. Returns null when neither implements
     * the type.
     */
    @Nullable
    public <T> T findHost(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    /**
     * Inflates the layout for a dialog without title and with a transparent window, so the
     * layout's own background and corners show.
     */
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layout) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(layout, null, false);
    }

    /**
     * Also safe after the state was saved.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(requireContext());
            loadingDialog.setMessage(getString(R.string.msg_loading));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
