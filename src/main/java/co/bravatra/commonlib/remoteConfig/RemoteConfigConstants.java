/*
 * Holds the log tag used by RemoteConfigHelper, built from the shared log prefix.
 */
package co.bravatra.commonlib.remoteConfig;

import config.UrlHelper;

public final class RemoteConfigConstants {

    public static final String TAG = UrlHelper.logPrefix + "rch";
}
