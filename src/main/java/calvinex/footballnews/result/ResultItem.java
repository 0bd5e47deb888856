/*
 * Holds one feed or search result as plain strings. The constructor sets every field once with no
 * checks, so any field may be null, and the class has only getters.
 */
package calvinex.footballnews.result;

/**
 * Model for an RSS item or result
 */
public class ResultItem {
    private String pubname;
    private String doi;
    private String url;
    private String creator;
    private String title;
    private String issn;
    private String eissn;
    private String pubDate;
    private String imageUrl;
    private String description;
    private String publisher;
    private String genre;
    private String copyright;

    public ResultItem(String title, String url, String pubDate, String description, String imageUrl, String creator, String pubname,
                      String doi, String issn, String eissn, String publisher, String genre, String copyright) {
        this.pubname = pubname;
        this.doi = doi;
        this.url = url;
        this.creator = creator;
        this.title = title;
        this.issn = issn;
        this.eissn = eissn;
        this.pubDate = pubDate;
        this.imageUrl = imageUrl;
        this.description = description;
        this.publisher = publisher;
        this.genre = genre;
        this.copyright = copyright;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getIssn() {
        return issn;
    }

    public String getCreator() {
        return creator;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the imageUrl passed to the constructor.
     */
    public String getImage() {
        return imageUrl;
    }

    public String getGenre() {
        return genre;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the pubDate field.
     */
    public String getPubdate() {
        return pubDate;
    }

    public String getUrl() {
        return url;
    }

    public String getEissn() {
        return eissn;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPubname() {
        return pubname;
    }

    public String getDoi() {
        return doi;
    }
}
