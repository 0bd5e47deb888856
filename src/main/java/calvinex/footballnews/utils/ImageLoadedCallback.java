/*
 * Picasso callback that, once the image loads, shows the image view and hides its placeholder. On
 * error nothing changes, so the placeholder stays visible.
 */
package calvinex.footballnews.utils;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class ImageLoadedCallback implements Callback {

    ImageView loadedView;
    ImageView placeholderView;

    public ImageLoadedCallback(ImageView loadedView, ImageView placeholderView){
        this.loadedView = loadedView;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onSuccess() {
        loadedView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
    }

    @Override
    public void onError() { /* Do nothing */ }
}
