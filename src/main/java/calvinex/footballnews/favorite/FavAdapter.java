/*
 * Binds rows of the favorites cursor to list-row views. newView inflates the row layout and caches
 * its child views in a ViewHolder stored as the view's tag. bindView reads that holder back to set
 * the HTML-decoded title, show or hide the date, and hand the image value and its three views to
 * Helper.loadImage. The cursor must supply title, pubdate and image columns.
 */
package calvinex.footballnews.favorite;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;

/**
 * FavAdapter class extends ResourceCursorAdapter
*/
public class FavAdapter extends ResourceCursorAdapter {

    private Activity activity;
    private int layoutResId;


    public FavAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
        // The context is cast to Activity to reach its layout inflater, so this adapter must be
        // created with an Activity.
        this.activity = (Activity) context;
        this.layoutResId = layout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The resource id kept from the constructor is inflated without a parent.
        View view = activity.getLayoutInflater().inflate(layoutResId, null);
        ViewHolder holder = new ViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
        holder.dateView = (TextView) view.findViewById(R.id.tvDate);
        holder.placeholderLayout = (RelativeLayout) view.findViewById(R.id.relPlaceholder);
        holder.thumbView = (ImageView) view.findViewById(R.id.imgThumb);
        holder.placeholderImage = (ImageView) view.findViewById(R.id.imgPlaceholder);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The holder set in newView saves repeated findViewById calls on every bind of a reused
        // row.
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.titleView.setText(Helper.htmlToSpanned(cursor.getString(cursor.getColumnIndex("title"))));

        // A null or empty pubdate hides the date view; the other branch sets VISIBLE again because
        // a reused row may have been hidden for an earlier item.
        if(cursor.getString(cursor.getColumnIndex("pubdate")) == null
                || cursor.getString(cursor.getColumnIndex("pubdate")).isEmpty()){
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setText(cursor.getString(cursor.getColumnIndex("pubdate")));
            holder.dateView.setVisibility(View.VISIBLE);
        }

        Helper.loadImage(context, cursor.getString(cursor.getColumnIndex("image")), holder.placeholderLayout, holder.thumbView, holder.placeholderImage);
    }

    static class ViewHolder {

        TextView titleView, dateView;
        ImageView thumbView, placeholderImage;
        RelativeLayout placeholderLayout;
    }
}
