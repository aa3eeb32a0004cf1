/*
 * Holds static, mutable settings grouped in nested classes. TAG appends a suffix to logPrefix, and
 * other classes such as CountryUtils build their log tags from logPrefix in the same way.
 */
package config;

/**
 * Process-wide flags of the common library, filled by AppContextProvider.init.
 */
public final class UrlHelper {
    public static final String logPrefix = "v2rayvpn";
    public static final String TAG = logPrefix + "cl";

    public static final class build {
        public static boolean debug;
    }

    public static final class testing {
        public static String deviceId = "";
        public static boolean resetConsent;
        public static boolean enabled;
    }

    public static final class debugSettings {
        public static boolean debugMode;
    }

    public static final class adSettings {
        public static boolean loadSingleNativeAd;
    }
}
