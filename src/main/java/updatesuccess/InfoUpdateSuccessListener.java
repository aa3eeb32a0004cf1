/*
 * On a successful consent info update, logs the success and asks the controller's consent core to
 * show the form if one is required. The callback is the onConsentFormDismissed of a new
 * ConsentDismissListener, built with this object's controller, AdInitListener and activity.
 * Resolving the init is left to that listener.
 */
package updatesuccess;

import android.util.Log;

import co.bravatra.commonlib.admob.AdmobController;
import co.bravatra.commonlib.admob.ConsentDismissListener;

import com.belvetec.ang.ui.MainActivity;

import consentcore.ConsentInfo;

import listeners.AdInitListener;

/**
 * Consent info updated: shows the consent form when one is required, then lets
 * ConsentDismissListener resolve the init.
 */
public final class InfoUpdateSuccessListener implements ConsentInfo.SuccessListener {
    public final AdmobController controller;
    public final MainActivity activity;
    public final AdInitListener listener;
    public final int kind;

    public InfoUpdateSuccessListener(AdmobController controller, MainActivity activity, AdInitListener listener, int kind) {
        this.controller = controller;
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        Log.i(controller.tag, "AdmobController > init > requestConsentInfoUpdate > success");
        ConsentDismissListener dismissListener = new ConsentDismissListener(controller, listener, activity);
        // A fresh dismiss listener per update carries this init's AdInitListener. The method
        // reference binds to it here, before the form is shown.
        controller.consentInformation.core.showFormIfRequired(activity, dismissListener::onConsentFormDismissed);
    }
}
