package co.bravatra.commonlib.admob;

import android.app.Activity;
import android.util.Log;

import co.bravatra.commonlib.admob.models.CountItem;

import com.google.gson.Gson;

import config.UrlHelper;

import consentcore.ConsentInfo;

import java.util.ArrayList;
import java.util.List;

import listeners.AdInitListener;

import storage.PrefsUtil;

/**
 * Base of AdmobController: the remote switch, the stored keys and targets, and consent state.
 */
public abstract class AdMobConfig {
    public String tag = UrlHelper.logPrefix + "admob";
    public boolean showAdmob;
    /** Set when the consent flow runs; stays null while GDPR is off. */
    public ConsentInfo consentInformation;

    protected AdMobConfig() {
        PrefsUtil.load();
        showAdmob = PrefsUtil.preferences.getBoolean("showAdmob", true);
    }

    /** True when ads are off for the caller (remote switch, no activity or filtered country). */
    public abstract boolean isAdOff(String caller);

    public boolean isShowAdmob() {
        return showAdmob;
    }

    /** Stores the ad keys JSON; null clears it. */
    public void setAdmobKeys(String json) {
        if (json == null) {
            PrefsUtil.ensureEditor();
            PrefsUtil.editor.remove("admobKeys");
            PrefsUtil.editor.commit();
        } else {
            PrefsUtil.putString("admobKeys", json);
        }
    }

    /** Re-reads the remote switch before the consent flow starts. */
    public void prepare(Activity activity) {
        PrefsUtil.load();
        showAdmob = PrefsUtil.preferences.getBoolean("showAdmob", true);
        Log.i(tag, "AdmobController > prepare > " + (activity == null ? null : activity.getClass().getSimpleName()) + " showAdmob: " + showAdmob);
    }

    /** Consent is settled (accepted, not needed, failed or timed out): init completes once. */
    public void onConsentResolved(Activity activity, AdInitListener listener, String reason) {
        Log.i(tag, "AdmobController > onConsentResolved > " + reason);
        listener.resolve(reason);
    }

    /** The targets saved under "admobTargets_" + prefix; empty when none are stored. */
    public List<CountItem> loadTargets(String prefix) {
        String json = PrefsUtil.getString("admobTargets_" + prefix, "");
        List<CountItem> targets = null;
        if (json != null && !json.isEmpty()) {
            try {
                targets = new Gson().fromJson(json, new CountItemListType().getType());
            } catch (RuntimeException e) {
                Log.e(tag, "loadTargets: " + prefix, e);
            }
        }
        return targets == null ? new ArrayList<>() : targets;
    }

    /** Ads are on and, when the consent flow ran, consent allows ad requests. */
    public boolean isEnabled() {
        return !isAdOff("isEnabled") && (consentInformation == null || consentInformation.canRequestAds());
    }

    public boolean shouldSkip(String caller) {
        return isAdOff(caller);
    }
}
