// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads SDK). No reward is
// ever granted here, so none is ever made.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
