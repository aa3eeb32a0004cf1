/*
 * Receives the result of one interstitial load for an AdLoader and works on that loader's ad
 * queue, waiting-request queue and retry counter. A success queues the ad, prunes stale ones and
 * serves the oldest waiting request. A failure answers one waiting request with null and may start
 * another load.
 */
package co.bravatra.commonlib.admob;

import callbacks.InterstitialCallback;

import adloading.LoadCallback;

import adrequests.LoadFailure;

import android.util.Log;

import interstitials.LoadedInterstitial;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class InterstitialLoadCallback extends LoadCallback {
    public final InterstitialCallback callback;
    public final AdLoader owner;

    public InterstitialLoadCallback(AdLoader owner, InterstitialCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailedToLoad(LoadFailure failure) {
        AdLoader loader = this.owner;
        String tag = (String) loader.tag;
        InterstitialCallback interstitialCallback = this.callback;
        if (interstitialCallback != null) {
            PendingRequest pending = (PendingRequest) ((ConcurrentLinkedQueue) loader.pendingRequests).poll();
            if (pending != null) {
                pending.callback.deliver(null);
            }
        }
        Log.i(tag, "Interstitial > Serve > onAdFailedToLoad > error:" + ((String) failure.message));
        if (loader.retryCount < loader.maxRetries && loader.countTargets("interstitial_", loader.unitIndex) > 0) {
            loader.load("onAdFailedToLoad , retry", interstitialCallback);
            loader.retryCount++;
        }
    }

    @Override
    public final void onLoaded(Object obj) {
        LoadedInterstitial ad = (LoadedInterstitial) obj;
        AdLoader loader = this.owner;
        ((LinkedList) loader.adQueue).add(new QueuedAd(ad));
        Log.i((String) loader.tag, "Interstitial > Serve > onAdLoaded > adQueue:" + ((LinkedList) loader.adQueue).size());
        long currentTimeMillis = System.currentTimeMillis();
        // Ads loaded more than an hour ago are dropped from the queue.
        Iterator it = ((LinkedList) loader.adQueue).iterator();
        while (it.hasNext()) {
            // The comparison is strict, so an ad exactly 3,600,000 ms old stays and one a
            // millisecond older is removed.
            if (currentTimeMillis - ((QueuedAd) it.next()).loadedAt > 3600000) {
                Log.i((String) loader.tag, "Removing expired ad.");
                it.remove();
            }
        }
        // The fresh ad is handed to the oldest waiting request and then leaves adQueue.
        PendingRequest pending = (PendingRequest) ((ConcurrentLinkedQueue) loader.pendingRequests).poll();
        if (pending != null) {
            ((LinkedList) loader.adQueue).removeLast();
            pending.callback.deliver(ad);
        }
        // A success resets the retry budget for later failures.
        loader.retryCount = 0;
    }
}
