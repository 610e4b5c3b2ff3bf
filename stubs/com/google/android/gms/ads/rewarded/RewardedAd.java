/*
 * Stand-in for the rewarded ad, which unlocks a locked frame: loads answer "no ad" unless a test
 * calls setTestFill(true). A filled ad displays nothing; showing it grants the reward at once
 * and reports shown, then dismissed. Answers are posted to the main looper. No network.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static boolean testFill;
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    /** Test only: true makes later loads succeed, false (the default) makes them answer "no ad". */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new RewardedAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("No ad to show."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Nothing is displayed; the listener gets one reward between shown and dismissed. */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        // The reward comes at once, unlike the SDK, which grants it only after the user watches
        // the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback target = callback;
            if (target != null) {
                target.onAdShowedFullScreenContent();
                target.onAdImpression();
            }
            rewardListener.onUserEarnedReward(new RewardItem("reward", 1));
            if (target != null) {
                target.onAdDismissedFullScreenContent();
            }
        });
    }
}
