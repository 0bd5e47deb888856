// Stand-in for the Google Mobile Ads SDK, which is not available here. It serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full screen ad that never loads. Every load reports {@link AdRequest#ERROR_CODE_NO_FILL} to
 * the listener, {@link #isLoaded()} stays false and {@link #show()} only logs.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        // Nothing to set up: no ad is ever fetched.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports at once, on the calling thread, that no ad could be loaded. */
    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "No ads are served here, ad unit " + adUnitId);
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d(TAG, "show() called, but there is no loaded ad to show");
    }
}
