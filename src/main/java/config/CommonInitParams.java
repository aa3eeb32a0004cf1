package config;

/** Parameters the application hands to the common library at start. */
public final class CommonInitParams {
    public Boolean debug = false;
    public int notificationIcon;
    public int appCode;
    public String token = "";
}
