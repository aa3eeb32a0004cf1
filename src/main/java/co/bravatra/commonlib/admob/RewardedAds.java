/*
 * Loads a fresh ad on each show call, from the first stored target of its prefix. It passes the
 * ad's life back to the caller: load failure, shown, reward earned and dismissed. Nothing is
 * queued or kept between calls.
 */
package co.bravatra.commonlib.admob;

import adloading.LoadCallback;
import adloading.RewardListener;

import adrequests.LoadFailure;

import android.util.Log;

import callbacks.RewardedCallback;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;

import config.UrlHelper;

import interstitials.LoadedInterstitial;

/**
 * Loads and shows one rewarded ad per request: kind 0 rewarded, 1 rewarded interstitial.
 */
public final class RewardedAds {
    public static RewardedAds rewarded;
    private static RewardedAds rewardedInterstitial;

    public final String prefix;
    public final String tag;

    public RewardedAds(int kind) {
        // Any kind other than 0 gives the rewarded interstitial prefix, so kind 1 and, for
        // example, kind 5 behave alike.
        this.prefix = kind == 0 ? "rewarded_" : "rewarded_interstitial_";
        this.tag = UrlHelper.logPrefix + prefix + "ad";
    }

    public static synchronized RewardedAds getRewardedInterstitial() {
        if (rewardedInterstitial == null) {
            rewardedInterstitial = new RewardedAds(1);
        }
        return rewardedInterstitial;
    }

    public void show(String source, RewardListener options, RewardedCallback callback) {
        Log.i(tag, "show: " + source);
        // Always uses unit 0 of the prefix's targets; an empty id is passed on when none is
        // stored.
        MobileAds.load(AdLoader.unitId(prefix, 0), LoadedInterstitial.class, new LoadCallback() {
            @Override
            public void onFailedToLoad(LoadFailure failure) {
                Log.i(tag, "onAdFailedToLoad > error:" + failure.message);
                callback.onFail(failure);
            }

            @Override
            public void onLoaded(Object obj) {
                LoadedInterstitial ad = (LoadedInterstitial) obj;
                // The reward options go onto the loaded ad before show is called.
                ad.options = options;
                ad.show(new LoadedInterstitial.Listener() {
                    @Override
                    public void onShown() {
                        // Rewarded shows add to the same admobSeen count as interstitial and
                        // native ads.
                        AdLoader.countSeen();
                        callback.onLoad();
                    }

                    @Override
                    public void onEarned(RewardItem item) {
                        callback.onUserEarnedReward(item);
                    }

                    @Override
                    public void onDismissed() {
                        callback.onAdDismissed();
                    }
                });
            }
        });
    }
}
