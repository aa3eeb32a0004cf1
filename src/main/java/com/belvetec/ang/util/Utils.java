/*
 * Holds one static helper that sends an explicit stop request for V2RayVpnService through any
 * context. The call has no effect when the service isn't running.
 */
package com.belvetec.ang.util;

import android.content.Context;
import android.content.Intent;

import com.belvetec.ang.service.V2RayVpnService;

public final class Utils {
    /** Stops the app's VPN service. */
    public static void stopVService(Context context) {
        context.stopService(new Intent(context, V2RayVpnService.class));
    }
}
