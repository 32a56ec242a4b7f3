// Stand-in for the app's door to its ad network, which is not rebuilt: the listener types of AdManager.
package com.velnedor.meetchat.dating.common.ads;

public interface IAdSDK {

    interface LoaderListener {
        void onLoaded();

        void onLoadFailed(String error);
    }

    interface RewardListener {
        void onRewarded(String sdkName);

        void onRewardFailed(String sdkName);
    }
}
