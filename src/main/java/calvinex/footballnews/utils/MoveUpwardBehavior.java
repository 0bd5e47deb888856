/*
 * CoordinatorLayout behavior that moves its view up while a Snackbar is showing and slides it back
 * down when the Snackbar goes away.
 */
package calvinex.footballnews.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

@Keep
public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    public MoveUpwardBehavior() {
        super();
    }

    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return (dependency instanceof Snackbar.SnackbarLayout);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: a Snackbar 144 px tall, fully shown (translation 0), gives -144, so the child
        // rises by its height. Mid-slide at translation 100, it gives -44. Math.min keeps the
        // child from ever moving below its resting place.
        float translationY = Math.min(0, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
        ViewCompat.setTranslationY(child, translationY);
        // Returning true tells CoordinatorLayout the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // Animates back to rest instead of jumping, because the Snackbar is already gone.
        ViewCompat.animate(child).translationY(0).start();
    }
}
