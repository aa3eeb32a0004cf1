package callbacks;

/**
 * Result of one interstitial show: onLoad when the ad is shown, onEnd when the step is over
 * (1 after the ad was closed, 0 when nothing was shown).
 */
public interface InterstitialCallback {
    void onLoad();

    void onEnd(int result);
}
