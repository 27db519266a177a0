// Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks that
// InterstitialAdsController overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the user closes a shown interstitial. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
