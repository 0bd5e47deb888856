/*
 * Expandable list adapter for the filter screen, with news items as parents and their categories
 * as children. Each level inflates its own row layout and wraps it in its holder. Parent holders
 * get the context, which they use for font size and theme colours. Child holders get this adapter
 * on every bind, so a category change can look up its parent and collapse or refresh it. The list
 * passed to the constructor goes to the superclass.
 */
package calvinex.footballnews.filterchannel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calvinex.footballnews.R;
import calvinex.footballnews.navigation.CategoryItem;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.utils.expandablerecyclerview.ExpandableRecyclerAdapter;

public class FilterExpandableAdapter extends ExpandableRecyclerAdapter<NewsItem, CategoryItem, NewsViewHolder, CategoryViewHolder>{
    private final LayoutInflater inflater;
    private final Context context;

    @NonNull
    @Override
    @UiThread
    public NewsViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType){
        View newsView;
        newsView = inflater.inflate(R.layout.filter_list_row,
                parentViewGroup, false);
        // The context lets the holder read the font and theme settings each time it binds.
        return new NewsViewHolder(newsView, context);
    }

    @NonNull
    @Override
    @UiThread
    public CategoryViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View categoryView = inflater.inflate(R.layout.filter_list_child_row,
                childViewGroup, false);
        // No context here; the child holder needs only the adapter, which it gets in bind.
        return new CategoryViewHolder(categoryView);
    }

    @Override
    @UiThread
    public void onBindParentViewHolder(@NonNull NewsViewHolder newsViewHolder, int parentPosition, @NonNull NewsItem news){
        newsViewHolder.bind(news);
    }

    @Override
    @UiThread
    public void onBindChildViewHolder(@NonNull CategoryViewHolder categoryViewHolder, int parentPosition,
                                      int childPosition, @NonNull CategoryItem category){
        // Passing this adapter lets the child reach the parent list and call collapseParent and
        // notifyParentChanged.
        categoryViewHolder.bind(this, category);
    }

    /**
     * The list goes straight to the superclass, so it is the list these holders edit.
     */
    public FilterExpandableAdapter(Context context, @NonNull List<NewsItem> newsList){
        super(newsList);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
}
