package listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import co.bravatra.commonlib.admob.AdmobController;

import com.belvetec.ang.ui.AdConsentCallback;
import com.belvetec.ang.ui.AdInitCallback;

/**
 * Follows one ad init: passes the consent answer on and completes the init callback once, when
 * consent is resolved or when timeoutSeconds pass first.
 */
public final class AdInitListener {
    public final AdmobController controller;
    public final AdInitCallback callback;
    public final AdConsentCallback adCallback;
    public final int timeoutSeconds;
    public boolean resolved;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onTimeout;

    public AdInitListener(AdmobController controller, AdInitCallback callback, AdConsentCallback adCallback, int timeoutSeconds, boolean resolved) {
        this.controller = controller;
        this.callback = callback;
        this.adCallback = adCallback;
        this.timeoutSeconds = timeoutSeconds;
        this.resolved = resolved;
    }

    /** Starts the timeout before the consent flow runs. */
    public final void before() {
        handler.postDelayed(timeout, timeoutSeconds * 1000L);
    }

    private void onTimeout() {
        controller.onConsentResolved(controller.activity, this, "timeout after " + timeoutSeconds + "s");
    }

    public final void onConsent(boolean accepted) {
        Log.i(controller.tag, "AdInitListener > onConsent: " + accepted);
        if (adCallback != null) {
            adCallback.onConsent(accepted);
        }
    }

    /** Only the first call completes the callback; later ones are ignored. */
    public final void resolve(String reason) {
        if (resolved) {
            return;
        }
        resolved = true;
        handler.removeCallbacks(timeout);
        Log.i(controller.tag, "AdInitListener > resolved: " + reason);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
