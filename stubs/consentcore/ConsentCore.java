// Stand-in for the UMP consent SDK's core (the SDK is not available here): gives the consent
// info, runs queued work on the main looper, and shows no form (none is ever required here).
package consentcore;

import android.app.Activity;
import android.content.Context;

import consentform.ConsentFormError;

public final class ConsentCore {
    /** Test hook: the error consent info updates report while set (null: they succeed). */
    public static ConsentFormError updateError;
    public final ConsentInfo info;
    public final ConsentProvider infoProvider;
    public final ConsentExecutor executor = new ConsentExecutor();

    private ConsentCore(Context context) {
        info = new ConsentInfo(this, context.getApplicationContext().getSharedPreferences("consent_info", Context.MODE_PRIVATE));
        infoProvider = new ConsentProvider(info);
    }

    public static ConsentCore of(Context context) {
        return new ConsentCore(context);
    }

    public void showFormIfRequired(Activity activity, FormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public interface FormDismissedListener {
        void onConsentFormDismissed(ConsentFormError error);
    }
}
