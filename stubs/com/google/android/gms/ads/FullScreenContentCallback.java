/*
 * Stand-in for play-services-ads' FullScreenContentCallback (see MobileAds).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
