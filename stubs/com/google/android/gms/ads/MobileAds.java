/*
 * Stand-in for the ads service's start-up: starts nothing and reports "started" on the main
 * looper. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private MobileAds() {
    }

    public static void a(Context context, final P0.c_2 callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new P0.b_2());
            }
        });
    }
}
