/*
 * Shows a non-cancelable dialog fragment that offers a free subscription trial, with a trial
 * button and a give-up button and no price display. show2 stores the entry string in the arguments
 * and returns the shown dialog so the caller can keep a reference. The trial button logs an event,
 * sets the entry on the fragment-bound PaymentHelper and starts the trial. Giving up, or a
 * successful subscription reported through PaymentHelper.PaymentCallback, finishes the host when
 * it is a SubscriptionActivity.
 */
package com.velnedor.meetchat.dating.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.SubscriptionActivity;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;

public class FreeTrialDialog extends BaseDialogFragment implements PaymentHelper.PaymentCallback {

    private PaymentHelper paymentHelper;

    private String entry;

    public static FreeTrialDialog show2(FragmentManager fragmentManager, String entry) {
        FreeTrialDialog dialog = new FreeTrialDialog();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entry);
        dialog.setArguments(bundle);

        // Uses the same "freeTrial" tag as DiscountTrialDialog, so a lookup by tag cannot tell the
        // two apart.
        dialog.show(fragmentManager, "freeTrial");
        return dialog;
    }

    // Reads the entry argument and prepares the payment helper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches are ignored, so only the give-up button dismisses the
        // dialog directly.
        setCancelable(false);
        // getArguments() is null unless the dialog was built through show2, in which case this
        // throws.
        entry = getArguments().getString("entry");
        paymentHelper = PaymentHelper.getFromFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.free_trail_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(v.getContext()).logEvent("purchase_exit_window_trial");
                // The entry must be set before subscribeFreeTrial so the trial is started with
                // this dialog's entry.
                paymentHelper.setEntry(entry);
                paymentHelper.subscribeFreeTrial();
            }
        });

        view.findViewById(R.id.give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(v.getContext()).logEvent("purchase_exit_window_giveup", entry);
                // Finishing a SubscriptionActivity host also removes this fragment, and dismiss()
                // covers any other host.
                finishIfSubscribed();
                dismiss();
            }
        });
    }

    @Override
    public void onSubscriptionSuccess() {
        // The dialog is not dismissed here, so on a host that is not a SubscriptionActivity it
        // remains visible.
        finishIfSubscribed();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean bean) {

    }

    private void finishIfSubscribed() {
        // getActivity() may be null after detachment; instanceof then yields false and nothing is
        // finished.
        FragmentActivity activity = getActivity();
        if (activity instanceof SubscriptionActivity) {
            activity.finish();
        }
    }
}
