/*
 * Serves interstitial and native ads from two lazily made singletons that share one flow. A
 * request first takes an ad already waiting in adQueue. Otherwise it joins pendingRequests and
 * starts a load, and the load result goes to the oldest waiting request. For native ads with
 * nobody waiting, the result goes into adQueue instead. The unit id comes from the stored targets
 * list at unitIndex, or is empty when none is stored. Each ad handed out raises the admobSeen
 * counter.
 */
package co.bravatra.commonlib.admob;

import adloading.LoadCallback;

import adrequests.LoadFailure;

import android.util.Log;

import callbacks.InterstitialCallback;

import co.bravatra.commonlib.admob.models.CountItem;
import co.bravatra.commonlib.admob.models.NativeObject;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import config.UrlHelper;

import interstitials.LoadedInterstitial;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import storage.PrefsUtil;

/**
 * Loads and serves one kind of ad (interstitial or native). Loaded ads wait in adQueue; show
 * requests that find it empty wait in pendingRequests for the next load result.
 */
public final class AdLoader {
    private static AdLoader interstitial;
    private static AdLoader nativeLoader;

    public final String prefix;
    public Object tag;
    /**
     * Declared as Object, so each use casts it back to ConcurrentLinkedQueue; requests are
     * answered oldest first.
     */
    public Object pendingRequests = new ConcurrentLinkedQueue<PendingRequest>();
    /**
     * Also typed as Object and cast to LinkedList; poll returns null when it is empty.
     */
    public Object adQueue = new LinkedList<QueuedAd>();
    public int retryCount;
    public int maxRetries;
    public int unitIndex;

    public AdLoader(String prefix) {
        this.prefix = prefix;
        this.tag = UrlHelper.logPrefix + prefix + "ad";
        this.maxRetries = PrefsUtil.getInt(2, "admobRetryOnFail");
    }

    public static synchronized AdLoader getInterstitial() {
        if (interstitial == null) {
            interstitial = new AdLoader("interstitial_");
        }
        return interstitial;
    }

    public static synchronized AdLoader getNative() {
        if (nativeLoader == null) {
            nativeLoader = new AdLoader("native_");
        }
        return nativeLoader;
    }

    public static AdLoader getInstance() {
        return getInterstitial();
    }

    public static AdLoader getNativeLoader() {
        return getNative();
    }

    /** How many ads the target at position unit of the prefix's list may serve (0 if none). */
    public int countTargets(String prefix, int unit) {
        CountItem item = target(prefix, unit);
        return item == null ? 0 : item.count;
    }

    static CountItem target(String prefix, int unit) {
        List<CountItem> targets = AdmobController.getInstance().loadTargets("target_" + prefix);
        // A unit past the end of the list, including any unit of an empty list, yields null rather
        // than an index error.
        return unit < targets.size() ? targets.get(unit) : null;
    }

    static String unitId(String prefix, int unit) {
        CountItem item = target(prefix, unit);
        // Example: with one stored target, unit 1 finds no target, and an empty id is passed to
        // the load call.
        return item == null || item.id == null ? "" : item.id;
    }

    /** Counts an ad handed to the user (read as "admobSeen" at app start). */
    static void countSeen() {
        // With nothing stored, the count starts from 0, so the first ad seen stores 1.
        PrefsUtil.putInt(PrefsUtil.getInt(0, "admobSeen") + 1, "admobSeen");
    }

    public void load(String reason, InterstitialCallback callback) {
        maxRetries = PrefsUtil.getInt(2, "admobRetryOnFail");
        Log.i((String) tag, "load: " + reason);
        // Loads from the unit at unitIndex of this loader's targets, starting a fresh load on each
        // call.
        MobileAds.load(unitId(prefix, unitIndex), LoadedInterstitial.class, new InterstitialLoadCallback(this, callback));
    }

    /** Shows a queued interstitial, or waits for a fresh load; onEnd(0) when none could be had. */
    public void showInterstitial(String source, InterstitialCallback callback) {
        Log.i((String) tag, "showInterstitial: " + source);
        // An ad already in the queue is shown at once, and no load is started.
        QueuedAd queued = (QueuedAd) ((LinkedList) adQueue).poll();
        if (queued != null) {
            show((LoadedInterstitial) queued.ad, callback);
            return;
        }
        ((ConcurrentLinkedQueue) pendingRequests).add(new PendingRequest(ad -> {
            if (ad == null) {
                callback.onEnd(0);
            } else {
                show((LoadedInterstitial) ad, callback);
            }
        }));
        load(source, callback);
    }

    private void show(LoadedInterstitial ad, InterstitialCallback callback) {
        ad.show(new LoadedInterstitial.Listener() {
            @Override
            public void onShown() {
                // The seen count rises only once the ad is actually on screen, and before the
                // caller's onLoad.
                countSeen();
                callback.onLoad();
            }

            @Override
            public void onDismissed() {
                callback.onEnd(1);
            }
        });
    }

    /** Hands a native ad (as NativeObject) to the callback, or null when loading failed. */
    public void loadNative(String source, PendingRequest.Callback callback) {
        Log.i((String) tag, "loadNative: " + source);
        QueuedAd queued = (QueuedAd) ((LinkedList) adQueue).poll();
        if (queued != null) {
            countSeen();
            callback.deliver(new NativeObject((NativeAd) queued.ad));
            return;
        }
        ((ConcurrentLinkedQueue) pendingRequests).add(new PendingRequest(callback));
        MobileAds.load(unitId(prefix, unitIndex), NativeAd.class, new LoadCallback() {
            @Override
            public void onFailedToLoad(LoadFailure failure) {
                Log.i((String) tag, "Native > onAdFailedToLoad > error:" + failure.message);
                // Each result answers exactly one waiting request, the oldest, which may belong to
                // a different call than the one that started this load.
                PendingRequest pending = (PendingRequest) ((ConcurrentLinkedQueue) pendingRequests).poll();
                if (pending != null) {
                    pending.callback.deliver(null);
                }
            }

            @Override
            public void onLoaded(Object ad) {
                PendingRequest pending = (PendingRequest) ((ConcurrentLinkedQueue) pendingRequests).poll();
                // With nobody waiting, the loaded ad is kept in adQueue for the next loadNative
                // call rather than dropped.
                if (pending == null) {
                    ((LinkedList) adQueue).add(new QueuedAd(ad));
                } else {
                    countSeen();
                    pending.callback.deliver(new NativeObject((NativeAd) ad));
                }
            }
        });
    }
}
