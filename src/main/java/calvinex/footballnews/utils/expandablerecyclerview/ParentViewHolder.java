package calvinex.footballnews.utils.expandablerecyclerview;

import android.support.annotation.NonNull;
import android.view.View;

import calvinex.footballnews.utils.expandablerecyclerview.model.Parent;

/**
 * Holder for a parent row. The library does the expanding and collapsing; this class adds a flag
 * that can turn expanding on click off, and two hooks for subclasses:
 * {@link #onExpandedChanged(boolean)} whenever the expanded state is set, and
 * {@link #animateExpansion(boolean)} when the user toggles the row.
 *
 * @param <P> type of the parent
 * @param <C> type of the parent's children
 */
public class ParentViewHolder<P extends Parent<C>, C>
        extends com.bignerdranch.expandablerecyclerview.ParentViewHolder<P, C> {

    private boolean expandable = true;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Sets whether a click on the row expands or collapses it. The library asks
     * {@link #shouldItemViewClickToggleExpansion()} only when binding, before the adapter's
     * onBindParentViewHolder runs, so a holder made expandable during binding sets its click
     * listener here. The listener is never removed; {@link #onClick(View)} checks the flag.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (expandable) {
            setMainItemClickToExpand();
        }
    }

    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return expandable;
    }

    @Override
    public void onClick(View v) {
        // A row that cannot expand ignores clicks, even with the listener still set.
        if (shouldItemViewClickToggleExpansion()) {
            super.onClick(v);
        }
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        onExpandedChanged(expanded);
    }

    /**
     * Called whenever the expanded state is set: when the row is bound and when it is expanded or
     * collapsed. Does nothing by default.
     */
    public void onExpandedChanged(boolean expanded) {
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        animateExpansion(expanded);
    }

    /**
     * Called when the row is expanded or collapsed through the holder, right after
     * {@link #onExpandedChanged(boolean)}. As with the library's onExpansionToggled,
     * {@code expanded} is the state before the toggle: false when the row is being expanded, true
     * when it is being collapsed. Does nothing by default.
     */
    public void animateExpansion(boolean expanded) {
    }
}
