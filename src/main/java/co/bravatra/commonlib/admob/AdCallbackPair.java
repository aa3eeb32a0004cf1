/*
 * Final-field holder that keeps an AdMobConfig and an AdInitListener together as one value.
 */
package co.bravatra.commonlib.admob;

import listeners.AdInitListener;

public final class AdCallbackPair {
    public final AdMobConfig base;
    public final AdInitListener listener;

    public AdCallbackPair(AdMobConfig adMobConfig, AdInitListener listener) {
        this.base = adMobConfig;
        this.listener = listener;
    }
}
