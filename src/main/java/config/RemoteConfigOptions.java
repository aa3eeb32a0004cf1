/*
 * A plain holder of public fields. RemoteConfigTask reads endpoint from it to build the address of
 * its request.
 */
package config;

import java.util.Map;

/** The remote-config options, filled by RemoteConfigInit. */
public final class RemoteConfigOptions {
    public Boolean enabled;
    public Map<String, String> headers;
    public String customEndpoint;
    public String endpoint;
    public String path;
    public String key;
    public String spare;
}
