package config;

/** Options the application hands to the common library at start. */
public final class CommonInitOptions {
    public boolean primaryEnabled;
    public boolean secondaryEnabled;
    public Boolean debug = false;
    public String testDeviceId = "";
}
