// Stand-in for the UMP consent SDK's FormError (the SDK is not available here).
package consentform;

public final class ConsentFormError {
    public final int errorCode;
    public final String message;

    public ConsentFormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
