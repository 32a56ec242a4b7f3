/*
 * Offers extra coins for watching a rewarded video. show opens the dialog only when a rewarded ad
 * is already loaded and the context is a FragmentActivity; otherwise it goes straight to
 * ReceiveCoinsActivity with the base coins. In the dialog, the reward button plays the video, and
 * its reward callback sets a flag that onResume acts on by posting addFunds and adjusting the
 * local balance on success. Dismissal, either from the close button or after that request, opens
 * ReceiveCoinsActivity with the base coins plus any credited coins.
 */
package com.velnedor.meetchat.dating.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.ads.AdManager;
import com.velnedor.meetchat.dating.common.ads.IAdSDK;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.api.ResponseObserver;
import com.velnedor.meetchat.dating.common.response.BaseBean;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;

import retrofit2.Call;

public class RewardCoinsDialog extends BaseDialogFragment implements View.OnClickListener {

    private View rewardButton;
    private TextView coinsText;
    private int coins;
    private int source;
    /**
     * Stays 0 unless addFunds succeeds; onDismiss adds it to coins.
     */
    private int rewardedCoins;
    /**
     * Set by the ad's reward callback and consumed in onResume, so the credit is requested once,
     * when the dialog is resumed after the video.
     */
    private boolean rewarded = false;

    public static void show(Context context, int coins, int source) {
        if (AdManager.isRewardLoaded() && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            RewardCoinsDialog dialog = new RewardCoinsDialog();

            Bundle bundle = new Bundle();
            bundle.putInt("coins", coins);
            bundle.putInt("source", source);
            dialog.setArguments(bundle);

            dialog.show(activity.getSupportFragmentManager(), "reward");
        } else {
            ReceiveCoinsActivity.start(context, coins);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave coins and source at 0.
            coins = arguments.getInt("coins", 0);
            source = arguments.getInt("source", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.receive_coins_reward_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rewardButton = view.findViewById(R.id.btnReward);
        coinsText = view.findViewById(R.id.tvCoins);

        // Enabled at once if a reward is ready; otherwise the loader's onLoaded enables it, and a
        // failed load leaves it disabled.
        rewardButton.setEnabled(AdManager.isRewardLoaded());

        AdManager.loadRewardVideo(new IAdSDK.LoaderListener() {
            @Override
            public void onLoaded() {
                rewardButton.setEnabled(true);
            }

            @Override
            public void onLoadFailed(String error) {

            }
        });

        coinsText.setText(getString(R.string.add_i, coins));

        rewardButton.setOnClickListener(this);

        View dismiss = view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(this);

        EventTracker.getInstance(view.getContext()).logEvent("bonus_get_show");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Credit the extra coins once the reward video has been watched
        if (rewarded) {
            // Cleared before the request so that a second resume cannot credit twice.
            rewarded = false;
            showLoading();
            // Requests the same coin amount again, with source offset by 100. On success, the
            // local balance is adjusted through spendBalance with the negated amount.
            ApiClient.getService().addFunds(coins, source + 100).enqueue(this, new ResponseObserver<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, @NonNull BaseBean response) {
                    if (!response.error) {
                        // Example: with coins 50 and a successful call, rewardedCoins becomes 50
                        // and onDismiss starts ReceiveCoinsActivity with 100; on error it stays 0
                        // and 50 is passed.
                        rewardedCoins = coins;
                        App.getInstance().spendBalance(-coins);
                    }
                }
                @Override
                public void onFinish() {
                    hideLoading();
                    // Dismissing in onFinish leads to onDismiss, which opens the result screen.
                    RewardCoinsDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If the dialog is no longer attached to an activity, no result screen is started.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ReceiveCoinsActivity.start(activity, coins + rewardedCoins);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReward:
                // This only records the reward; crediting waits for onResume, which runs when the
                // dialog is resumed after the video.
                AdManager.showRewardVideo(new IAdSDK.RewardListener() {
                    @Override
                    public void onRewarded(String rewardSdkName) {
                        rewarded = true;
                    }

                    @Override
                    public void onRewardFailed(String rewardSdkName) {

                    }
                });
                EventTracker.getInstance(v.getContext()).logEvent("bonus_double_click");
                break;
            case R.id.dismiss:
                EventTracker.getInstance(v.getContext()).logEvent("bonus_receive_click");
                dismiss();
                break;
            default:
                break;
        }
    }
}
