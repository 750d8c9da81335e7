/*
 * Stand-in for play-services-ads' RewardedAdLoadCallback (see MobileAds).
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
