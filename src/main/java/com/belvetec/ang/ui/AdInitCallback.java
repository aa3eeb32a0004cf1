package com.belvetec.ang.ui;

import co.bravatra.commonlib.admob.AdLoader;

/** Called once the ads are initialized: starts filling the interstitial queue. */
public final class AdInitCallback {
    public final MainActivity activity;

    public AdInitCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onComplete() {
        AdLoader.getInterstitial().load("main", null);
    }
}
