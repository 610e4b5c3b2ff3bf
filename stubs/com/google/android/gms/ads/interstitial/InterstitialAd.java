/*
 * Stand-in for the interstitial ad: loads answer "no ad" unless a test calls setTestFill(true).
 * A filled ad displays nothing; showing it reports shown, then dismissed. Answers are posted to
 * the main looper. No network.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static boolean testFill;
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Test only: true makes later loads succeed, false (the default) makes them answer "no ad". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * This decides from the flag at call time and requests nothing, unlike the SDK.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No ad to show."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Nothing is displayed; the callback hears shown, impression, dismissed. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback target = callback;
            if (target != null) {
                target.onAdShowedFullScreenContent();
                target.onAdImpression();
                target.onAdDismissedFullScreenContent();
            }
        });
    }
}
