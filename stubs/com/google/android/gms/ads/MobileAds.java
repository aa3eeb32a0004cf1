// Stand-in for Google Mobile Ads' MobileAds (no ad network here): keeps the request
// configuration and answers ad loads from `served`, the ads a test hands in; with none of the
// asked kind a load fails, as with no fill. Results arrive on the main looper, as the SDK's do.
package com.google.android.gms.ads;

import adloading.LoadCallback;

import adrequests.LoadFailure;
import adrequests.TestConfiguration;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedList;

public final class MobileAds {
    public static TestConfiguration requestConfiguration;
    public static final LinkedList<Object> served = new LinkedList<>();

    public static void a(TestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void load(String unitId, Class<?> kind, LoadCallback callback) {
        Object ad = null;
        synchronized (served) {
            for (Iterator<Object> it = served.iterator(); it.hasNext(); ) {
                Object next = it.next();
                if (kind.isInstance(next)) {
                    it.remove();
                    ad = next;
                    break;
                }
            }
        }
        Object result = ad;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                callback.onLoaded(result);
            } else {
                callback.onFailedToLoad(new LoadFailure("No fill for ad unit '" + unitId + "'."));
            }
        });
    }
}
