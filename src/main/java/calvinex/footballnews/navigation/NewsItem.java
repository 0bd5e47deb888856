/*
 * Model of one news channel: a title, an icon string, a list of categories and a visibility flag.
 * It serves as the parent type of the expandable list, where getChildList exposes every category
 * so hidden ones can be checked again. The drawer instead uses getCategories, which returns only
 * the visible ones.
 */
package calvinex.footballnews.navigation;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import calvinex.footballnews.utils.expandablerecyclerview.model.Parent;

@Keep
public class NewsItem implements Parent<CategoryItem> {
    private String icon;
    private String title;
    private List<CategoryItem> categories;
    /**
     * Defaults to true, so items built by either constructor start visible.
     */
    private boolean isVisible = true;

    public NewsItem(){

    }

    public NewsItem(String title, List<CategoryItem> categories, String icon){
        this.icon = icon;
        this.title = title;
        this.categories = categories;
    }
    // For expandable recycler view
    @Override
    public List<CategoryItem> getChildList() {
        // Returns the stored list itself, hidden categories included, so the filter screen can
        // edit and re-enable them.
        return categories;
    }

    @Override
    public String getParentTitle() {
        return title;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every news item starts collapsed in the filter list.
        return false;
    }

    // To hide invisible category of news item from navigation drawer
    public List<CategoryItem> getCategories(){
        // A new list on each call, in the stored order; changing it does not change the stored
        // categories.
        List<CategoryItem> showCategories = new ArrayList<>();
        for(CategoryItem category : categories){
            if(category.isVisible()) showCategories.add(category);
        }
        return showCategories;
    }

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
