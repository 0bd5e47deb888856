/*
 * EditText that sets its text size in sp from the large-font preference (20 when on, 16 when off)
 * and tells an optional KeyboardListener when focus changes or when Back is released before the
 * IME handles it. The size is kept in a static field shared by every instance, so each
 * construction overwrites the value the other instances report.
 */
package calvinex.footballnews.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class MyEditText extends EditText {
    /**
     * Static, so it holds whatever the last constructor or setGlobalSize wrote, for every
     * instance.
     */
    private static float globalTextSize;
    KeyboardListener keyboardListener;

    public MyEditText(Context context) {
        super(context);
        globalTextSize = (Helper.isLargeFontEnabled(context)) ? 20.0f : 16.0f;
        setTextSize(globalTextSize);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        globalTextSize = (Helper.isLargeFontEnabled(context)) ? 20.0f : 16.0f;
        setTextSize(globalTextSize);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        globalTextSize = (Helper.isLargeFontEnabled(context)) ? 20.0f : 16.0f;
        setTextSize(globalTextSize);
    }

    /**
     * Only changes the stored value. Views that already exist keep their current size until
     * setTextSize is called on them.
     */
    public static void setGlobalSize(float size) { MyEditText.globalTextSize = size; }

    public static float getGlobalSize() {
        return globalTextSize;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Reports true when focus is gained and false when it is lost.
        if (keyboardListener != null) {
            keyboardListener.onKeyboardStateChanged(this, focused);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {
        // Only the release of Back is handled, so the listener hears once per press, not once for
        // down and once for up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(this, false);
            }
            // Turning focusable off drops the field's focus, and turning it back on lets it take
            // focus again on the next touch.
            this.setFocusable(false);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }
        // Passes the event on, so the IME still closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(MyEditText editText, boolean state);
    }
}
