/*
 * A FrameLayout that stores the system-window insets it receives, consumes them, and paints a
 * drawable over the four inset bands around its content. fitSystemWindows keeps a copy of the
 * insets, turns drawing on only when a scrim drawable exists, schedules a redraw and passes the
 * insets to an optional callback. draw then paints the children first and the scrim bands on top.
 * The drawable is read once from the ScrimInsetsView styleable when the view is built. Its
 * callback is set on attach and cleared on detach.
 */
package calvinex.footballnews.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import calvinex.footballnews.R;

/**
 * A layout that draws something in the insets passed to
 * {@link #fitSystemWindows(Rect)}, i.e. the area above UI chrome (status and navigation bars,
 * overlay action bars).
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    /**
     * Read from the insetForeground attribute. When it is null, fitSystemWindows leaves drawing
     * off and draw skips the bands.
     */
    private Drawable scrimDrawable;

    /**
     * Reused for all four bands, so draw allocates no Rect per frame.
     */
    private Rect drawRect = new Rect();
    /**
     * Stays null until the first fitSystemWindows call, and draw paints no bands before then.
     */
    private Rect lastInsets;

    private OnInsetsCallback insetsCallback;

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Shared by all three constructors. With null attrs, as in the one-argument constructor, only
     * theme and default-style values apply.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (a == null) {
            return;
        }

        scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsView_insetForeground);

        a.recycle();

        // Drawing starts off and is enabled by fitSystemWindows only when a scrim drawable is
        // present.
        setWillNotDraw(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is stored, so later changes to the caller's Rect cannot move the painted bands.
        lastInsets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        // Schedules a redraw on the next animation frame, so the bands follow the new insets.
        ViewCompat.postInvalidateOnAnimation(this);

        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }

        // CONSUME THE INSETS
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the scrim lies above them.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (lastInsets != null && scrimDrawable != null) {
            int sc = canvas.save();
            // Offsets the canvas by the scroll position, so the bands stay fixed on screen instead
            // of scrolling with the content.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            drawRect.set(0, 0, width, lastInsets.top);
            // The top and bottom bands span the full width, while the left and right bands run
            // only between them, so the corners are painted once. For a 1080x1920 view with top 63
            // and bottom 126, the side bands cover rows 63 to 1794.
            scrimDrawable.setBounds(drawRect);
            scrimDrawable.draw(canvas);


            // Bottom
            drawRect.set(0, height - lastInsets.bottom, width, height);
            scrimDrawable.setBounds(drawRect);
            scrimDrawable.draw(canvas);

            // Left
            drawRect.set(0, lastInsets.top, lastInsets.left, height - lastInsets.bottom);
            scrimDrawable.setBounds(drawRect);
            scrimDrawable.draw(canvas);

            // Right
            drawRect.set(width - lastInsets.right, lastInsets.top, width, height - lastInsets.bottom);
            scrimDrawable.setBounds(drawRect);
            scrimDrawable.draw(canvas);

            // Undoes the scroll translation before returning.
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Lets the drawable invalidate this view while the view is attached.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    /**
     * Holds a single callback. A new call replaces the old one, and null stops notifications.
     */
    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }
}
