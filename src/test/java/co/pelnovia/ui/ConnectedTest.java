/*
 * Drives the post-connect ad screen under Robolectric, feeding it fake ads through the MobileAds
 * served list and settings through the prefs store. The screen runs a chain of ad steps alongside
 * a countdown whose length comes from connectedActivityDuration, then finishes. The tests check
 * which steps succeeded and whether the screen stopped the VPN service. reset launches the main
 * screen first and then empties both loaders again, so anything loaded at start-up is gone before
 * each test opens the screen.
 */
package co.pelnovia.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import co.bravatra.commonlib.admob.*;
import com.belvetec.ang.R;
import com.belvetec.ang.service.V2RayVpnService;
import com.belvetec.ang.ui.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import interstitials.LoadedInterstitial;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import prefs.PrefsStore;
import storage.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class ConnectedTest {

    @Before
    public void reset() {
        clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        emptyLoaders();
        // The value comes before the key in putInt; 3 gives the three-second countdown that the
        // progress and timer checks expect.
        PrefsStore.prefs().putInt(3, "connectedActivityDuration");
    }

    @After
    public void clear() {
        AdmobController.instance = null;
        emptyLoaders();
    }

    static void emptyLoaders() {
        MobileAds.served.clear();
        for (AdLoader loader : new AdLoader[]{AdLoader.getInterstitial(), AdLoader.getNative()}) {
            ((Queue<?>) loader.adQueue).clear();
            ((Queue<?>) loader.pendingRequests).clear();
        }
    }

    static void stopOnFail() {
        // With this flag set, time running out with no successful step stops the VPN service.
        PrefsStore.prefs().putBoolean("connectedActivityStopOnFail", true);
    }

    /** An earlier request waits first, so the screen's interstitial step stays pending. */
    static void interstitialStepPends() {
        ((Queue<PendingRequest>) AdLoader.getInterstitial().pendingRequests).add(new PendingRequest(ad -> { }));
    }

    static ActivityController<ConnectedActivity> open() {
        return Robolectric.buildActivity(ConnectedActivity.class).setup();
    }

    static boolean vpnStopped() {
        // Takes the next recorded stop from the shadow application, so each call consumes one
        // record; it is true only when that record is the VPN service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        return stopped != null && V2RayVpnService.class.getName().equals(stopped.getComponent().getClassName());
    }

    @Test
    public void countsDownShowsNativeAdAndTimeUpAfterARewardFinishesWithoutStop() {
        PrefsStore.prefs().putInt(7, "appOnStartAdCache");
        NativeAd nativeAd = new NativeAd();
        nativeAd.headline = "Fast VPN";
        MobileAds.served.add(nativeAd);
        MobileAds.served.add(new LoadedInterstitial(new RewardItem(1)));
        stopOnFail();
        interstitialStepPends();
        long start = System.currentTimeMillis();
        ConnectedActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativePlaceLayout).getVisibility());
        assertEquals("Fast VPN", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        long cachedUntil = PrefsStore.prefs().getLong("cache_app_on_start");
        // With appOnStartAdCache at 7, the stored cache time is about start plus 7 × 60,000 ms; 5
        // s of slack covers the time spent opening the screen.
        assertTrue(Math.abs(cachedUntil - start - 7 * 60_000) < 5_000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProgressBar bar = activity.findViewById(R.id.checkProgressBar);
        assertEquals(3, bar.getMax());
        // One second into a three-second count, progress is 1 of 3 and the timer shows the 2
        // seconds left.
        assertEquals(1, bar.getProgress());
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtTimer)).getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, bar.getProgress());
        assertEquals(List.of("reward"), activity.getSuccessJobs());
        // Time is up after 3 s. The reward step succeeded, so the screen finishes without stopping
        // the VPN service, even though stopOnFail is set.
        assertTrue(activity.isFinishing());
        assertFalse(vpnStopped());
    }

    @Test
    public void chainRunsRewardedThenRewardedInterstitialThenInterstitial() {
        LoadedInterstitial rewarded = new LoadedInterstitial(new RewardItem(1));
        LoadedInterstitial rewardedInterstitial = new LoadedInterstitial(new RewardItem(1));
        LoadedInterstitial interstitial = new LoadedInterstitial(null);
        MobileAds.served.add(rewarded);
        MobileAds.served.add(rewardedInterstitial);
        MobileAds.served.add(interstitial);
        stopOnFail();
        ConnectedActivity activity = open().get();
        // With all three ads served and no earlier request waiting, every step completes during
        // setup, in the order of the success list.
        assertTrue(rewarded.shown && rewardedInterstitial.shown && interstitial.shown);
        assertEquals(List.of("reward", "interstitial_reward", "interstitial"), activity.getSuccessJobs());
        assertTrue(activity.isFinishing());
        assertFalse(vpnStopped());
    }

    @Test
    public void adsDisabledRemovesOnlyInterstitialStepAtOnce() {
        PrefsUtil.ensureEditor();
        // Ads are turned off through the shared editor. Only the interstitial step is dropped, and
        // with no other step left the screen finishes at once without showing the served ad.
        PrefsUtil.editor.putBoolean("showAdmob", false).commit();
        LoadedInterstitial ad = new LoadedInterstitial(null);
        MobileAds.served.add(ad);
        ConnectedActivity activity = open().get();
        assertTrue(activity.isFinishing());
        assertFalse(ad.shown);
        assertFalse(vpnStopped());
    }

    @Test
    public void noStepLeftTimeUpOrLeavingEarlyWithoutSuccessStopsVpn() {
        stopOnFail();
        ConnectedActivity none = open().get();
        // With nothing served no step is left, so the screen finishes at once and, because
        // stopOnFail is set, stops the VPN service.
        assertTrue(none.getJobs().isEmpty() && none.isFinishing());
        assertTrue(vpnStopped());
        interstitialStepPends();
        ConnectedActivity activity = open().get();
        assertEquals(List.of("interstitial"), activity.getJobs());
        // Only the pending interstitial step remains; after the full 3 s the screen times out
        // without a success and stops the VPN service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertTrue(vpnStopped());

        // Turns stopOnFail off. The loop after it drains stop records left by earlier screens, so
        // the next check sees only this screen's stop.
        PrefsStore.prefs().putBoolean("connectedActivityStopOnFail", false);
        while (vpnStopped());
        interstitialStepPends();
        ActivityController<ConnectedActivity> early = open();
        // Pausing before any step succeeds finishes the screen and stops the VPN service, even
        // with stopOnFail off.
        early.pause();
        assertTrue(early.get().isFinishing());
        assertTrue(vpnStopped());
    }
}
