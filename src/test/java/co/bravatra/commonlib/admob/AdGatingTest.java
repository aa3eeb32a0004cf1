/*
 * Robolectric tests of when AdmobController shows or withholds ads: the country filter from the
 * network country and a stored blacklist, isAdOff's checks, initBase's consent handling, and the
 * order getTargets reads saved targets in. reset clears the controller singleton, the MobileAds
 * served list and request configuration, the ConsentCore error and the interstitial queues before
 * and after each test, so each getInstance builds from current prefs and country. Tests read
 * whether MobileAds.served has emptied to tell if a call finished at once or waits for the main
 * looper.
 */
package co.bravatra.commonlib.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.os.Looper;
import android.telephony.TelephonyManager;
import co.bravatra.commonlib.admob.models.CountItem;
import com.belvetec.ang.ui.MainActivity;
import com.belvetec.ang.ui.AdInitCallback;
import com.google.android.gms.ads.MobileAds;
import config.UrlHelper;
import consentcore.ConsentCore;
import consentform.ConsentFormError;
import interstitials.LoadedInterstitial;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import storage.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class AdGatingTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        AdmobController.instance = null;
        MobileAds.served.clear();
        MobileAds.requestConfiguration = null;
        ConsentCore.updateError = null;
        ((Queue<?>) AdLoader.getInterstitial().adQueue).clear();
        ((Queue<?>) AdLoader.getInterstitial().pendingRequests).clear();
    }

    void country(String iso) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /**
     * ensureEditor prepares PrefsUtil.editor, and commit writes at once so the next read sees the
     * value.
     */
    static void putBool(String key, boolean value) {
        PrefsUtil.ensureEditor();
        PrefsUtil.editor.putBoolean(key, value).commit();
    }

    /**
     * A null blacklist or iso leaves the stored list or country unchanged; clearing the instance
     * makes getInstance compute countryFiltered again.
     */
    boolean filtered(String blacklist, String iso) {
        if (blacklist != null) PrefsUtil.putString("adCountryBlacklist", blacklist);
        if (iso != null) country(iso);
        AdmobController.instance = null;
        return AdmobController.getInstance().countryFiltered;
    }

    /** A new controller for the main screen, with one interstitial to serve. */
    AdmobController fresh(MainActivity main) {
        AdmobController.instance = null;
        AdmobController c = AdmobController.getInstance();
        c.activity = main;
        MobileAds.served.add(new LoadedInterstitial(null));
        return c;
    }

    @Test
    public void countryFilterFromBlacklist() {
        // With no list stored, ir is filtered and tr is not; a stored comma list with spaces
        // trimmed replaces that default, and "IR" does not match ir, so matching is case
        // sensitive.
        assertTrue(filtered(null, "ir"));
        assertFalse(filtered(null, "tr"));
        assertTrue(filtered("de, tr ", "tr"));
        assertFalse(filtered("IR", "ir"));
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Without a telephony service the country is unknown, and the device counts as filtered.
        context.removeSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(filtered("de", null));
    }

    @Test
    public void isAdOffChecksSwitchActivityThenCountry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        country("ir");
        AdmobController c = fresh(main);
        // With no activity, showReward stops early and onFail receives null in place of the none
        // marker.
        c.activity = null;
        Object[] failed = {"none"};
        c.showReward("t", null, new callbacks.RewardedCallback() {
            public void onLoad() {}
            public void onFail(Object o) { failed[0] = o; }
            public void onAdDismissed() {}
            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem item) {}
        });
        assertNull(failed[0]);
        c.activity = main;
        // Country ir makes isAdOff true and the controller stays uninitialized; a new controller
        // under de-rDE is not off and initializes, until showAdmob is false.
        assertTrue(c.isAdOff("t"));
        assertFalse(c.initialized.get());
        RuntimeEnvironment.setQualifiers("de-rDE");
        c = fresh(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertFalse(c.isAdOff("t"));
        assertTrue(c.initialized.get());
        putBool("showAdmob", false);
        assertTrue(c.isAdOff("t"));
    }

    @Test
    public void initBaseOnceConsentFlowStoredConsentAndFailure() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdmobController c = fresh(main);
        c.initBase(new AdInitCallback(main), null);
        // With GDPR off, initBase empties served at once.
        assertTrue("GDPR off resolves at once", MobileAds.served.isEmpty());

        putBool("activeGDPR", true);
        c = fresh(main);
        // With activeGDPR, served empties only after the main looper runs; later calls and a new
        // controller with consent stored finish at once.
        c.initBase(new AdInitCallback(main), null);
        assertEquals(1, MobileAds.served.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("consent given resolves", MobileAds.served.isEmpty());
        MobileAds.served.add(new LoadedInterstitial(null));
        c.initBase(new AdInitCallback(main), null);
        assertTrue("later calls complete at once", MobileAds.served.isEmpty());

        c = fresh(main);
        c.initBase(new AdInitCallback(main), null);
        assertTrue("stored consent resolves at once", MobileAds.served.isEmpty());

        ConsentCore.of(main).info.reset();
        // Resetting consent info and setting an update error sends the flow down the failure path,
        // which still empties served after idling.
        ConsentCore.updateError = new ConsentFormError(2, "offline");
        c = fresh(main);
        c.initBase(new AdInitCallback(main), null);
        assertEquals(1, MobileAds.served.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("failure resolves", MobileAds.served.isEmpty());

        putBool("activeGDPR", false);
        // A debug build asks for consent even with GDPR off; finally restores the static flag for
        // other tests.
        UrlHelper.build.debug = true;
        c = fresh(main);
        try {
            c.initBase(new AdInitCallback(main), null);
        } finally {
            UrlHelper.build.debug = false;
        }
        assertEquals("debug builds ask for consent", 1, MobileAds.served.size());
    }

    @Test
    public void getTargetsReadsSavedTargetsInOrder() {
        AdmobController.saveInterstitialTargets(targets("i"));
        AdmobController.saveNativeTargets(targets("n"));
        AdmobController.saveRewardedTargets(targets("r"));
        AdmobController.saveRewardedInterstitialTargets(targets("ri"));
        List<String> ids = new ArrayList<>();
        // Expected order: interstitial, native, rewarded, rewarded interstitial.
        for (Object item : AdmobController.getInstance().getTargets()) ids.add(((CountItem) item).id);
        assertEquals(Arrays.asList("i", "n", "r", "ri"), ids);
    }

    /**
     * One-item mutable list with count 1, in the ArrayList form the save methods take.
     */
    static ArrayList<CountItem> targets(String id) {
        CountItem item = new CountItem();
        item.id = id;
        item.count = 1;
        return new ArrayList<>(List.of(item));
    }
}
