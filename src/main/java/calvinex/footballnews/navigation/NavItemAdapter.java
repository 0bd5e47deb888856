/*
 * Adapter for the navigation drawer list: position 0 is a header with an optional image, and each
 * later position shows one news item, offset by one. Channel rows show a title, an icon or a
 * hidden placeholder, and a font size from the user setting. Tapping a channel closes the drawer,
 * passes its title and visible categories to MainActivity, and may show an interstitial depending
 * on a click counter. The context must be the MainActivity for clicks to work, because onClick
 * casts it.
 */
package calvinex.footballnews.navigation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calvinex.footballnews.MainActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;

public class NavItemAdapter extends RecyclerView.Adapter<NavItemAdapter.ViewHolder> {
    /**
     * Replaced as a whole by setItems; every position maps into it through toDataIndex.
     */
    private List<NewsItem> items;
    private MainActivity activity;
    private Context context;

    public NavItemAdapter(Context context, List<NewsItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every row, header included, after the list is swapped.
     */
    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Changing this also requires changing getItemViewType, which tests position 0 directly.
     */
    private int getHeaderCount() {
        return 1;
    }

    /**
     * Adapter position 3 maps to list index 2; the header position 0 maps to -1.
     */
    private int toDataIndex(int position) {
        return position - getHeaderCount();
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return items.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a channel row; onCreateViewHolder and ViewHolder branch
        // on the same values.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips the header, whose views were set up when it was created and which has no title
        // view to fill.
        if (toDataIndex(position) >= 0) {
            holder.titleView.setText(items.get(toDataIndex(position)).getTitle());

            // Load icon using diff loading technic
            if(!items.get(toDataIndex(position)).getIcon().isEmpty()){
                Helper.loadImage(context, items.get(toDataIndex(position)).getIcon(), holder.placeholderLayout, holder.iconView, holder.placeholderView);
            } else {
                holder.placeholderLayout.setVisibility(View.GONE);
            }

            // Set font size of title base on the user setting
            float fontSize = 16.0f;
            if(Helper.isLargeFontEnabled(context)){
                fontSize += 4;
            }
            holder.titleView.setTextSize(fontSize);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.nav_header_main, null);
            // Load header image using diff loading technic
            if(!MyActivity.headerImageUrl.isEmpty()){
                ImageView imgView = (ImageView) view.findViewById(R.id.imgHeader);
                ImageView imgPlaceholder = (ImageView) view.findViewById(R.id.imgPlaceholder);
                Helper.loadImage(context, MyActivity.headerImageUrl, (RelativeLayout)view, imgView, imgPlaceholder);
            }
            viewHolder = new ViewHolder(view, viewType, context);
        }
        else {
            View view = inflater.inflate(R.layout.drawer_item_layout, null);
            viewHolder = new ViewHolder(view, viewType, context);
        }
        return viewHolder;
    }

    // =================================ViewHolder===================================== //

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * These four views stay null in the header holder, which does not look them up.
         */
        private TextView titleView;
        private ImageView iconView;
        private ImageView placeholderView;
        private RelativeLayout placeholderLayout;

        /**
         * Kept so onClick can cast it to MainActivity and MyActivity.
         */
        private Context context;
        public ViewHolder(View itemView, int viewType, Context c) {
            super(itemView);

            context = c;

            // Only channel item views are clickable and have child views; the header has neither
            if (viewType != 0) {
                itemView.setOnClickListener(this);
                titleView = (TextView) this.itemView.findViewById(R.id.tv_NavTitle);
                placeholderLayout = (RelativeLayout) this.itemView.findViewById(R.id.relPlaceholder);
                iconView = (ImageView) this.itemView.findViewById(R.id.iv_NavIcon);
                placeholderView = (ImageView) this.itemView.findViewById(R.id.iv_NavPlaceholder);
            }
        }

        // Handle click channel item in list
        @Override
        public void onClick(View v) {
            Log.d("INFO", "==================== ONCLICK NAVITEMADAPTER");
            // Close navigation bar
            activity = (MainActivity) context;
            activity.getDrawerLayout().closeDrawers();

            // Refresh news category
            int adj_pos = toDataIndex(getAdapterPosition());
            if (adj_pos >= 0) {
                NewsItem item = items.get(adj_pos);
                // getCategories returns only the categories left visible on the filter screen.
                activity.setupCategories(item.getTitle(), item.getCategories(), 0);
            }

            // Try show interstitial
            if (Helper.shouldShowAtCount(context, "count_channel_click")) {
                ((MyActivity) context).showInterstitial(1);
            }
        }
    }
}
