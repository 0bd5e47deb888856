/*
 * Parent row of the filter list: a title, a check box for the whole news item and an arrow showing
 * whether it is expanded. Checking or unchecking sets the item and every one of its categories to
 * the same visibility and turns expansion on or off to match, collapsing the row when it is
 * hidden. Items with at most one category are never expandable, and their arrow is tinted with the
 * background colour. The arrow is set at once in onExpandedChanged and animated over 200 ms in
 * animateExpansion.
 */
package calvinex.footballnews.filterchannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import calvinex.footballnews.R;
import calvinex.footballnews.navigation.CategoryItem;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.utils.Helper;
import calvinex.footballnews.utils.expandablerecyclerview.ParentViewHolder;

public class NewsViewHolder extends ParentViewHolder<NewsItem, CategoryItem> {
    private final TextView titleView;
    @NonNull
    private final ImageView arrowView;
    private final CheckBox checkBox;
    private final Context context;

    /**
     * Arrow angles in degrees: 0 collapsed, 180 expanded.
     */
    private static final float collapsedRotation = 0f;
    private static final float expandedRotation = 180f;

    public NewsViewHolder(@NonNull View newsView, Context context) {
        super(newsView);
        this.titleView = (TextView) newsView.findViewById(R.id.tv_title);
        arrowView = (ImageView) newsView.findViewById(R.id.arrow_expand_imageview);
        checkBox = (CheckBox) newsView.findViewById(R.id.cb_title);
        this.context = context;
    }

    @Override
    @SuppressLint("NewApi")
    public void onExpandedChanged(boolean expanded) {
        super.onExpandedChanged(expanded);
        // View.setRotation exists only from API 11 (Honeycomb), hence the version check and the
        // SuppressLint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Rotate the arrow immediately without any animation.
            if (expanded) {
                arrowView.setRotation(expandedRotation);
            } else {
                arrowView.setRotation(collapsedRotation);
            }
        }
    }

    @Override
    public void animateExpansion(boolean expanded) {
        super.animateExpansion(expanded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // Expanding animates from 180 to 0 degrees; collapsing from -180 to 0, so the arrow
            // turns the other way.
            if (expanded) { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(expandedRotation,
                        collapsedRotation,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else { // rotate clockwise
                rotateAnimation = new RotateAnimation(-1 * expandedRotation,
                        collapsedRotation,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            // Lasts 200 ms; fillAfter keeps the final frame once the animation ends.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowView.startAnimation(rotateAnimation);
        }
    }

    public void bind(@NonNull final NewsItem newsItem) {
        titleView.setText(newsItem.getTitle());
        // Set font size of title base on the user setting
        float fontSize = 16.0f;
        if(Helper.isLargeFontEnabled(context)){
            fontSize += 4;
        }
        titleView.setTextSize(fontSize);

        // NewsItem has diff layout if only 1 channel in
        if(newsItem.getChildList().size() <= 1){
            // Tinting the arrow with the background colour for each theme lets it blend into the
            // row.
            setExpandable(false);
            if(Helper.isDarkThemeEnabled(context)){
                arrowView.setColorFilter(ContextCompat.getColor(context, R.color.backgroundPrimaryInverse));
            }else{
                arrowView.setColorFilter(ContextCompat.getColor(context, R.color.backgroundPrimary));
            }
        }else{
            // A hidden item cannot be expanded, so its categories stay out of view until it is
            // checked again.
            setExpandable(newsItem.isVisible());
        }

        // A recycled holder keeps the listener for its previous item; setChecked would otherwise
        // fire it and change that item.
        checkBox.setOnCheckedChangeListener(null);//important, prevents weird bugs when checked state is set below
        checkBox.setChecked(newsItem.isVisible());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newsItem.setVisible(isChecked);

                setExpandable(isChecked);

                // Cascades to every category, so re-checking shows categories that had been hidden
                // one by one.
                for (CategoryItem category : newsItem.getChildList()){
                    category.setVisible(isChecked);
                }

                // setExpandable(false) above does not close an open row, so the row is collapsed
                // here.
                if(!isChecked) collapseView();
            }
        });
    }
}
