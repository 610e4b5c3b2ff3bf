/*
 * Stand-in for a failed ad load; the stand-ins hand it out as "no ad".
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
