/*
 * Binds one category row of the channel filter list: a title and a check box that writes straight
 * into the shared CategoryItem. When a change leaves no visible category under its news item, the
 * handler collapses that parent, marks it hidden and asks the adapter to rebind it. The holder
 * reaches its parent through the adapter's parent list and its own parent adapter position.
 */
package calvinex.footballnews.filterchannel;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import calvinex.footballnews.R;
import calvinex.footballnews.navigation.CategoryItem;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.utils.expandablerecyclerview.ChildViewHolder;

public class CategoryViewHolder extends ChildViewHolder<Boolean> {
    private final TextView titleView;
    private final CheckBox checkBox;
    private boolean checkedState;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_title);

    }

    public void bind(final FilterExpandableAdapter adapter, @NonNull final CategoryItem item) {
        titleView.setText(item.getTitle());
        // A recycled holder still carries the listener for its previous item, so calling
        // setChecked with that listener attached would write the old item's visibility.
        checkBox.setOnCheckedChangeListener(null);//important, prevents weird bugs when checked state is set below
        checkBox.setChecked(item.isVisible());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setVisible(isChecked);

                // remove NewsItem if no category in
                int parentPos = getParentAdapterPosition();
                NewsItem newsItem = (NewsItem) adapter.getParentList().get(parentPos);
                // Starts from the new state, and the loop also sees this item already updated;
                // e.g. with categories A hidden and B just unchecked, nothing sets it true and the
                // parent is hidden.
                boolean visibleNews = isChecked;
                for(CategoryItem ch : newsItem.getChildList()){
                    if(ch.isVisible()) visibleNews = true;
                }
                if(!visibleNews){
                    // Collapse first so the child rows leave the list before the parent row is
                    // rebound as hidden.
                    adapter.collapseParent(parentPos);
                    newsItem.setVisible(false);
                    adapter.notifyParentChanged(parentPos);
                }
            }
        });
    }
}
