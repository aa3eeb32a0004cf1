package config;

import network.RetryPolicy;

/** How VolleyHelper sends its requests. */
public final class VolleyConfig {
    public String url = "";
    public boolean enabled;
    public RetryPolicy retryPolicy;
}
