// Stand-in for the Google Mobile Ads SDK, which is not served here, and for its ad service: a
// requested ad fills when the main looper next runs; show() puts it up as a dialog titled
// "AdMob <unit id>", and dismissing that dialog is the user closing the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context);
        dialog.setTitle("AdMob " + adUnitId);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
    }
}
