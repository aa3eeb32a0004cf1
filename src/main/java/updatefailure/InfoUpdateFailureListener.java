/*
 * Handles a failed consent info update. It logs the error code and message, tells the
 * AdInitListener that consent was refused, then passes the same message to the controller's
 * onConsentResolved.
 */
package updatefailure;

import android.util.Log;

import co.bravatra.commonlib.admob.AdmobController;

import consentcore.ConsentInfo;
import consentform.ConsentFormError;

import listeners.AdInitListener;

/**
 * Consent info update failed: consent counts as not given and the init resolves with the error.
 */
public final class InfoUpdateFailureListener implements ConsentInfo.FailureListener {
    public final AdmobController controller;
    public final int kind;
    public final AdInitListener listener;

    public InfoUpdateFailureListener(AdmobController controller, int kind, AdInitListener listener) {
        this.controller = controller;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onConsentInfoUpdateFailure(ConsentFormError error) {
        String message = "consent info update failed > " + error.errorCode + ": " + error.message;
        Log.e(controller.tag, "AdmobController > init > " + message);
        // Called before onConsentResolved, so the consent callback hears false before the
        // controller's resolution step runs.
        listener.onConsent(false);
        controller.onConsentResolved(controller.activity, listener, message);
    }
}
