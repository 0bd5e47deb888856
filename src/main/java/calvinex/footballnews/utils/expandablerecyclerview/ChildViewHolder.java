package calvinex.footballnews.utils.expandablerecyclerview;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Holder for a child row. Everything, such as {@code getParentAdapterPosition()}, comes from the
 * library's holder.
 *
 * @param <C> type of the child
 */
public class ChildViewHolder<C> extends com.bignerdranch.expandablerecyclerview.ChildViewHolder<C> {

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
