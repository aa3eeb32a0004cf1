/*
 * Tests the interstitial ad loader's queue under Robolectric, with the fake MobileAds service
 * handing out whatever sits in its served list. Each test puts ads in that list, calls load or
 * showInterstitial, then idles the main looper so the loader's posted callbacks run. The queue,
 * the pending requests and the retry count belong to one shared loader, so reset runs before and
 * after every test to clear them.
 */
package co.bravatra.commonlib.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import callbacks.InterstitialCallback;
import co.bravatra.commonlib.admob.models.CountItem;
import com.google.android.gms.ads.MobileAds;
import interstitials.LoadedInterstitial;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The ads package is instrumented so its clock is Robolectric's (the one-hour expiry is exact). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "co.bravatra.commonlib.admob")
public class InterstitialQueueTest {
    AdLoader loader = AdLoader.getInterstitial();
    Queue<QueuedAd> queue;
    Queue<PendingRequest> waiting;
    /**
     * Each request made by waitingRequests records here the ad it is answered with, or null when a
     * load failed.
     */
    List<Object> answers = new ArrayList<>();

    @Before
    @After
    public void reset() {
        AdmobController.instance = null;
        MobileAds.served.clear();
        queue = (Queue<QueuedAd>) loader.adQueue;
        waiting = (Queue<PendingRequest>) loader.pendingRequests;
        queue.clear();
        waiting.clear();
        // Cleared so that retry counting from one test cannot leak into the next.
        loader.retryCount = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitingRequests(int n) {
        for (int i = 0; i < n; i++) waiting.add(new PendingRequest(answers::add));
    }

    void targetCount(int count) {
        CountItem item = new CountItem();
        item.id = "unit";
        item.count = count;
        AdmobController.saveInterstitialTargets(new ArrayList<>(List.of(item)));
    }

    /**
     * Serves one ad to a single load call and idles until it lands; with no request waiting, the
     * ad joins the queue.
     */
    LoadedInterstitial loaded() {
        LoadedInterstitial ad = new LoadedInterstitial(null);
        MobileAds.served.add(ad);
        loader.load("test", null);
        idle();
        return ad;
    }

    static class Result implements InterstitialCallback {
        String log = "";
        public void onLoad() { log += "load "; }
        /**
         * The result code is appended, so "load end1" reads as loaded then shown, and "end0" as
         * nothing to show.
         */
        public void onEnd(int result) { log += "end" + result; }
    }

    @Test
    public void showInterstitialWaitsForLoadThenServesFromQueue() {
        LoadedInterstitial first = new LoadedInterstitial(null);
        MobileAds.served.add(first);
        Result waited = new Result();
        loader.showInterstitial("test", waited);
        // Nothing is logged before idling, because with an empty queue the call waits for a fresh
        // load instead of answering at once.
        assertEquals("", waited.log);
        idle();
        assertTrue(first.shown);
        assertEquals("load end1", waited.log);
        assertTrue(queue.isEmpty());

        LoadedInterstitial queued = loaded();
        Result served = new Result();
        loader.showInterstitial("test", served);
        // With an ad already queued, the call shows it at once without idling.
        assertTrue(queued.shown);
        assertEquals("load end1", served.log);

        Result none = new Result();
        loader.showInterstitial("test", none);
        idle();
        assertEquals("end0", none.log);
    }

    @Test
    public void loadedAdJoinsQueueExpiresAfterAnHourAndGoesToOldestRequest() {
        loaded();
        // Exactly one hour later the first ad is still kept, so the queue holds two.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        LoadedInterstitial b = loaded();
        assertEquals(2, queue.size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        waitingRequests(2);
        loader.retryCount = 2;
        // One millisecond past the hour the first ad has expired. The new ad c goes to the oldest
        // of the two waiting requests, b is the only ad left queued, and the retry count is
        // cleared.
        LoadedInterstitial c = loaded();
        assertSame(b, queue.poll().ad);
        assertTrue(queue.isEmpty());
        assertEquals(List.of(c), answers);
        assertEquals(1, waiting.size());
        assertEquals(0, loader.retryCount);
    }

    @Test
    public void failedLoadAnswersOneRequestWithCallbackAndRetriesBelowMax() {
        targetCount(1);
        waitingRequests(4);
        loader.load("test", new Result());
        idle();
        // With no ad served, every load fails. The first attempt and two retries each answer one
        // waiting request with null, so three of the four are answered and the count stops at 2.
        assertEquals(Arrays.asList(null, null, null), answers);
        assertEquals(2, loader.retryCount);
        assertEquals(1, waiting.size());

        answers.clear();
        loader.retryCount = 0;
        loader.load("test", null);
        idle();
        // Without a callback no request is answered, though retries still run up to 2.
        assertTrue(answers.isEmpty());
        assertEquals(2, loader.retryCount);

        targetCount(0);
        loader.retryCount = 0;
        // A target count of zero stops retrying: the one failure answers one request and the count
        // stays at 0.
        loader.load("test", new Result());
        idle();
        assertEquals(1, answers.size());
        assertEquals(0, loader.retryCount);
    }
}
