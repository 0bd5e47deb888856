// Stand-in for the Google Mobile Ads SDK, which is not available here. It serves no ads.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing: the stand-in never fetches an ad.
 */
public class AdRequest {

    /** Error code passed to {@link AdListener#onAdFailedToLoad(int)} when there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
