/*
 * Pre-search screen for random video chat. It shows the local camera preview, a gender filter and
 * a start control, and launches WeRandomChatActivity with the chosen filter as the "sex" extra.
 * Picking a gender without VIP status reverts the filter to random and opens the subscription
 * page. Agora is initialised when the view is created and again from the retry button. The preview
 * follows resume, pause and hidden changes.
 */
package com.velnedor.meetchat.dating.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.WeRandomChatActivity;
import com.velnedor.meetchat.dating.app.App;
import com.velnedor.meetchat.dating.common.BaseFragment;
import com.velnedor.meetchat.dating.common.analytics.EventTracker;
import com.velnedor.meetchat.dating.rtc.AgoraSDK;
import com.velnedor.meetchat.dating.util.PaymentHelper;

public class VideoFilterFragment extends BaseFragment {

    private RadioGroup filterGroup;
    private ViewGroup noPermissionLayout;
    private RelativeLayout previewContainer;

    /**
     * 0 after the male option, 1 after the female option, 2 for random, which is also the starting
     * value.
     */
    private int searchSex = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_filter, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        filterGroup = rootView.findViewById(R.id.chat_filter);
        noPermissionLayout = rootView.findViewById(R.id.layout_no_permission);
        previewContainer = rootView.findViewById(R.id.localPreviewContainer);
        // Retry reruns the Agora check, which hides the no-permission layout once it succeeds.
        rootView.findViewById(R.id.retry_request_permission).setOnClickListener(v -> onRetryPermissionClick(v));
        rootView.findViewById(R.id.startSearch).setOnClickListener(v -> onStartSearchClick(v));
        // Tapping the preview starts a search exactly like the start button.
        previewContainer.setOnClickListener(v -> onPreviewClick(v));
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> onFilterChanged(group, checkedId));

        initAgora();
    }

    private void onRetryPermissionClick(View v) {
        initAgora();
    }

    private void onStartSearchClick(View v) {
        startSearch();
    }

    private void onPreviewClick(View v) {
        startSearch();
    }

    private void onFilterChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.search_male: {
                EventTracker.getInstance(getActivity()).logEvent("video_filter_click", "male");
                if (isVip()) {
                    setSearchSex(0);
                } else {
                    // check() makes RadioGroup call this listener again with search_random, so the
                    // nested call also logs the random event and sets 2 before the line below
                    // repeats it.
                    filterGroup.check(R.id.search_random);
                    setSearchSex(2);
                    PaymentHelper.showSubscriptionPage(group.getContext(), "entry_video_filter");
                }
                break;
            }
            case R.id.search_female: {
                EventTracker.getInstance(getActivity()).logEvent("video_filter_click", "female");
                if (isVip()) {
                    setSearchSex(1);
                } else {
                    // Same revert as the male case, with the selection cleared before random is
                    // checked.
                    filterGroup.clearCheck();
                    filterGroup.check(R.id.search_random);
                    setSearchSex(2);
                    PaymentHelper.showSubscriptionPage(group.getContext(), "entry_video_filter");
                }
                break;
            }
            case R.id.search_random: {
                EventTracker.getInstance(getActivity()).logEvent("video_filter_click", "random");
                setSearchSex(2);
            }
        }
    }

    private void initAgora() {
        AgoraSDK.getInstance().checkInit(getActivity(), new AgoraSDK.InitCallback() {
            @Override
            public void onInitSuccess(boolean needReconfigure) {
                noPermissionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onInitFailed() {
                // Failure shows the no-permission layout and its retry button stays reachable for
                // another attempt.
                noPermissionLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startSearch() {
        // At the daily limit only non-pro users get the subscription page and pro users get no
        // action. This reads isPro alone, while isVip() also accepts the premium user type.
        if (WeRandomChatActivity.isDailyLimitReached()) {
            boolean isVip = App.getInstance().isPro();
            if (!isVip) {
                EventTracker.getInstance(App.getInstance()).logEvent("video_chat_over_click");
                PaymentHelper.showSubscriptionPage(requireActivity(), "entry_video_limit");
            }
        } else {
            Intent intent = new Intent(requireActivity(), WeRandomChatActivity.class);
            // The activity receives the current searchSex, for example 2 unless a VIP user picked
            // a gender.
            intent.putExtra("sex", searchSex);
            startActivity(intent);
        }
    }

    private boolean isVip() {
        return App.getInstance().isPro() || App.getInstance().isPremiumUserType();
    }

    private void setSearchSex(int searchSex) {
        this.searchSex = searchSex;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview stops on every pause and is restarted in onResume into the same container.
        AgoraSDK.getInstance().stopPreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        AgoraSDK.getInstance().startPreview(previewContainer);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the preview and releases audio; showing again restarts only the preview.
        if (hidden) {
            AgoraSDK.getInstance().stopPreview();
            AgoraSDK.getInstance().releaseAudio();
        } else {
            AgoraSDK.getInstance().startPreview(previewContainer);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio is released on destroy as well, since onPause only stops the preview.
        AgoraSDK.getInstance().releaseAudio();
    }

}
