/*
 * Runs as a Runnable on a worker thread. It sends a GET with the URL-encoded id as a query
 * parameter, reads the whole body, parses it as a JSON object and posts the resulting RemoteValues
 * to the handler. Failures are passed to helper.reportError directly on the worker thread, while a
 * success reaches applyConfig only through the handler.
 */
package tasks;

import android.content.Context;
import android.os.Handler;

import co.bravatra.commonlib.remoteConfig.RemoteConfigHelper;

import config.RemoteConfigOptions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import remote.RemoteValues;

/**
 * Fetches the remote config kept for one id from the endpoint in the options and hands the values to the
 * helper on the handler's thread; any failure is reported through the helper.
 */
public final class RemoteConfigTask implements Runnable {
    private final RemoteConfigOptions options;
    private final String id;
    private final Handler handler;
    private final RemoteConfigHelper helper;

    public RemoteConfigTask(RemoteConfigOptions options, String id, Context context, Handler handler, RemoteConfigHelper helper) {
        this.options = options;
        this.id = id;
        this.handler = handler;
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            // Encoding the id keeps characters such as & or spaces from breaking the query. The
            // endpoint is expected to carry no query string of its own.
            URL url = new URL(options.endpoint + "?id=" + URLEncoder.encode(id, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading may each wait up to 15 seconds before throwing, which lands
            // in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Every status other than 200, including other 2xx codes, is reported as an error, and
            // no body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                helper.reportError("HTTP " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, so the loop stops at the first value
                // that is not above zero.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            RemoteValues values = new RemoteValues(new JSONObject(body.toString(StandardCharsets.UTF_8.name())));
            handler.post(() -> helper.applyConfig(values, true));
        } catch (Exception e) {
            helper.reportError(e.toString());
        }
    }
}
