package network;

/** The request timeout, in seconds. */
public final class RetryPolicy {
    public final int timeoutSeconds;

    public RetryPolicy(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
