package calvinex.footballnews.utils;

public class Config {
    // Clicks between two interstitials: channels picked in the drawer, and news rows opened.
    public static final int CHANNEL_CLICKS_PER_INTERSTITIAL = 3;
    public static final int NEWS_CLICKS_PER_INTERSTITIAL = 5;
}
