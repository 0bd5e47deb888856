/*
 * TransformationMethod that linkifies web URLs in a TextView's current text, then replaces each
 * resulting URLSpan with a CustomTabsURLSpan that has the same URL and range. When the view is not
 * a TextView, or its text is not Spannable after linkifying, the source is returned untouched;
 * otherwise the view's own text, now with the new spans, is returned in place of the source.
 */
package calvinex.footballnews.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.method.TransformationMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class LinkTransformationMethod implements TransformationMethod {

    /**
     * Handed to every CustomTabsURLSpan created in getTransformation.
     */
    private Context context;

    public LinkTransformationMethod(Context context) {
        this.context=context;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Linkify works on the view's current text, not on the source argument, and adds a
            // URLSpan for each web address it finds.
            Linkify.addLinks(textView, Linkify.WEB_URLS);
            if (textView.getText() != null && textView.getText() instanceof Spannable) {
                Spannable textContent = (Spannable) textView.getText();
                URLSpan[] links = textContent.getSpans(0, textView.length(), URLSpan.class);
                for (int i = links.length - 1; i >= 0; i--) {
                    URLSpan link = links[i];
                    int start = textContent.getSpanStart(link);
                    int end = textContent.getSpanEnd(link);
                    String url = link.getURL();
                    // The old span is removed before the new one is placed on the same start and
                    // end, so each link range keeps a single URL span.
                    textContent.removeSpan(link);

                    CustomTabsURLSpan span = new CustomTabsURLSpan(context, url);
                    textContent.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return textContent;
            }
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) { /* Do Nothing */ }
}
