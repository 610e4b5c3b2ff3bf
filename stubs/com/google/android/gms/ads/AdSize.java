/*
 * Stand-in for a banner size. The banner shows nothing, so the size is not kept.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    /** The size for a banner of the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The width is ignored here, unlike the SDK, which sizes the banner from it.
        return new AdSize();
    }
}
