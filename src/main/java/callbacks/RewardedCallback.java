package callbacks;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Result of one rewarded show. onFail gets the load failure, or null when no show was tried.
 */
public interface RewardedCallback {
    void onLoad();

    void onFail(Object o);

    void onAdDismissed();

    void onUserEarnedReward(RewardItem item);
}
