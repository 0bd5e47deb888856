/*
 * Binds a list of feed entries to a RecyclerView and gives each entry one of four row kinds: a
 * news row, a top ad, a bottom ad, or a single trailing footer with a progress spinner.
 * getItemViewType picks the kind from the entry's ad flags, or from the position being the last
 * one. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills news rows and
 * shows or hides the footer spinner from the loading flag. Tapping a news row either shows an
 * interstitial or opens the entry: in a Chrome custom tab when it has no description, otherwise in
 * DetailsActivity with a shared-element transition. The adapter keeps the caller's list object, so
 * the caller must call the notify methods after changing it.
 */
package calvinex.footballnews.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calvinex.footballnews.DetailsActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;
import calvinex.footballnews.utils.XMLItems;
import calvinex.footballnews.utils.chrometab.ChromeTabHelper;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {
    /**
     * Value 0 is also the view type that ResultFragment drops from the recycled view pool with
     * setMaxRecycledViews(0, 0), so footer holders are not reused.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD_TOP = 2;
    private static final int TYPE_AD_BOTTOM = 3;

    private Context context;
    private List<XMLItems.RssData> items;
    private String publisher;
    private String genre;
    /**
     * Controls the footer spinner in onBindViewHolder. Callers change it through setLoading, and
     * the footer only updates once it is rebound or notified.
     */
    private boolean loading;

    /**
     * publisher and genre are not shown in any row; they are only forwarded as extras when an
     * entry opens DetailsActivity.
     */
    public ResultAdapter(Context context, List<XMLItems.RssData> items, String publisher, String genre) {
        this.items = items;
        this.context = context;
        this.publisher = publisher;
        this.genre = genre;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;

        if (viewType == TYPE_ITEM) {
            // News and ad layouts are inflated with no parent, while the footer below passes the
            // parent with attach set to false so it gets that parent's layout params.
            view = inflater.inflate(R.layout.fragment_list_row, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == TYPE_AD_TOP) {
            // The ad is set up once here when the holder is created, because onBindViewHolder does
            // nothing for ad rows. The top and bottom variants differ only in the numeric
            // arguments passed to setupAdView, and context must be a MyActivity for the cast.
            view = inflater.inflate(R.layout.layout_admob, null);
            ((MyActivity) context).setupAdView(context, view.findViewById(R.id.adView), view.findViewById(R.id.relAdmob),
                    -1, 0, false);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == TYPE_AD_BOTTOM) {
            view = inflater.inflate(R.layout.layout_admob, null);
            ((MyActivity) context).setupAdView(context, view.findViewById(R.id.adView), view.findViewById(R.id.relAdmob),
                    0, 1, false);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.layout_footer_loader, parent, false);
            return new ViewHolder(view, viewType, context);
        }
        // getItemViewType only returns the four constants above, so this branch is not reached
        // through it.
        return null;
    }

    /**
     * @param position position to query
     * @return integer identifying the type of the view needed to represent the item at
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // getItemCount is either 0 or items.size() + 1, so the last position is the footer slot,
        // one past the last entry. For example, with 5 entries the count is 6: positions 0 to 4
        // map to entries and position 5 maps to TYPE_FOOTER. When the count is at least 2,
        // position 0 is never the last position.
        if (position == 0 || position != getItemCount() - 1) {
            XMLItems.RssData item = items.get(position);
            if (item.isAd()) {
                if (item.isTopAd()) {
                    viewType = TYPE_AD_TOP;
                } else {
                    viewType = TYPE_AD_BOTTOM;
                }
            } else {
                viewType = TYPE_ITEM;
            }
        } else {
            viewType = TYPE_FOOTER;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the same position test as getItemViewType. Ad entries are left untouched here
        // because their view was set up when it was created.
        if (position == 0 || position != getItemCount() - 1) {
            XMLItems.RssData item = items.get(position);
            if (!item.isAd()) {
                holder.titleView.setText(Helper.htmlToSpanned(item.getTitle()));
                // The date view is hidden when the date is null or empty, so it takes no space in
                // the row.
                if (item.getPublicationDate() != null && !item.getPublicationDate().isEmpty()) {
                    holder.dateView.setText(item.getPublicationDate());
                    holder.dateView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setVisibility(View.GONE);
                }
                float textSize;
                // Tablets get 20 sp text and other devices get 16 sp, applied to both the title
                // and the date.
                if (Helper.isTablet(context)) {
                    textSize = 20.0f;
                } else {
                    textSize = 16.0f;
                }
                holder.titleView.setTextSize(textSize);
                holder.dateView.setTextSize(textSize);
                Helper.loadImage(context, item.getImage(), holder.placeholderLayout, holder.thumbImage, holder.placeholderImage);
            }
        } else {
            // The spinner shows only while the flag set through setLoading is true.
            if (loading) {
                holder.footerProgress.setVisibility(View.VISIBLE);
            } else {
                holder.footerProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the footer.
        return (items == null || items.size() == 0) ? 0 : items.size() + 1/*footer*/;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    private ActivityOptionsCompat getTransitionOptions(View view) {
        ActivityOptionsCompat options = null;
        // Below API 22 this returns null, and onClick then starts the activity without an
        // animation. The thumbnail's own transition name pairs it with the view of the same name
        // in the started activity. context must be an Activity for the cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ImageView element1 = (ImageView) view.findViewById(R.id.imgThumb);
            Pair pair1 = Pair.create(element1, element1.getTransitionName());
            options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair1);
        }
        return options;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        TextView titleView, dateView;
        RelativeLayout placeholderLayout;
        ImageView placeholderImage, thumbImage;
        ProgressBar footerProgress;

        /**
         * Only news rows get a click listener and view lookups, and only the footer gets its
         * spinner, so for any other type these fields stay null.
         */
        public ViewHolder(View itemView, int viewType, Context context) {
            super(itemView);
            this.context = context;
            if (viewType == TYPE_ITEM) {
                itemView.setOnClickListener(this);
                titleView = (TextView) this.itemView.findViewById(R.id.tvTitle);
                dateView = (TextView) this.itemView.findViewById(R.id.tvDate);
                placeholderLayout = (RelativeLayout) this.itemView.findViewById(R.id.relPlaceholder);
                placeholderImage = (ImageView) this.itemView.findViewById(R.id.imgPlaceholder);
                thumbImage = (ImageView) this.itemView.findViewById(R.id.imgThumb);
            } else if (viewType == TYPE_FOOTER) {
                footerProgress = (ProgressBar) this.itemView.findViewById(R.id.progressFooter);
            }
        }

        @Override
        public void onClick(View v) {
            // The adapter position is used both as the guard and as the index into items.
            if (getAdapterPosition() >= 0) {
                // When the counter helper returns true, this tap shows an interstitial and the
                // entry is not opened.
                if (Helper.shouldShowAtCount(context, "count_news_click")) {
                    ((MyActivity) context).showInterstitial(1);
                } else {
                    XMLItems.RssData item = items.get(getAdapterPosition());
                    String description = item.getDescription();
                    // Entries with no description open their URL in a custom tab. Entries with a
                    // description open DetailsActivity with their fields passed as extras.
                    if (description == null || description.isEmpty()) {
                        ChromeTabHelper.openCustomTab((Activity) context, item.getUrl());
                    } else {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("pubdate", item.getPublicationDate());
                        intent.putExtra("description", description);
                        intent.putExtra("image", item.getImage());
                        intent.putExtra("creator", item.getCreator());
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("publisher", publisher);
                        intent.putExtra("genre", genre);
                        // v is the tapped row, so the thumbnail for the shared-element transition
                        // is looked up inside that row.
                        ActivityOptionsCompat options = getTransitionOptions(v);
                        if (options != null) {
                            context.startActivity(intent, options.toBundle());
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
