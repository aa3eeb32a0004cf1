package cache;

import java.util.Calendar;

import prefs.PrefsStore;

/**
 * Remembers until when a request's answer stays fresh, per key.
 */
public final class RequestCache {
    private static RequestCache instance;

    public static RequestCache getInstance() {
        if (instance == null) {
            instance = new RequestCache();
        }
        return instance;
    }

    /** Fresh until now plus amount of the Calendar field (12 minutes, 10 hours, ...). */
    public void save(String key, int calendarField, int amount) {
        Calendar until = Calendar.getInstance();
        until.add(calendarField, amount);
        PrefsStore.prefs().putLong(until.getTimeInMillis(), "cache_" + key);
    }

    /** True when nothing is saved for the key or its time is past. */
    public boolean isExpired(String key) {
        long until = PrefsStore.prefs().getLong("cache_" + key);
        return until == 0L || System.currentTimeMillis() > until;
    }
}
