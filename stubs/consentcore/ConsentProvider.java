// Stand-in for the UMP consent SDK's provider of the consent info (the SDK is not available here).
package consentcore;

public final class ConsentProvider {
    private final ConsentInfo info;

    ConsentProvider(ConsentInfo info) {
        this.info = info;
    }

    public ConsentInfo get() {
        return info;
    }
}
