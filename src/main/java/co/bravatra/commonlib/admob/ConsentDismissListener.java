/*
 * Handles the closing of the consent form for an init started by AdmobController. It reports the
 * outcome to the init listener and continues setup when the stored consent allows ad requests.
 */
package co.bravatra.commonlib.admob;

import android.util.Log;

import com.belvetec.ang.ui.MainActivity;

import consentform.ConsentFormError;

import listeners.AdInitListener;

public final class ConsentDismissListener {
    public final AdmobController controller;
    public final AdInitListener listener;
    public final MainActivity activity;

    public ConsentDismissListener(AdmobController controller, AdInitListener listener, MainActivity mainActivity) {
        this.controller = controller;
        this.listener = listener;
        this.activity = mainActivity;
    }

    /**
     * An error reports consent as false, yet the canRequestAds check still runs, so a granted
     * state can follow it with onConsent(true) and continue setup. With no error and no permission
     * to request ads, nothing is reported.
     */
    public final void onConsentFormDismissed(ConsentFormError error) {
        AdMobConfig admobController = this.controller;
        String tag = admobController.tag;
        Log.i(tag, "AdmobController > init > OnConsentFormDismissedListener ");
        AdInitListener listener = this.listener;
        if (error != null) {
            Log.e(tag, "AdmobController > init > OnConsentFormDismissedListener error > " + error.errorCode + ": " + error.message);
            listener.onConsent(false);
        }
        if (admobController.consentInformation.canRequestAds()) {
            listener.onConsent(true);
            Log.i(tag, "AdmobController > init > consentInformation.canRequestAds is true ");
            admobController.onConsentResolved(this.activity, listener, "EURO consent accepted");
        }
    }
}
