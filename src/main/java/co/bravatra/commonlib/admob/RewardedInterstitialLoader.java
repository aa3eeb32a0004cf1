package co.bravatra.commonlib.admob;

import adloading.RewardListener;

import callbacks.RewardedCallback;

/**
 * Entry point for rewarded interstitials; hands each show to the shared RewardedAds of that kind.
 */
public final class RewardedInterstitialLoader {
    private static final RewardedInterstitialLoader instance = new RewardedInterstitialLoader();

    public static RewardedInterstitialLoader getInstance() {
        return instance;
    }

    public void show(String source, RewardListener options, RewardedCallback callback) {
        RewardedAds.getRewardedInterstitial().show(source, options, callback);
    }
}
