/*
 * Stand-in for an ad request: carries nothing. Built with new AdRequest.Builder().build().
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /** The request builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
