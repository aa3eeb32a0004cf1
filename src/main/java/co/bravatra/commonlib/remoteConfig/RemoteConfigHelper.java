/*
 * Copies fetched remote-config values into local preferences and ad settings. In normal mode, app
 * settings are written through PrefsStore first, with stored values or fixed defaults used for
 * missing keys, and server entries are imported. If debug mode is on, the method returns after
 * that block. Otherwise it updates the AdMob controller and then writes the ad, review, update and
 * cache values through PrefsUtil. Other code reads these later, for example UpdateChecker reads
 * "setNewVersionInfo". Failures reading single values are logged and do not stop later steps, and
 * reportError passes failures to the listener.
 */
package co.bravatra.commonlib.remoteConfig;

import config.UrlHelper;

import results.ResultBox;

import helpers.ApiConfig;
import prefs.PrefsStore;

import android.util.Log;

import co.bravatra.commonlib.admob.AdMobConfig;
import co.bravatra.commonlib.admob.AdmobController;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvetec.ang.handler.AngConfigManager;

import cache.RequestCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;


import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

import remote.RemoteValues;

import storage.PrefsUtil;

public final class RemoteConfigHelper {

    /**
     * Receives failure messages from reportError.
     */
    public final ResultBox listener;

    public RemoteConfigHelper(RemoteConfigConstants constants, ResultBox listener) {
        this.listener = listener;
    }

    public final void reportError(String msg) {
        // Forwards the message unchanged to the listener's failure callback.
        listener.onFailure(msg);
    }

    public final void applyConfig(RemoteValues config, boolean first) {

        // If the remote value has no "edit_version", "0" is logged.
        Log.i("v2rayvpnrch", "onFetched  > version: " + config.getString("edit_version", "0"));
        if (co.bravatra.commonlib.CommonConfig.testMode) {
            // In test mode the fetched values are only logged, not applied to the app settings.
            Log.i("v2rayvpnrch", "RemoteHelper > onSuccess > data: " + new Gson().toJson(config));
        } else {
            // An absent api_url yields "", which the else branch below stores, clearing the saved
            // API URL.
            String apiUrl = config.getString("api_url", "");
            try {
                if (!StringsKt.isBlank(apiUrl)) {
                    String currentApiUrl = PrefsStore.getApiUrl();
                    String formattedApiUrl = PrefsStore.formatApiUrl(apiUrl);
                    // The check is case-insensitive and compares against the formatted new URL.
                    // The raw value is what gets stored, and the dependent URLs are refreshed only
                    // when the URL really changed.
                    if (!currentApiUrl.toLowerCase(Locale.ROOT).equals(formattedApiUrl.toLowerCase(Locale.ROOT))) {
                        PrefsStore.prefs().putString("apiUrl", apiUrl);
                        if (co.bravatra.commonlib.CommonConfig.testMode) {
                            Log.i("v2rayvpnrch", "new is : " + PrefsStore.getApiUrl() + " , old is : " + currentApiUrl);
                        }
                        ApiConfig.updateUrls();
                    }
                } else {
                    PrefsStore.prefs().putString("apiUrl", "");
                }
            } catch (Exception e) {
                Log.e("v2rayvpnrch", " exception", e);
            }
            String privacyUrl = config.getString("privacy_url", "");
            PrefsStore.prefs().putString("privacyUrl", privacyUrl);
            String socialMedia = config.getString("social_media", "");
            PrefsStore.prefs().putString("socialMedia", socialMedia);
            // An empty value is written and then removed, so an empty value leaves no
            // "socialMedia" key at all.
            if (socialMedia.length() == 0) {
                PrefsStore.prefs().remove("socialMedia");
            }
            String sponsor = config.getString("sponsor", "");
            PrefsStore.prefs().putString("sponsor", sponsor);
            if (sponsor.length() == 0) {
                PrefsStore.prefs().remove("sponsor");
            }
            // PrefsStore putInt and getInt take the value first and the key second. Using the
            // stored value as the default keeps the current setting when the remote key is
            // missing. Example: a stored adTimeOut of 30 stays 30, and with nothing stored, the 20
            // fallback is written.
            int settingCacheTime = config.getInt("setting_cache_time", PrefsStore.prefs().getInt(0, "settingCacheTime"));
            PrefsStore.prefs().putInt(settingCacheTime, "settingCacheTime");
            int adTimeOut = config.getInt("load_ad_timeout", PrefsStore.prefs().getInt(20, "adTimeOut"));
            PrefsStore.prefs().putInt(adTimeOut, "adTimeOut");
            int connectedActivityDuration = config.getInt("connected_activity_duration", PrefsStore.prefs().getInt(20, "connectedActivityDuration"));
            PrefsStore.prefs().putInt(connectedActivityDuration, "connectedActivityDuration");
            // These values have fixed defaults instead of stored ones, so a missing key resets
            // them to false every time.
            boolean stopOnFail = config.getBoolean("connected_activity_stop_on_fail", false);
            PrefsStore.prefs().putBoolean("connectedActivityStopOnFail", stopOnFail);
            int pingTake = config.getInt("ping_take", PrefsStore.prefs().getInt(5, "pingTake"));
            PrefsStore.prefs().putInt(pingTake, "pingTake");
            boolean pingBeforeAd = config.getBoolean("ping_before_ad", PrefsStore.prefs().getBoolean("pingBeforeAd", true));
            PrefsStore.prefs().putBoolean("pingBeforeAd", pingBeforeAd);
            int pingTimeOut = config.getInt("ping_time_out", PrefsStore.prefs().getInt(7, "pingTimeOut"));
            PrefsStore.prefs().putInt(pingTimeOut, "pingTimeOut");
            // The ping URL is saved under the "testUrl" key, not a key named for pings.
            String pingUrl = config.getString("ping_url", "https://www.gstatic.com/generate_204");
            PrefsStore.prefs().putString("testUrl", pingUrl);
            boolean checkRoot = config.getBoolean("app_check_root", false);
            PrefsStore.prefs().putBoolean("checkRoot", checkRoot);
            boolean checkEmulator = config.getBoolean("app_check_emulator", false);
            PrefsStore.prefs().putBoolean("checkEmulator", checkEmulator);
            boolean checkUsbDebugging = config.getBoolean("app_check_usb_debugging", false);
            PrefsStore.prefs().putBoolean("checkUsbDebugging", checkUsbDebugging);
            boolean changeServer = config.getBoolean("show_change_server_btn", PrefsStore.prefs().getBoolean("changeServer", false));
            PrefsStore.prefs().putBoolean("changeServer", changeServer);
            boolean ignorePanelSetting = config.getBoolean("ignore_panel_setting", PrefsStore.prefs().getBoolean("ignorePanelSetting", false));
            PrefsStore.prefs().putBoolean("ignorePanelSetting", ignorePanelSetting);
            // Servers may be separated by spaces or new lines; each one is imported on its own.
            String servers = config.getString("servers", "");
            // Spaces are first turned into new lines and then split on '\n'. Example: "a b\nc"
            // gives ["a", "b", "c"]. Repeated separators, or an empty value, give empty entries,
            // which are still passed to importBatchConfig.
            List<String> serverList = StringsKt.split(StringsKt.replace(servers, " ", "\n", false), new char[]{'\n'}, false, 0);
            for (String server : serverList) {
                // Each entry is imported on its own, with an empty second argument and true as the
                // third.
                AngConfigManager.INSTANCE.importBatchConfig(server, "", true);
            }
            int connectionTimeLimit = config.getInt("connection_time_limit", PrefsStore.getConnectionTimeLimit());
            PrefsStore.prefs().putInt(connectionTimeLimit, "connectionTimeLimit");
            // The stored connection deadline is set back to 0 on every apply.
            PrefsStore.prefs().putLong(0L, "connectedUntil");
            int connectionTimeInit = config.getInt("connection_time_init", PrefsStore.prefs().getInt(9999, "connectionTimeInitValue"));
            PrefsStore.prefs().putInt(connectionTimeInit, "connectionTimeInitValue");
            PrefsStore.prefs().putLong(0L, "connectedUntil");
            int incentivePolicy = config.getInt("connection_time_incentive_policy", PrefsStore.prefs().getInt(3, "connectionTimeIncentivePolicy"));
            PrefsStore.prefs().putInt(incentivePolicy, "connectionTimeIncentivePolicy");
            // From this point on the defaults are fixed, so missing keys overwrite earlier values
            // with these constants.
            int onStartAdCache = config.getInt("on_start_ad_cache", 5);
            PrefsStore.prefs().putInt(onStartAdCache, "appOnStartAdCache");
            boolean showProgressOnAdRequest = config.getBoolean("show_progress_on_Ad_request", true);
            PrefsStore.prefs().putBoolean("showProgressOnAdRequest", showProgressOnAdRequest);
            boolean addTimeOnFail = config.getBoolean("add_time_on_fail", false);
            PrefsStore.prefs().putBoolean("addTimeOnFail", addTimeOnFail);
            int tryOnPingFail = config.getInt("try_on_ping_fail", 2);
            PrefsStore.prefs().putInt(tryOnPingFail, "tryGetServerOnPingFail");
            boolean rewardSale = config.getBoolean("reward_sale", false);
            PrefsStore.prefs().putBoolean("rewardSale", rewardSale);
            int remoteCacheTime = config.getInt("remote_cache_time", 15);
            // Records the remote-config request in RequestCache with a lifetime in minutes, 15 by
            // default.
            RequestCache.getInstance().save("remote_config_helper", Calendar.MINUTE, remoteCacheTime);
        }
        // Returns before any AdMob or PrefsUtil settings are written, although the PrefsStore
        // block above has already run outside test mode.
        if (UrlHelper.debugSettings.debugMode) {
            Log.e(RemoteConfigConstants.TAG, "RemoteConfigHelper > onSuccess: return in debug mode and do not save remote configs");
            return;
        }
        String tag = RemoteConfigConstants.TAG;
        AdMobConfig instance = AdmobController.getInstance();
        try {
            // The controller's current flag is the default, so a missing key keeps it as it is.
            boolean showAdmob = config.getBoolean("admob_status", instance.isShowAdmob());
            // ensureEditor is called before each use of PrefsUtil.editor, and the value is
            // committed at once rather than batched.
            PrefsUtil.ensureEditor();
            PrefsUtil.editor.putBoolean("showAdmob", showAdmob);
            PrefsUtil.ensureEditor();
            PrefsUtil.editor.commit();
            // The flag is set on the controller in memory as well, so it takes effect without
            // reloading preferences.
            instance.showAdmob = showAdmob;
        } catch (Exception e) {
            Log.e(tag, "RemoteConfigHelper > initAdmob > admob_status error: ", e);
        }
        String admobKeys = config.getString("admob_keys", "");
        if (!admobKeys.isEmpty()) {
            try {
                // This parse only validates the text. Invalid JSON is logged and the controller's
                // keys stay unchanged.
                new JSONObject(admobKeys);
                instance.setAdmobKeys(admobKeys);
            } catch (JSONException e) {
                Log.e(tag, "RemoteConfigHelper > onActivateComplete: ", e);
            }
        } else {
            // A missing or empty value clears the AdMob keys.
            instance.setAdmobKeys(null);
        }
        // One token type serves all four target lists, since each is a JSON array of CountItem.
        Type type = new CountItemListTypeToken().getType();
        try {
            String nativeTargets = config.getString("admob_native_targets", "");
            // Gson returns null for an empty string, so a missing key passes null to the save
            // call.
            ArrayList nativeList = new Gson().fromJson(nativeTargets, type);
            AdmobController.saveNativeTargets(nativeList);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "RemoteConfigHelper > initAdmob > admob_native_targets > error: ", e);
        }
        try {
            String interstitialTargets = config.getString("admob_interstitial_targets", "");
            ArrayList interstitialList = new Gson().fromJson(interstitialTargets, type);
            AdmobController.saveInterstitialTargets(interstitialList);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "RemoteConfigHelper > initAdmob > admob_interstitial_targets > error: ", e);
        }
        try {
            String rewardedInterstitialTargets = config.getString("admob_rewarded_interstitial_targets", "");
            ArrayList rewardedInterstitialList = new Gson().fromJson(rewardedInterstitialTargets, type);
            AdmobController.saveRewardedInterstitialTargets(rewardedInterstitialList);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "RemoteConfigHelper > initAdmob > admob_rewarded_interstitial_targets > error: ", e);
        }
        try {
            String rewardTargets = config.getString("admob_reward_targets", "");
            ArrayList rewardList = new Gson().fromJson(rewardTargets, type);
            AdmobController.saveRewardedTargets(rewardList);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "RemoteConfigHelper > initAdmob > admob_reward_targets > error: ", e);
        }
        int retryOnFail = config.getInt("admob_retry_on_fail", 2);
        // PrefsUtil.putInt also takes the value first and the key second, while putString takes
        // the key first.
        PrefsUtil.putInt(retryOnFail, "admobRetryOnFail");
        // Unlike the neighbouring values, the default here comes from the static ad settings, not
        // a literal.
        boolean loadSingleNative = config.getBoolean("load_single_native", UrlHelper.adSettings.loadSingleNativeAd);
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.putBoolean("loadSingleNativeAd", loadSingleNative);
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.commit();
        PrefsUtil.putInt(config.getInt("google_review_target", 10), "googleReviewTarget");
        boolean activeGdpr = config.getBoolean("active_gdpr", true);
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.putBoolean("activeGDPR", activeGdpr);
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.commit();
        PrefsUtil.putInt(config.getInt("reward_off_ad_in_hour", 1), "rewardOffAd");
        PrefsUtil.putString("adCountryBlacklist", config.getString("ad_country_blacklist", "ir"));
        // An empty string saved here makes UpdateChecker return early without showing any dialog.
        PrefsUtil.putString("setNewVersionInfo", config.getString("app_update", ""));
        PrefsUtil.setRemoteConfigApiUrl(config.getString("remote_config_api_url", ""));
        // Like the other editor writes, this is committed right away after ensureEditor.
        boolean cacheStatus = config.getBoolean("cache_status", true);
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.putBoolean("cacheStatus", cacheStatus);
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.commit();
    }
}
