package calvinex.footballnews.navigation;

import android.support.annotation.Keep;

@Keep
public class CategoryItem {
    private String title;
    private String url;
    /**
     * A feed is listed as news; otherwise the url is a web page shown in a WebView.
     */
    private boolean isRss = true;
    private boolean isVisible = true;

    public CategoryItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRss() {
        return isRss;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
