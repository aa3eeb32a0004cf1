package config;

/** Options the application hands to the common library at start. */
public final class CommonInitOptions {
    public boolean testDevicesEnabled;
    public boolean resetConsent;
    public Boolean debug = false;
    public String testDeviceId = "";
}
