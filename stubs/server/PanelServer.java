// Stand-in for the panel API server: GET setting gives the Setting of panel.json, POST integrity
// the integrity-token cache hours, GET integrity (the token check) is refused, as the licence-like
// check must not be passed here.
package server;

public final class PanelServer extends StandInServer {
    private static final PanelServer INSTANCE = new PanelServer();

    /** Starts the server and returns the API URL to store as "apiUrl". */
    public static String start() {
        return INSTANCE.serve("stubs/server/panel.json", "/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/setting") && method.equals("GET")) {
                answer(exchange, 200, INSTANCE.data.get("setting").toString());
            } else if (path.equals("/integrity") && method.equals("POST")) {
                answer(exchange, 200, INSTANCE.data.get("integrityCacheHours").toString());
            } else if (path.equals("/integrity")) {
                answer(exchange, 403, "{\"error\":\"integrity token refused\"}");
            } else {
                answer(exchange, 404, "{}");
            }
        });
    }

    public static com.google.gson.JsonObject data() {
        return INSTANCE.data;
    }

    /** A header of the last request the server received (null when none). */
    public static String header(String name) {
        return INSTANCE.lastHeaders == null ? null : INSTANCE.lastHeaders.getFirst(name);
    }

    public static void stop() {
        INSTANCE.shutdown();
    }
}
