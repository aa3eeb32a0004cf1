/*
 * Holds only a log tag, built from UrlHelper.logPrefix like UrlHelper.TAG.
 */
package country;

import config.UrlHelper;

public final class CountryUtils {
    public static final String TAG = UrlHelper.logPrefix + "cu";
}
