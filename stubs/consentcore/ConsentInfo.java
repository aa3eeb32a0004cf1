// Stand-in for the UMP consent SDK's ConsentInformation (the SDK is not available here): keeps
// whether ads may be requested in SharedPreferences, as the SDK keeps the consent it got.
package consentcore;

import android.content.SharedPreferences;

import consentform.ConsentFormError;

public final class ConsentInfo {
    public final Object lock = new Object();
    public boolean requested;
    public final ConsentCore core;
    private final SharedPreferences store;

    ConsentInfo(ConsentCore core, SharedPreferences store) {
        this.core = core;
        this.store = store;
    }

    public boolean canRequestAds() {
        return store.getBoolean("canRequestAds", false);
    }

    public void allowRequests() {
        store.edit().putBoolean("canRequestAds", true).commit();
    }

    public void reset() {
        store.edit().clear().commit();
    }

    public interface SuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface FailureListener {
        void onConsentInfoUpdateFailure(ConsentFormError error);
    }
}
