/*
 * Holds the build's debug flag as a constant, read once when the class loads.
 */
package co.bravatra.commonlib;

import config.UrlHelper;

public abstract class CommonConfig {
    public static final boolean testMode = UrlHelper.build.debug;
}
