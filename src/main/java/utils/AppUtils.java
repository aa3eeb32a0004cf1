package utils;

import android.app.Activity;

import prefs.PrefsStore;

public final class AppUtils {
    /**
     * The notification rationale is shown at most three times; later starts skip it.
     */
    public static boolean shouldSkipNotificationPrompt(Activity activity) {
        int shown = PrefsStore.prefs().getInt(0, "notificationPromptCount");
        PrefsStore.prefs().putInt(shown + 1, "notificationPromptCount");
        return shown >= 3;
    }
}
