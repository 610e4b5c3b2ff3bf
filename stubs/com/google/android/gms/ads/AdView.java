/*
 * Stand-in for the banner view: shows nothing; loading, unit id and size are accepted and
 * ignored. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No ad is ever shown. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
