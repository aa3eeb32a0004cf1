package runtime;

import android.content.Context;

/** The context the remote-config fetch runs with. */
public final class AppContextHolder {
    public static Context appContext;
}
