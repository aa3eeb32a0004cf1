/*
 * Copies every top-level key of a JSON object into a string map once, at construction. Typed reads
 * are then answered from that map, returning the caller's default for absent or unreadable values.
 */
package remote;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fetched remote config: key to value, read with a default for absent keys.
 */
public final class RemoteValues {
    private final Map<String, String> values = new HashMap<>();

    public RemoteValues(JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers and booleans into text, so 5 and true are stored as "5" and
            // "true".
            values.put(key, json.optString(key));
        }
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        try {
            // A missing key throws NullPointerException and a non-number throws
            // NumberFormatException. Both are RuntimeExceptions, so " 42 " gives 42 while "abc" or
            // an absent key gives the default.
            return Integer.parseInt(values.get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        // A present value other than "true", in any letter case, reads as false rather than as the
        // default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
