// Stand-in for the app's door to its ad network, which is not rebuilt: plain placeholder ads, rewards reported.
package com.velnedor.meetchat.dating.common.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Every load succeeds at once. A native ad is a plain "Ad" label put into the container; a shown
 * rewarded video reports its reward right away and must be loaded again before the next showing.
 */
public class AdManager {
    private static final String SDK_NAME = "placeholder";
    private static boolean rewardLoaded;

    public static void initSdk(Activity activity) {
    }

    public static void loadRewardVideo(IAdSDK.LoaderListener listener) {
        rewardLoaded = true;
        listener.onLoaded();
    }

    public static boolean isRewardLoaded() {
        return rewardLoaded;
    }

    public static void showRewardVideo(IAdSDK.RewardListener listener) {
        if (!rewardLoaded) {
            listener.onRewardFailed(SDK_NAME);
            return;
        }
        rewardLoaded = false;
        listener.onRewarded(SDK_NAME);
    }

    public static void preloadNative(String placement) {
    }

    public static boolean showNative(String placement, ViewGroup container) {
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static void showNativeWhenLoaded(String placement, ViewGroup container) {
        showNative(placement, container);
    }
}
