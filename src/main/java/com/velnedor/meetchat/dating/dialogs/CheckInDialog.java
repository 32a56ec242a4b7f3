/*
 * Shows a daily check-in dialog that rewards coins and also offers a subscription. onCreate takes
 * a CheckInViewModel scoped to the host activity and logs a show event. onViewCreated then
 * observes the check status, starts loading it, and binds up to seven day cells plus the check-in
 * button. A check-in click shows loading and observes the view model's result. A positive coin
 * count opens RewardCoinsDialog before the dialog closes. The VIP button goes through the
 * PaymentHelper that onViewCreated installs, and onSubscriptionSuccess closes the dialog.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.RewardCoinsDialog;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.response.CheckStatusBean;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;
import com.velnedor.meetchat.dating.model.SelectCoinsBean;
import com.velnedor.meetchat.dating.util.PaymentHelper;
import com.velnedor.meetchat.dating.util.PurchaseResult;
import com.velnedor.meetchat.dating.view.CheckInItemView;
import com.velnedor.meetchat.dating.viewmodel.CheckInViewModel;

import java.util.List;

public class CheckInDialog extends BaseDialogFragment implements PaymentHelper.PaymentCallback {
    private CheckInViewModel viewModel;
    private PaymentHelper paymentHelper;

    /**
     * Each call creates a new instance and adds it under the tag "checkInDialog". Nothing here
     * checks whether a dialog with that tag is already showing.
     */
    public static void show(FragmentActivity context) {
        CheckInDialog dialog = new CheckInDialog();
        dialog.show(context.getSupportFragmentManager(), "checkInDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity means the view model and its status data are shared with
        // anything else in that activity, and they outlive this dialog.
        viewModel = ViewModelProviders.of(requireActivity())
                .get(CheckInViewModel.class);
        paymentHelper = new PaymentHelper();

        EventTracker.getInstance(requireActivity()).logEvent("checkin_page_show");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateLayout(inflater, R.layout.fragment_check_in);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The raw Observer receives Object, so the value is cast to CheckStatusBean. Updates stop
        // when this fragment's lifecycle ends.
        viewModel.getCheckStatus().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                CheckStatusBean bean = (CheckStatusBean) o;
                bindStatus(bean);
            }

            public void bindStatus(CheckStatusBean statusBean) {
                List<CheckStatusBean.CoinListBean> coinList = statusBean.coinList;
                // With no coin list, neither the day cells nor the button are touched, and the
                // button stays enabled.
                if (coinList == null) {
                    return;
                }
                // Today's day is highlighted only while it has not been checked in yet
                int activeDay = statusBean.days;
                // Example: with days = 3 and currentDate after lastDate, activeDay becomes 4, days
                // 1 to 3 show as checked and day 4 is activated. Otherwise activeDay stays 3, day
                // 3 is activated and the button is disabled with the "checked" text.
                if (statusBean.currentDate > statusBean.lastDate) {
                    activeDay = activeDay + 1;
                } else {
                    TextView btnCheckIn = view.findViewById(R.id.btnCheckIn);
                    btnCheckIn.setText(R.string.checked);
                    btnCheckIn.setEnabled(false);
                }
                for (int i = 0; i < coinList.size(); i++) {
                    // Entries past the seventh id are ignored. A shorter list leaves the remaining
                    // cells as they were inflated.
                    if (i < dayViewIds.length) {
                        CheckInItemView child = view.findViewById(dayViewIds[i]);
                        CheckStatusBean.CoinListBean coinListBean = coinList.get(i);
                        child.setDay(coinListBean.day);
                        child.setCoins(coinListBean.coins);
                        // A cell counts as checked when its day number is at or below the number
                        // of days already checked in.
                        child.setChecked(coinListBean.day <= statusBean.days);
                        child.setActivated(coinListBean.day == activeDay);
                    }
                }
            }
        });
        viewModel.loadCheckStatus();

        view.findViewById(R.id.btnCheckIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Every click calls checkIn() and observes the LiveData it returns, with this
                // dialog as the lifecycle owner.
                viewModel.checkIn().observe(CheckInDialog.this, coins -> handleCheckIn(coins));
            }

            private void handleCheckIn(Integer coins) {
                // A result of zero or less skips the reward and the success event, but still hides
                // loading and closes the dialog.
                if (coins > 0) {
                    EventTracker.getInstance(requireActivity()).logEvent("checkin_success");
                    RewardCoinsDialog.show(requireActivity(), coins, 2);
                }
                hideLoading();
                dismiss();
            }
        });

        view.findViewById(R.id.btnBuyVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(requireActivity()).logEvent("chenkin_sub_click");
                // The field is read at click time, so this uses the helper from getFromFragment,
                // which already has its entry set.
                paymentHelper.subscribe("general_premium_q");
            }
        });

        view.findViewById(R.id.btnNoThanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventTracker.getInstance(requireActivity()).logEvent("checkin_exit_click");
            }
        });

        // Replaces the helper created in onCreate(Bundle). The entry is set on this replacement.
        paymentHelper = PaymentHelper.getFromFragment(this);
        // Click listeners run only after onViewCreated returns, so no subscribe call can reach the
        // helper before this entry is set.
        paymentHelper.setEntry("check_in");
    }

    /**
     * Index i holds the cell bound to coinList entry i. This initializer runs at construction,
     * before onViewCreated reads the array.
     */
    private int[] dayViewIds = new int[]{
            R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7,
    };

    /**
     * Part of PaymentHelper.PaymentCallback. A completed subscription closes the check-in dialog.
     */
    @Override
    public void onSubscriptionSuccess() {
        this.dismiss();
    }

    @Override
    public void onPurchaseSuccess(PurchaseResult result, SelectCoinsBean selectCoinsBean) {
    }
}
