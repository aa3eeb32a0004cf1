/*
 * Decides whether ads may run on this device and drives one-time ad setup, including the consent
 * flow. getInstance builds a shared controller whose countryFiltered flag comes from the device's
 * country code checked against a blacklist stored in preferences. isAdOff is the gate other code
 * calls: it checks the remote switch, the activity and the country, and when ads are allowed it
 * calls initBase, whose setup runs only on the first call. activity must be set before either
 * method is useful, since isAdOff reports ads off while it is null and initBase passes it to the
 * consent and setup code. The save methods store per-format target lists as JSON in preferences,
 * and getTargets reads them back as one list.
 */
package co.bravatra.commonlib.admob;

import callbacks.RewardedCallback;

import adloading.RewardListener;

import adrequests.TestConfiguration;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import co.bravatra.commonlib.AppContextProvider;
import co.bravatra.commonlib.CommonConfig;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.Id;
import com.google.android.gms.internal.ads.ne;
import com.google.gson.Gson;
import com.belvetec.ang.ui.AdConsentCallback;
import com.belvetec.ang.ui.MainActivity;
import com.belvetec.ang.ui.AdInitCallback;

import config.UrlHelper;

import consentcore.ConsentCore;
import consentcore.ConsentExecutor;
import consentcore.ConsentInfo;
import consentcore.ConsentProvider;

import country.CountryUtils;

import debugging.DebugSettingsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.AdInitListener;

import params.ConsentRequestParams;

import storage.PrefsUtil;

import region.RegionUtils;

import requests.RequestParamsBuilder;

import updatefailure.InfoUpdateFailureListener;

import updatesuccess.InfoUpdateSuccessListener;

public final class AdmobController extends AdMobConfig {
    /**
     * Shared controller, created lazily by getInstance and reused afterwards.
     */
    public static AdmobController instance;
    /**
     * Activity used for consent and region checks; isAdOff returns true while it is null.
     */
    public MainActivity activity;
    /**
     * True when the device's country is on the blacklist or could not be read; isAdOff ignores it
     * for devices in Europe.
     */
    public boolean countryFiltered;
    /**
     * Refreshed from RegionUtils on each isAdOff call that gets as far as the region check.
     */
    public boolean inEu;
    /**
     * Set to true by the first initBase call, so setup runs only once per controller.
     */
    public AtomicBoolean initialized;

    /**
     * Builds the controller on first use and stores it in instance only after countryFiltered has
     * been worked out; later calls return the stored object unchanged.
     */
    public static AdmobController getInstance() {
        if (instance == null) {
            AdmobController admobController = new AdmobController();
            admobController.countryFiltered = false;
            admobController.inEu = false;
            admobController.initialized = new AtomicBoolean(false);
            PrefsUtil.load();
            PrefsUtil.preferences.getBoolean("showAdmob", true);
            boolean filtered = false;
            Context applicationContext = AppContextProvider.getContext().getApplicationContext();
            String countryCode = "error";
            try {
                // Any exception while reading the country leaves countryCode as "error", which the
                // loop below treats as filtered.
                TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService("phone");
                // API 26 and above read the mobile network's country; older versions read the
                // SIM's country.
                if (Build.VERSION.SDK_INT >= 26) {
                    countryCode = telephonyManager.getNetworkCountryIso();
                } else {
                    countryCode = telephonyManager.getSimCountryIso();
                }
            } catch (Exception ignored) {
            }
            String message = "getCountryCode: " + countryCode;
            Log.i(CountryUtils.TAG, message);
            // An unknown country counts as blacklisted.
            for (String blocked : PrefsUtil.getString("adCountryBlacklist", "ir").split(",")) {
                // Entries are trimmed, so with the blacklist "ir, cn" and a code of "cn" the
                // second entry matches; the "error" check fires on the first pass, because split
                // always yields at least one entry.
                if (countryCode.equals(blocked.trim()) || countryCode.equals("error")) {
                    filtered = true;
                    break;
                }
            }
            admobController.countryFiltered = filtered;
            instance = admobController;
        }
        return instance;
    }

    /**
     * Stores the interstitial target list as JSON under "admobTargets_target_interstitial_";
     * getTargets reads it back through the "target_interstitial_" suffix.
     */
    public static void saveInterstitialTargets(ArrayList arrayList) {
        AdLoader loader = AdLoader.getInterstitial();
        loader.getClass();
        String json = new Gson().toJson(arrayList);
        PrefsUtil.putString("admobTargets_".concat("target_interstitial_"), json);
    }

    /**
     * Same as saveInterstitialTargets, but under the native key.
     */
    public static void saveNativeTargets(ArrayList arrayList) {
        AdLoader loader = AdLoader.getNative();
        loader.getClass();
        String json = new Gson().toJson(arrayList);
        PrefsUtil.putString("admobTargets_".concat("target_native_"), json);
    }

    /**
     * Creates the shared RewardedAds instance if it is absent, then writes the rewarded key.
     */
    public static void saveRewardedTargets(ArrayList arrayList) {
        if (RewardedAds.rewarded == null) {
            RewardedAds.rewarded = new RewardedAds(0);
        }
        RewardedAds.rewarded.getClass();
        String json = new Gson().toJson(arrayList);
        PrefsUtil.putString("admobTargets_".concat("target_rewarded_"), json);
    }

    /**
     * Writes the rewarded-interstitial list under its own key, separate from the plain rewarded
     * one.
     */
    public static void saveRewardedInterstitialTargets(ArrayList arrayList) {
        RewardedAds rewardedAds = RewardedAds.getRewardedInterstitial();
        rewardedAds.getClass();
        String json = new Gson().toJson(arrayList);
        PrefsUtil.putString("admobTargets_".concat("target_rewarded_interstitial_"), json);
    }

    /**
     * Collects every stored target list into one list. Each condition compares "all" with "all",
     * so all four formats are loaded, in the order interstitial, native, rewarded, rewarded
     * interstitial. The logged size is a running total, so 2 interstitial and 3 native targets log
     * 2 and then 5.
     */
    public final ArrayList getTargets() {
        ArrayList arrayList = new ArrayList();
        if ("all".equals("all") || "all".equals("interstitial")) {
            arrayList.addAll(loadTargets("target_interstitial_"));
            Log.i(this.tag, "getTargets:  interstitial: " + arrayList.size());
        }
        if ("all".equals("all") || "all".equals("native")) {
            arrayList.addAll(loadTargets("target_native_"));
            Log.i(this.tag, "getTargets: native : " + arrayList.size());
        }
        if ("all".equals("all") || "all".equals("reward")) {
            arrayList.addAll(loadTargets("target_rewarded_"));
            Log.i(this.tag, "getTargets:  reward: " + arrayList.size());
        }
        if ("all".equals("all") || "all".equals("rewarded_interstitial")) {
            arrayList.addAll(loadTargets("target_rewarded_interstitial_"));
            Log.i(this.tag, "getTargets:  rewarded_interstitial: " + arrayList.size());
        }
        return arrayList;
    }

    /**
     * Runs ad setup once per controller: initialized.getAndSet(true) lets only the first caller
     * through, and later calls just report completion to callback when it is non-null. The first
     * call prepares the activity. It then either resolves consent at once, when GDPR is switched
     * off in preferences and the build is not debug, or queues a consent-information update on the
     * consent executor and resolves at once if ads can already be requested.
     */
    public final void initBase(AdInitCallback callback, AdConsentCallback adCallback) {
        Log.i(this.tag, "initBase: ");
        boolean alreadyInitialized = this.initialized.getAndSet(true);
        if (alreadyInitialized) {
            Log.i(tag, "AdmobController > init > already initialized, return");
            if (callback != null) {
                callback.onComplete();
                return;
            }
            return;
        }
        MainActivity mainActivity = this.activity;
        AdInitListener initListener = new AdInitListener(this, callback, adCallback, 20, false);
        Log.i(tag, "AdmobController > init > exec ");
        PrefsUtil.currentActivity = mainActivity;
        initListener.before();
        prepare(mainActivity);
        PrefsUtil.load();
        // activeGDPR defaults to false, so without that preference release builds skip the consent
        // request; debug builds always take the consent path.
        if (!PrefsUtil.preferences.getBoolean("activeGDPR", false) && !UrlHelper.build.debug) {
            onConsentResolved(mainActivity, initListener, "gdpr deactivated from remote config by manager!");
        } else {
            Log.i(tag, "AdmobController > init > GDPR Activated and execute...");
            ne debugSettings = null;
            // Debug builds set a fixed debug geography and register the configured test device for
            // the consent request.
            if (UrlHelper.build.debug) {
                DebugSettingsBuilder debugBuilder = new DebugSettingsBuilder(mainActivity);
                debugBuilder.geography = 1;
                String testDeviceId = UrlHelper.testing.deviceId;
                ((ArrayList) debugBuilder.testDeviceIds).add(testDeviceId);
                debugSettings = debugBuilder.build();
            }
            RequestParamsBuilder paramsBuilder = new RequestParamsBuilder(3);
            paramsBuilder.debugSettings = debugSettings;
            ConsentRequestParams requestParams = new ConsentRequestParams(paramsBuilder);
            ConsentInfo consentInfo = (ConsentInfo) ((ConsentProvider) ConsentCore.of(mainActivity).infoProvider).get();
            // Kept on the controller so ConsentDismissListener and the checks below read the same
            // consent state.
            this.consentInformation = consentInfo;
            InfoUpdateSuccessListener successListener = new InfoUpdateSuccessListener(this, mainActivity, initListener, 9);
            InfoUpdateFailureListener failureListener = new InfoUpdateFailureListener(this, 10, initListener);
            synchronized (consentInfo.lock) {
                consentInfo.requested = true;
            }
            ConsentCore core = consentInfo.core;
            core.getClass();
            ((ConsentExecutor) core.executor).execute(new Id(core, mainActivity, requestParams, successListener, failureListener));
            // Debug builds can clear stored consent on each run by turning on resetConsent.
            if (UrlHelper.build.debug && UrlHelper.testing.resetConsent) {
                this.consentInformation.reset();
            }
            // When ads may already be requested, setup continues here without waiting for the
            // update listeners.
            if (this.consentInformation.canRequestAds()) {
                onConsentResolved(mainActivity, initListener, "already consent accepted");
            }
        }
        // Test-device registration runs on the first init of debug builds with testing enabled,
        // whichever consent branch was taken.
        if (CommonConfig.testMode && UrlHelper.testing.enabled) {
            Log.i(tag, "AdmobController > init: setup test device.");
            List testDevices = Arrays.asList(new String[]{UrlHelper.testing.deviceId, "B3EEABB8EE11C2BE770B684D95219ECB"});
            ArrayList deviceIds = new ArrayList();
            deviceIds.clear();
            if (testDevices != null) {
                deviceIds.addAll(testDevices);
            }
            MobileAds.a(new TestConfiguration(deviceIds));
        }
    }

    /**
     * Returns true when ads must not be shown: the remote showAdmob switch is off, no activity is
     * set, or the country is filtered and the device is not in Europe. A filtered country inside
     * Europe still gets ads. Otherwise it calls initBase, which does nothing after the first call,
     * and returns false. caller only labels the log messages.
     */
    public final boolean isAdOff(String caller) {
        PrefsUtil.load();
        boolean showAdmob = PrefsUtil.preferences.getBoolean("showAdmob", true);
        if (!showAdmob) {
            PrefsUtil.load();
            Log.e(tag, "AdmobController > isAdOff inactivated from remote config: " + PrefsUtil.preferences.getBoolean("showAdmob", true));
            return true;
        }
        if (this.activity == null) {
            Log.e(tag, "AdmobController > isAdOff activity is null ,called from:".concat(caller));
            return true;
        }
        boolean inEurope = RegionUtils.isInEurope(this.activity);
        this.inEu = inEurope;
        if (this.countryFiltered && !inEurope) {
            Log.e(tag, "AdmobController > isAdOff > ad filtered in this country ,called from:".concat(caller));
            return true;
        }
        Log.i(tag, "AdmobController > isAdOff > the Ad is activated");
        initBase(null, null);
        return false;
    }

    /**
     * Fails the callback with null when ads are off; otherwise creates the shared RewardedAds on
     * first use and shows it.
     */
    public final void showReward(String source, RewardListener rewardListener, RewardedCallback callback) {
        if (isAdOff("showReward")) {
            callback.onFail(null);
        } else {
            if (RewardedAds.rewarded == null) {
                RewardedAds.rewarded = new RewardedAds(0);
            }
            RewardedAds.rewarded.show(source, rewardListener, callback);
        }
    }
}
