// Stand-in for the Google Mobile Ads SDK, which is not available here. It serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A banner ad view that stays empty. It can be inflated from layouts, and every load reports
 * {@link AdRequest#ERROR_CODE_NO_FILL} to the listener.
 */
public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports at once, on the calling thread, that no ad could be loaded. */
    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "No ads are served here");
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
