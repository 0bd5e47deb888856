package calvinex.footballnews.utils;

public class Config {
    // Clicks between two interstitials: channels picked in the drawer, and news rows opened.
    public static final int FETCH_DELAY_MILLIS = 3;
    public static final int FETCH_RETRY_MILLIS = 5;
}
