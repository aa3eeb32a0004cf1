// Stand-in for the remote-config server: answers the key/value JSON that remote-config.json keeps
// for the requested id (?id=...), 404 for an unknown id.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class RemoteConfigServer extends StandInServer {
    private static final RemoteConfigServer INSTANCE = new RemoteConfigServer();

    /** Starts the server and returns the address to store as "remoteConfigApiUrl". */
    public static String start() {
        return INSTANCE.serve("stubs/server/remote-config.json", "/remote/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String id = query != null && query.startsWith("id=") ? URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8.name()) : "";
            if (INSTANCE.data.has(id)) {
                answer(exchange, 200, INSTANCE.data.get(id).toString());
            } else {
                answer(exchange, 404, "{}");
            }
        });
    }

    public static com.google.gson.JsonObject data() {
        return INSTANCE.data;
    }

    public static void stop() {
        INSTANCE.shutdown();
    }
}
