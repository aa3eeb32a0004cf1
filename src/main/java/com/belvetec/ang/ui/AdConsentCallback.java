package com.belvetec.ang.ui;

import android.util.Log;

/**
 * Told by the ad init listener whether the user's ad consent was given.
 */
public final class AdConsentCallback {
    public final MainActivity activity;
    public Boolean accepted;

    public AdConsentCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onConsent(boolean accepted) {
        this.accepted = accepted;
        Log.i("v2rayvpnma", "AdConsentCallback > onConsent: " + accepted);
    }
}
