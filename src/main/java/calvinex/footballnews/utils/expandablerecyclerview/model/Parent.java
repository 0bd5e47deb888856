package calvinex.footballnews.utils.expandablerecyclerview.model;

/**
 * A parent item of the expandable list. On top of the library's parent it has a title, which the
 * adapter's filter matches against.
 *
 * @param <C> type of the children
 */
public interface Parent<C> extends com.bignerdranch.expandablerecyclerview.model.Parent<C> {

    String getParentTitle();
}
