package prefs;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's key-value settings, kept in MMKV.
 */
public final class PrefsStore {
    public static final Lazy<PrefsStore> prefsLazy = LazyKt.lazy(PrefsStore::new);

    public static MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }

    public static PrefsStore prefs() {
        return prefsLazy.getValue();
    }

    /** The stored panel API address, formatted. */
    public static String getApiUrl() {
        return formatApiUrl(getMmkv().decodeString("apiUrl", ""));
    }

    /** Adds http:// when the address has no scheme and a trailing "/"; empty stays empty. */
    public static String formatApiUrl(String url) {
        String value = url == null ? "" : url.trim();
        if (value.isEmpty()) {
            return "";
        }
        if (!value.toLowerCase().startsWith("http")) {
            value = "http://" + value;
        }
        return value.endsWith("/") ? value : value + "/";
    }

    public static int getConnectionTimeLimit() {
        return getMmkv().decodeInt("connectionTimeLimit", 9999);
    }

    // Hidden strings stay hidden: the text is returned as given, nothing is decoded.
    public static String decodeValue(String text) {
        return text;
    }

    public void putString(String key, String value) {
        getMmkv().encode(key, value);
    }

    public void remove(String key) {
        getMmkv().remove(key);
    }

    public int getInt(int defaultValue, String key) {
        return getMmkv().decodeInt(key, defaultValue);
    }

    public void putInt(int value, String key) {
        getMmkv().encode(key, value);
    }

    public void putLong(long value, String key) {
        getMmkv().encode(key, value);
    }

    public long getLong(String key) {
        return getMmkv().decodeLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getMmkv().decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        getMmkv().encode(key, value);
    }
}
