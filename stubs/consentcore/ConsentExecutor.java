// Stand-in for the UMP consent SDK's executor (the SDK is not available here): runs the queued
// work on the main looper.
package consentcore;

import android.os.Handler;
import android.os.Looper;

public final class ConsentExecutor {
    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
