// Stand-in for the Google Mobile Ads SDK, which is not available here. It serves no ads.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every method does nothing, so a subclass overrides only the events it
 * cares about. The stand-in only ever calls {@link #onAdFailedToLoad(int)}.
 */
public class AdListener {

    public void onAdLoaded() { /* Do nothing */ }

    public void onAdFailedToLoad(int errorCode) { /* Do nothing */ }

    public void onAdClosed() { /* Do nothing */ }
}
