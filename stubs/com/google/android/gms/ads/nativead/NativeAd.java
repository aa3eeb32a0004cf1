// Stand-in for Google Mobile Ads' NativeAd (the SDK is not available here): a plain holder of
// the assets a test fills in.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public String headline;
    public String body;
    public String callToAction;
    public List<Image> images = new ArrayList<>();

    public static class Image {
        public Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
