package calvinex.footballnews.result;

/**
 * Model for an RSS item or result
 */
public class ResultItem {
    /**
     * Read-only model: every field is set once by the constructor, and there are no setters.
     */
    private String itemId;
    private String subtitle;
    private String url;
    private String creator;
    private String title;
    private String category;
    private String author;
    private String pubDate;
    private String imageUrl;
    private String description;
    private String guid;
    private String genre;
    private String source;

    /**
     * Values are stored as given, with no null checks. All thirteen are Strings, so swapped
     * arguments still compile; callers must follow this exact order.
     */
    public ResultItem(String itemId, String subtitle, String url, String creator, String title, String category, String author,
                      String pubDate, String imageUrl, String description, String guid, String genre, String source) {
        this.itemId = itemId;
        this.subtitle = subtitle;
        this.url = url;
        this.creator = creator;
        this.title = title;
        this.category = category;
        this.author = author;
        this.pubDate = pubDate;
        this.imageUrl = imageUrl;
        this.description = description;
        this.guid = guid;
        this.genre = genre;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public String getCategory() {
        return category;
    }

    public String getCreator() {
        return creator;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGenre() {
        return genre;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public String getGuid() {
        return guid;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
