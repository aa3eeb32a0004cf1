// Stand-in for Google Mobile Ads' loaded full-screen ad (interstitial or rewarded; the SDK is not
// available here). A test builds one, with a reward for rewarded ads, and puts it in
// MobileAds.served. show() reports it shown, the reward if any, then closed, as when a user
// closes it at once.
package interstitials;

import adloading.RewardListener;

import com.google.android.gms.ads.rewarded.RewardItem;

public class LoadedInterstitial {
    public final RewardItem reward;
    public RewardListener options;
    public boolean shown;

    public LoadedInterstitial(RewardItem reward) {
        this.reward = reward;
    }

    public void show(Listener listener) {
        shown = true;
        listener.onShown();
        if (reward != null) {
            listener.onEarned(reward);
        }
        listener.onDismissed();
    }

    public interface Listener {
        void onShown();

        default void onEarned(RewardItem item) {
        }

        void onDismissed();
    }
}
