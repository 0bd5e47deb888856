/*
 * TextView that sets its text size in sp from the large-font preference, 20 when on and 16 when
 * off. The value is kept in a static field shared by every instance and rewritten by each
 * constructor.
 */
package calvinex.footballnews.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    private static float globalTextSize;

    public MyTextView(Context context) {
        super(context);
        globalTextSize = (Helper.isLargeFontEnabled(context)) ? 20.0f : 16.0f;
        setTextSize(globalTextSize);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        globalTextSize = (Helper.isLargeFontEnabled(context)) ? 20.0f : 16.0f;
        setTextSize(globalTextSize);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        globalTextSize = (Helper.isLargeFontEnabled(context)) ? 20.0f : 16.0f;
        setTextSize(globalTextSize);
    }

    /**
     * Updates only the shared value; existing views keep their size.
     */
    public static void setGlobalSize(float size) { MyTextView.globalTextSize = size; }

    public static float getGlobalSize() {
        return globalTextSize;
    }
}
