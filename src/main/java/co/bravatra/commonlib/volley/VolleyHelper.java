/*
 * Builds one Volley string request per apply call, with the shared headers and the given form
 * params. It parses the body with Gson into the type argument found on the callback's class.
 * Requests go to one lazily created queue built from the application context, so
 * AppContextProvider.onCreate must have run first. Cancel drops the pending requests sent under a
 * tag.
 */
package co.bravatra.commonlib.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import co.bravatra.commonlib.AppContextProvider;
import config.VolleyConfig;

/**
 * Sends the app's HTTP requests through Volley, with the shared headers, and parses the answers
 * with Gson into the type the callback names.
 */
public final class VolleyHelper {
    public static final int GET = Request.Method.GET;
    public static final int POST = Request.Method.POST;
    /**
     * Replaced whole by setVolleyConfig; only requests built afterwards use the new retry policy.
     */
    private static VolleyConfig config = new VolleyConfig();
    private static VolleyHelper instance;
    private final Map<String, String> headers = new HashMap<>();
    private RequestQueue queue;

    public static void setVolleyConfig(VolleyConfig volleyConfig) {
        config = volleyConfig;
    }

    public static VolleyHelper getInstance() {
        if (instance == null) {
            instance = new VolleyHelper();
        }
        return instance;
    }

    public void addParamToHeader(String key, String value) {
        headers.put(key, value);
    }

    public <T> void apply(int method, String url, Map<String, String> params, VolleyCallback<T> callback, String tag) {
        Type type = responseType(callback);
        StringRequest request = new StringRequest(method, url, body -> {
            T parsed;
            try {
                // Gson errors become PARSE failures. When the type found is Object, Gson returns
                // plain maps, lists, strings or numbers.
                parsed = new Gson().fromJson(body, type);
            } catch (RuntimeException e) {
                callback.onFailure(VolleyCallback.ErrorType.PARSE, e);
                return;
            }
            callback.onSuccess(parsed);
        }, error -> callback.onFailure(error.networkResponse == null ? VolleyCallback.ErrorType.NETWORK : VolleyCallback.ErrorType.SERVER, error)) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh copy is made each time Volley asks, so the request never holds the
                // shared map itself.
                return new HashMap<>(headers);
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        if (config.retryPolicy != null) {
            // Example: timeoutSeconds 15 gives a 15000 ms timeout, and 0 retries means one attempt
            // only.
            request.setRetryPolicy(new DefaultRetryPolicy(config.retryPolicy.timeoutSeconds * 1000, 0, 1f));
        }
        request.setTag(tag);
        queue().add(request);
    }

    public void cancel(String tag) {
        queue().cancelAll(tag);
    }

    private RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppContextProvider.getContext());
        }
        return queue;
    }

    // The type argument the callback's class gives VolleyCallback, e.g. Setting for VolleyCallback<Setting>.
    private static Type responseType(Object callback) {
        // Only interfaces that the callback's own class implements directly count. A lambda, or a
        // class inheriting the type argument from a superclass, yields Object.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == VolleyCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
