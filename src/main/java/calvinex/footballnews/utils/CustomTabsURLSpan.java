package calvinex.footballnews.utils;

import android.app.Activity;
import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import calvinex.footballnews.utils.chrometab.ChromeTabHelper;

/**
 * A link span that opens its link in a custom tab instead of handing it straight to the browser.
 * The context must be an Activity (the DetailsActivity).
 */
public class CustomTabsURLSpan extends URLSpan {

    private final Context context;

    public CustomTabsURLSpan(Context context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        ChromeTabHelper.openCustomTab((Activity) context, getURL());
    }
}
