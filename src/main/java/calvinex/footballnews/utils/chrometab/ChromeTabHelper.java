package calvinex.footballnews.utils.chrometab;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

/**
 * Opens links in a custom tab. The tab's intent is an ACTION_VIEW of the link, so a browser with
 * custom tab support shows it in a tab, and any other app that views the link can still take it.
 */
public class ChromeTabHelper {

    private ChromeTabHelper() {
    }

    public static void openCustomTab(Activity activity, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }
}
