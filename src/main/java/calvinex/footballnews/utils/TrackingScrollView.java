package calvinex.footballnews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Custom implementation of {@link ScrollView} that reports scroll events to an
 * {@link OnScrollChangedListener}.
 */
public class TrackingScrollView extends ScrollView {

    /**
     * Interface definition for a callback to be invoked when the scroll X or Y positions of a
     * view change.
     *
     */
    public interface OnScrollChangedListener {
        /**
         * Called when the scroll position of a view changes.
         *
         * @param who        The view whose scroll position changed.
         * @param l          Current horizontal scroll origin.
         * @param t          Current vertical scroll origin.
         * @param oldl       Previous horizontal scroll origin.
         * @param oldt       Previous vertical scroll origin.
         */
        void onScrollChanged(TrackingScrollView who, int l, int t, int oldl, int oldt);
    }

    /**
     * Holds a single listener, which setOnScrollChangedListener replaces. A null listener stops
     * the callbacks.
     */
    private OnScrollChangedListener scrollListener;

    /**
     * No single-argument constructor exists, so the view must be built with an AttributeSet, as
     * inflation provides.
     */
    public TrackingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the {@link OnScrollChangedListener} for this view. This will get called back with a
     * change in the scroll position of this view. This implementation only allows for one listener.
     *
     * @param listener listener
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first. The listener then gets both the old and the new offsets on every
        // scroll change, programmatic ones included.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // focus moving to a ListView does not scroll this view
        if (!(focused instanceof ListView)) {
            // Focus moving to any other view still goes through ScrollView, which may scroll to
            // show it.
            super.requestChildFocus(child, focused);
        }
    }

}
