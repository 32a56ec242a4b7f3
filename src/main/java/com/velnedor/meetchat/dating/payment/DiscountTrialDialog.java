/*
 * Shows a non-cancelable dialog fragment that offers a discounted subscription trial, with the
 * configured discount and the sku's regular and introductory prices. show2 stores the entry string
 * in the fragment's arguments; onCreate reads it back and gets a PaymentHelper bound to this
 * fragment. The trial button passes that entry to the helper and then starts the free-trial
 * subscription. The dialog implements PaymentHelper.PaymentCallback, and both a successful
 * subscription and the give-up button end the hosting screen when it is a SubscriptionActivity.
 */
package com.velnedor.meetchat.dating.payment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.SubscriptionActivity;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.model.SkuPriceBean;
import com.velnedor.meetchat.dating.model.SubscriptionTrialBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;

public class DiscountTrialDialog extends BaseDialogFragment
        implements PaymentHelper.PaymentCallback {

    private PaymentHelper paymentHelper;

    private String entry;
    private TextView rawPriceView;
    private TextView discountTextView;
    private TextView discountView;
    private TextView discountPriceView;

    /**
     * Puts the entry under the "entry" argument key, which onCreate reads; fragment arguments are
     * restored when the fragment is recreated, unlike constructor parameters. The "freeTrial" tag
     * is the same one FreeTrialDialog uses.
     */
    public static void show2(FragmentManager fragmentManager, String entry) {
        DiscountTrialDialog dialog = new DiscountTrialDialog();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entry);
        dialog.setArguments(bundle);

        dialog.show(fragmentManager, "freeTrial");
    }

    // Reads the entry argument and prepares the payment helper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the give-up button is the
        // only way to dismiss it directly.
        setCancelable(false);
        // The dialog must be created through show2: without arguments getArguments() returns null
        // and this line throws.
        entry = getArguments().getString("entry");
        paymentHelper = PaymentHelper.getFromFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_for_free_dialog03, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rawPriceView = view.findViewById(R.id.tvRawPrice);
        discountPriceView = view.findViewById(R.id.tvDiscountPrice);
        discountTextView = view.findViewById(R.id.tvDiscountText);
        discountView = view.findViewById(R.id.tvDiscount);

        // The font is loaded from the app's assets each time the view is created and is applied
        // only to the two discount labels.
        Typeface boldTypeFice=Typeface.createFromAsset(view.getContext().getAssets(),"Arial_Black.ttf");
        discountTextView.setTypeface(boldTypeFice);
        discountView.setTypeface(boldTypeFice);

        // The trial config supplies the sku, and that sku's price entry supplies both prices. Both
        // lookups must return non-null objects because their fields are read without checks.
        SubscriptionTrialBean trialBean = PaymentHelper.getFreeTrialConfig();
        SkuPriceBean skuPriceBean = PaymentHelper.getSkuPrice(trialBean.sku);

        discountView.setText(trialBean.discount);
        // The struck-through style, if any, comes from the layout; the code only places the
        // regular price here and the introductory price below.
        rawPriceView.setText(skuPriceBean.price);
        discountPriceView.setText(skuPriceBean.intro_price);

        view.findViewById(R.id.btn_free).setOnClickListener(this::onTrialClick);
        view.findViewById(R.id.give_up).setOnClickListener(this::onGiveUpClick);
    }

    /**
     * The entry is handed to the helper immediately before the trial starts, so the helper has it
     * when the subscription begins. The dialog stays open after this tap, and closing depends on
     * onSubscriptionSuccess.
     */
    private void onTrialClick(View v) {
        EventTracker.getInstance(v.getContext()).logEvent("purchase_exit_window_trial");
        paymentHelper.setEntry(entry);
        paymentHelper.subscribeFreeTrial();
    }

    private void onGiveUpClick(View v) {
        EventTracker.getInstance(v.getContext()).logEvent("purchase_exit_window_giveup", entry);
        // The host is finished before the dialog is dismissed. On any other host, only the dialog
        // goes away.
        finishIfSubscribed();
        dismiss();
    }

    @Override
    public void onSubscriptionSuccess() {
        finishIfSubscribed();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean bean) {

    }

    /**
     * Checks only the host's type, not any subscription state. getActivity() is null once the
     * fragment is detached, and instanceof is false for null, so nothing happens then.
     */
    private void finishIfSubscribed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SubscriptionActivity) {
            activity.finish();
        }
    }
}
