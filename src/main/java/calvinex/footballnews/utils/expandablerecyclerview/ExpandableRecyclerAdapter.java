package calvinex.footballnews.utils.expandablerecyclerview;

import android.support.annotation.NonNull;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import calvinex.footballnews.utils.expandablerecyclerview.model.Parent;

/**
 * Expandable adapter whose parents can be filtered by title. The library does the expanding and
 * collapsing.
 *
 * @param <P> type of the parents
 * @param <C> type of the parents' children
 * @param <PVH> holder of the parent rows
 * @param <CVH> holder of the child rows. Its type argument is left open, as the library leaves it:
 *              the holder is bound through onBindChildViewHolder, which gets the child as a C.
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder<P, C>, CVH extends ChildViewHolder<?>>
        extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter<P, C, PVH, CVH>
        implements Filterable {

    /** The list given to the constructor. Every filter pass starts from it. */
    private final List<P> allParents;
    private Filter filter;

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        super(parentList);
        this.allParents = parentList;
    }

    /**
     * Returns the filter that keeps the parents whose title contains the text, ignoring case. The
     * result is shown collapsed. The same filter is returned every time, so a new request replaces
     * one still pending.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String query = constraint.toString().toLowerCase(Locale.ROOT);
                    List<P> result = new ArrayList<>();
                    for (P parent : allParents) {
                        if (parent.getParentTitle().toLowerCase(Locale.ROOT).contains(query)) {
                            result.add(parent);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    setParentList((List<P>) results.values, false);
                }
            };
        }
        return filter;
    }
}
