package co.bravatra.commonlib.admob;

/**
 * A loaded ad waiting in an AdLoader's adQueue; loadedAt is the creation time in milliseconds.
 */
public final class QueuedAd {
    public final Object ad;
    public final long loadedAt = System.currentTimeMillis();

    public QueuedAd(Object ad) {
        this.ad = ad;
    }
}
