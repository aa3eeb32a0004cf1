package co.bravatra.commonlib.admob.models;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad as handed to loadNative callers.
 */
public final class NativeObject {
    public final NativeAd nativeAd;

    public NativeObject(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
