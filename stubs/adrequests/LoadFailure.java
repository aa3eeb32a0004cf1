// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not available here).
package adrequests;

public final class LoadFailure {
    public final Object message;

    public LoadFailure(Object message) {
        this.message = message;
    }
}
