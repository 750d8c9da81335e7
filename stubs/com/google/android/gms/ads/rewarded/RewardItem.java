/*
 * Stand-in for play-services-ads' RewardItem (see MobileAds).
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {

    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
