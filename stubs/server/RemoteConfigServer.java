// Stand-in for the remote-config server: answers the key/value JSON that remote-config.json keeps
// for the requested id (?id=...), 404 for an unknown id. Each id also answers api_url (the panel
// stand-in's address, handed in) and remote_config_api_url (this server's own address).
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class RemoteConfigServer extends StandInServer {
    private static final RemoteConfigServer INSTANCE = new RemoteConfigServer();

    /** Starts the server, answering apiUrl as the panel's address, and returns the address to store as "remoteConfigApiUrl". */
    public static String start(String apiUrl) {
        String url = INSTANCE.serve("stubs/server/remote-config.json", "/remote/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String id = query != null && query.startsWith("id=") ? URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8.name()) : "";
            if (INSTANCE.data.has(id)) {
                answer(exchange, 200, INSTANCE.data.get(id).toString());
            } else {
                answer(exchange, 404, "{}");
            }
        });
        for (String id : INSTANCE.data.keySet()) {
            INSTANCE.data.getAsJsonObject(id).addProperty("api_url", apiUrl);
            INSTANCE.data.getAsJsonObject(id).addProperty("remote_config_api_url", url);
        }
        return url;
    }

    public static com.google.gson.JsonObject data() {
        return INSTANCE.data;
    }

    public static void stop() {
        INSTANCE.shutdown();
    }
}
