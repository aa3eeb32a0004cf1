package co.bravatra.commonlib.admob;

/**
 * A show request waiting for the next load result; the callback gets the ad, or null on failure.
 */
public final class PendingRequest {
    public final Callback callback;

    public PendingRequest(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void deliver(Object ad);
    }
}
