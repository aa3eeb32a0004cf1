package co.bravatra.commonlib.volley;

/**
 * The answer of one request: the body parsed into T, or the kind of failure and its error.
 */
public interface VolleyCallback<T> {
    void onSuccess(T response);

    void onFailure(ErrorType errorType, Object error);

    enum ErrorType {
        NETWORK, SERVER, PARSE
    }
}
