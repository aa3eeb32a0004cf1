package helpers;

import androidx.lifecycle.MutableLiveData;

import prefs.PrefsStore;

/**
 * The panel API's addresses, built from the stored API URL.
 */
public final class ApiConfig {
    public static final MutableLiveData<Boolean> domainChanged = new MutableLiveData<>();
    public static String settingUrl;
    public static String integrityUrl;

    static {
        build();
    }

    private static void build() {
        String apiUrl = PrefsStore.getApiUrl();
        settingUrl = apiUrl + "setting";
        integrityUrl = apiUrl + "integrity";
    }

    /** Rebuilds the addresses after the API URL changed and tells the observers. */
    public static void updateUrls() {
        build();
        domainChanged.postValue(true);
    }
}
