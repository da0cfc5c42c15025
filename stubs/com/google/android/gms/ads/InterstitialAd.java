// Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad network can be reached here, so a
// request only logs that it failed, and no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null)
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        Log.i("Ads", "Interstitial ad request for " + adUnitId + " failed: no network");
    }
}
