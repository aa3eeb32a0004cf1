package co.bravatra.commonlib.firebase.models;

/** A newer app version: its text, whether it is forced, its version code and where to get it. */
public final class Update {
    private String text = "";
    private String force = "";
    private long version;
    private String url = "";

    public String getText() {
        return text;
    }

    public boolean isForce() {
        return Boolean.parseBoolean(force);
    }

    public long getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
