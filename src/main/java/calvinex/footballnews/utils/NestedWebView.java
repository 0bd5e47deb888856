/*
 * WebView that hands every scroll position change to one optional callback, passing the new and
 * old horizontal and vertical offsets.
 */
package calvinex.footballnews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NestedWebView extends WebView {

    private OnScrollChangedCallback scrollCallback;

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the WebView's own scroll handling is done before the callback sees
        // the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, scroll changes are simply ignored.
        if (scrollCallback != null) {
            scrollCallback.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * Only one callback is held: a new one replaces the old, and null stops notifications.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }

    public OnScrollChangedCallback getOnScrollChangedCallback(){
        return this.scrollCallback;
    }

    public interface OnScrollChangedCallback {
        void onScrolled(WebView webView, int l, int t, int oldl, int oldt);
    }
}
