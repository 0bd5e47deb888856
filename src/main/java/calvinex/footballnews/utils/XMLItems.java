/*
 * Maps several XML feed shapes into one flat list of RssData, using Simple XML annotations. A
 * document may hold a channel of news items with media, content, itunes and dc extensions, and it
 * may also hold top-level items. Each top-level item either wraps a recordData/article head or
 * carries plain title, link, date and section fields. toRssDataList converts the channel items
 * first and the top-level items second, adding one RssData per item. For channel items it builds a
 * URL prefix from the channel title or link, shortens the description and picks the first image it
 * finds, adjusted for known hosts. Some RssData getters reshape their values each time they are
 * read.
 */
package calvinex.footballnews.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * With strict set to false, elements and attributes that no field maps are ignored instead of
 * failing the parse.
 */
@Root(strict = false)
public class XMLItems {
	/**
	 * Channel names compared with channel.title in toRssDataList to pick a base URL for item
	 * links.
	 */
	private final static String muslimahZoneName = "MuslimahZone";
	private final static String muslimahZoneUrl = "https://www.muslimahzone.com";
	private final static String kiblatName = "Kiblat";
	private final static String kiblatUrl = "https://www.kiblat.net";
	/**
	 * Channel links that become the item-link prefix when channel.link equals one of them exactly.
	 */
	private final static String[] trustedSourceUrls = new String[] {"https://www.salam-online.com", "http://www.muqawamah.net"};
	
	/**
	 * Null when the document has no channel, and toRssDataList then converts only the top-level
	 * items.
	 */
	@Element(name = "channel", data = true, required = false)
	public Channel channel;
	
	/**
	 * Item elements sitting directly under the root, listed inline without a wrapper element.
	 */
	@ElementList(name = "item", data = true, required = false, inline = true)
	private List<Item> items = new ArrayList<>();
	
	@Root(name = "channel", strict = false)
	public static class Channel {
		
		/**
		 * Read from the opensearch namespace. toRssDataList does not use it.
		 */
		@Path("totalResults")
		@Namespace(prefix = "opensearch")
		@Text(data = true, required = false)
		public int totalResults;
		
		@Path("title")
		@Text(data = true, required = false)
		private String title = "";
		
		@Path("link")
		@Text(data = true, required = false)
		private String link = "";

		@ElementList(name = "item", data = true, required = false, inline = true)
		private List<NewsItem> newsItems = new ArrayList<>();
	}
	
	/**
	 * toRssDataList tests these fields with isEmpty and iterates the lists, so each one starts as
	 * an empty value.
	 */
	@Root(name = "item", strict = false)
	private static class NewsItem {
		@Path("title")
		@Text(data = true, required = false)
		private String title = "";
		
		@Path("link")
		@Text(data = true, required = false)
		private String link = "";
		
		@Path("pubDate")
		@Text(data = true, required = false)
		private String pubDate = "";
		
		@Path("description")
		@Text(data = true, required = false)
		private String description = "";
		
		/**
		 * The content:encoded text. toRssDataList prefers it to description whenever it is
		 * non-empty.
		 */
		@Path(value = "encoded")
		@Namespace(prefix = "content")
		@Text(data = true, required = false)
		private String encodedContent = "";
		
		/**
		 * The image sources are tried in this order: first thumbnail, itunes image, a jpeg
		 * enclosure, first media content, then the first img inside the description.
		 */
		@ElementList(name = "thumbnail", data = true, required = false, inline = true)
		@Namespace(prefix = "media")
		private List<Thumbnail> thumbnails = new ArrayList<>();
		
		@ElementList(name = "content", data = true, required = false, inline = true)
		@Namespace(prefix = "media")
		private List<Content> contents = new ArrayList<>();
		
		@ElementList(name = "enclosure", data = true, required = false, inline = true)
		private List<Enclosure> enclosures = new ArrayList<>();

		@Element(name = "image", data = true, required = false)
		@Namespace(prefix = "itunes")
		private Image image;

		/**
		 * The dc:creator entries. toRssDataList passes this list to RssData by reference and does
		 * not copy it.
		 */
		@ElementList(name = "creator", entry = "creator", data = true, required = false, inline = true)
		@Namespace(prefix = "dc")
		private List<String> creators = new ArrayList<>();
	}
	
	@Root(name = "thumbnail", strict = false)
	private static class Thumbnail {
		@Attribute(name = "url", required = false)
		private String url = "";
	}
	
	@Root(name = "content", strict = false)
	private static class Content {
		@Attribute(name = "url", required = false)
		private String url = "";
	}
	
	@Root(name = "enclosure", strict = false)
	private static class Enclosure {
		@Attribute(name = "url", required = false)
		private String url = "";
		
		@Attribute(name = "type", required = false)
		private String type = "";		
	}
	
	/**
	 * The itunes image may carry an href attribute or a nested url element. toRssDataList prefers
	 * url when it is non-empty.
	 */
	@Root(name = "image", strict = false)
	private static class Image {
		@Attribute(name = "href", required = false)
		private String href = "";
		
		@Path("url")
		@Text(data = true, required = false)
		private String url = "";
	}
	
	/**
	 * A top-level item. When recordData is present, only its head fields are copied and the plain
	 * fields here are ignored.
	 */
	@Root(name = "item", strict = false)
	private static class Item {

		@Element(name = "recordData", data = true, required = false)
		@Namespace(prefix = "sru")
		private RecordData recordData;

		@Path("title")
		@Text(data = true, required = false)
		private String title = "";
		
		@Path("link")
		@Text(data = true, required = false)
		private String link = "";
		
		@Path("description")
		@Text(data = true, required = false)
		private String description = "";
		
		@Path("date")
		@Namespace(prefix = "dc")
		@Text(data = true, required = false)
		private String date = "";
		
		@Path("section")
		@Namespace(prefix = "slash")
		@Text(data = true, required = false)
		private String section = "";

	}
	
	/**
	 * toRssDataList reaches Head through recordData.message.article.head.
	 */
	@Root(name = "recordData", strict = false)
	private static class RecordData {
		@Element(name = "message", data = true, required = false)
		@Namespace(prefix = "pam")
		private Message message;
	}
	
	@Root(name = "article", strict = false)
	private static class Message {
		@Element(name = "article", data = true, required = false)
		@Namespace(prefix = "pam")
		private Article article;
	}
	
	@Root(name = "article", strict = false)
	private static class Article {
		@Element(name = "head", data = true, required = false)
		@Namespace(prefix = "xhtml")
		private Head head;
	}
	
	/**
	 * Each field is copied unchanged into the RssData field of the same name.
	 */
	@Root(name = "head", strict = false)
	private static class Head {
		@Path("identifier")
		@Namespace(prefix = "dc")
		@Text(data = true, required = false)
		private String identifier = "";
		
		@Path("title")
		@Namespace(prefix = "dc")
		@Text(data = true, required = false)
		private String title = "";
		
		@Path("productCode")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String productCode = "";
		
		@ElementList(name = "creator", entry = "creator", data = true, required = false, inline = true)
		@Namespace(prefix = "dc")
		private List<String> creators = new ArrayList<>();
		
		@Path("publicationName")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String publicationName = "";
		
		@Path("issn")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String issn = "";
		
		@Path("eIssn")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String eIssn = "";
		
		@Path("doi")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String doi = "";
		
		@Path("publisher")
		@Namespace(prefix = "dc")
		@Text(data = true, required = false)
		private String publisher = "";
		
		@Path("description")
		@Namespace(prefix = "dc")
		@Text(data = true, required = false)
		private String description = "";
		
		@Path("publicationDate")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String publicationDate = "";
		
		@Path("url")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String url = "";
		
		@Path("genre")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String genre = "";
		
		@Path("aggregationType")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String aggregationType = "";
		
		@Path("copyright")
		@Namespace(prefix = "prism")
		@Text(data = true, required = false)
		private String copyright = "";		
	}
	
	/**
	 * The flat result type. toRssDataList sets the private fields directly, which the enclosing
	 * class is allowed to do. getCreator, getDescription, getPublicationDate and getUrl compute
	 * their result on every call.
	 */
	public static class RssData {
		private String title = "", description = "", publicationDate = "", url = "", publicationName = "";
		private List<String> creators = new ArrayList<>();
		private String doi = "", issn = "", eIssn = "", publisher = "", copyright = "", genre = "", image = "";
		/**
		 * New entries are news, not ads; topAd tells an ad row's kind. Only the setters change
		 * these flags.
		 */
		private boolean ad = false, topAd = true;
		private String identifier = "", productCode = "", aggregationType = "";
		
		public String getAggregationType() { return aggregationType; }
		public String getCopyright() { return copyright; }
		/**
		 * Joins the creators with ", ". For example, A, B and C become "A, B, C". A null or empty
		 * list gives "".
		 */
		public String getCreator() {
			String str = "";
			
			if(creators != null && !creators.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for(ListIterator<String> it = creators.listIterator(); it.hasNext();) {
					it.next();
					sb.append(creators.get(it.previousIndex()));
					// After next(), previousIndex is the index just read, so the separator is
					// added unless that element is the last.
					if((it.previousIndex() + 1) != creators.size()) {
						sb.append(", ");
					}
				}
				str = sb.toString();
			}
			
			return str;
		}
		/**
		 * Parses the description as HTML on each call and returns the whole document's HTML,
		 * wrapper elements included. An empty description is returned as it is.
		 */
		public String getDescription() {
			if(!description.isEmpty()) {
				Document dom = Jsoup.parse(description);
				// The attribute selector matches a class value of exactly "embed-asset embed", not
				// elements that merely carry both classes among others.
				dom.select("div[class=embed-asset embed]").remove();
				dom.select("script,img").remove();
				return dom.html();
			}
			
			return description;
		}
		public String getDoi() { return doi; }	
		public String getEIssn() { return eIssn; }	
		public String getGenre() { return genre; }
		public String getIdentifier() { return identifier; }
		public String getImage() { return image; }
		public boolean isAd() { return ad; }
		public void setAd(boolean ad) { this.ad = ad; }	
		public boolean isTopAd() { return topAd; }
		public void setTopAd(boolean topAd) { this.topAd = topAd; }	
		public String getIssn() { return issn; }
		public String getProductCode() { return productCode; }
		/**
		 * Removes the space in " ," and then tries the four input patterns in order, each paired
		 * with the output pattern at the same index. A success replaces str, and the later
		 * patterns run on that new text. For example, a yyyy-MM-dd value becomes dd MMMM yyyy.
		 * Text that no pattern parses comes back with only the comma change.
		 */
		public String getPublicationDate() {
			if(!publicationDate.isEmpty()) {
				String str = publicationDate.replaceAll(" ,", ",");
				List<SimpleDateFormat> ins = new ArrayList<>();
				// The first two patterns are English day-and-month forms, one with a zone and one
				// without. Both map to the same output pattern, and kk reads hours 1 to 24.
				ins.add(new SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss Z", Locale.US));
				ins.add(new SimpleDateFormat("EEEE, dd MMMM yyyy kk:mm:ss", Locale.US));
				ins.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US));
				ins.add(new SimpleDateFormat("yyyy-MM", Locale.US));
				List<SimpleDateFormat> outs = new ArrayList<>();
				// Output uses the device locale, and SimpleDateFormat uses its default time zone,
				// so a parsed zone offset is shown converted to device time.
				outs.add(new SimpleDateFormat("EEE, dd MMM yyyy | HH:mm", Locale.getDefault()));
				outs.add(new SimpleDateFormat("EEE, dd MMM yyyy | HH:mm", Locale.getDefault()));
				outs.add(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()));
				outs.add(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()));
				for(int i = 0; i < ins.size(); i++) {
					try {
						Date date = ins.get(i).parse(str);
						str = outs.get(i).format(date);
					} catch (ParseException e) {
					}
				}
				return str;
			}
			
			return "";
		}
		public String getPublicationName() { return publicationName; }
		public String getPublisher() { return publisher; }	
		public String getTitle() { return title; }
		/**
		 * Jsoup's text() removes any tags, decodes entities such as "&amp;" to "&" and trims
		 * whitespace.
		 */
		public String getUrl() {
			Document dom = Jsoup.parse(url);
			return dom.text();
		}
		@Override
	    public String toString() {
			String str = "Title: " + getTitle() + "\n";
			str += "publicationDate: " + getPublicationDate() + "\n";
			str += "url: " + getUrl() + "\n";
			str += "image: " + getImage() + "\n";
			str += "publicationName: " + getPublicationName() + "\n";
			str += "creator: " + getCreator() + "\n";
			str += "doi: " + getDoi() + "\n";
			str += "issn: " + getIssn() + "\n";
			str += "eIssn: " + getEIssn() + "\n";
			str += "publisher: " + getPublisher() + "\n";
			str += "copyright: " + getCopyright() + "\n";
			str += "genre: " + getGenre() + "\n";
			str += "Description: " + getDescription() + "\n";
	        return str;
	    }
	}
	
	// Adjusts image URLs of known news hosts
	private static String normalizeImageUrl(String imageUrl) {
		// Only the first matching prefix applies. String.replace changes every occurrence in the
		// URL, not only the first.
		if(imageUrl.startsWith("http://images.detik.com")) {
			imageUrl += "?w=780&q=90";
		} else if(imageUrl.startsWith("https://img.okezone.com")) {
			imageUrl = imageUrl.replace("dynamic", "");
		} else if(imageUrl.startsWith("http://cdn2.tstatic.net")) {
			imageUrl = imageUrl.replace("thumbnails2", "images");
		} else if(imageUrl.startsWith("http://img.antaranews.com")) {
			imageUrl = imageUrl.replace("thumb", "ori");
		} else if(imageUrl.startsWith("http://photo.kontan.co.id")) {
			// Swaps the last five characters for "p.jpg", so "abc_s.jpg" becomes "abc_p.jpg".
			imageUrl = imageUrl.substring(0, imageUrl.length() - 5) + "p.jpg";
		} else if(imageUrl.startsWith("http://sidomi.com") || imageUrl.startsWith("http://www.hidayatullah.com")) {
			// Drops the last twelve characters before adding ".jpg", so "photo-150x150.jpg"
			// becomes "photo.jpg".
			imageUrl = imageUrl.substring(0, imageUrl.length() - 12) + ".jpg";
		} else if(imageUrl.startsWith("http://www.pikiran-rakyat.com")) {
			imageUrl = imageUrl.replace("thumbnail", "medium");
		}
		
		return imageUrl;
	}
	
	/**
	 * Channel items come first, then top-level items, each in document order.
	 */
	public List<RssData> toRssDataList() {
		List<RssData> rssDataList = new ArrayList<>();
		
		Log.d("INFO", "====================> CHANNEL : " + channel);
		if(channel != null) {
			//get news items
			for (NewsItem newsItem : channel.newsItems) {
				RssData rssData = new RssData();
				rssData.title = newsItem.title;
				rssData.publicationDate = newsItem.pubDate;
				rssData.creators = newsItem.creators;
				// A title containing the name, ignoring case, is enough here, while the next check
				// needs the whole title to match.
				if(channel.title.toLowerCase().contains(muslimahZoneName.toLowerCase())) {
					rssData.url = muslimahZoneUrl;
				}
				if(channel.title.toLowerCase().equals(kiblatName.toLowerCase())) {
					rssData.url = kiblatUrl;
				}
				// This check runs last, so a listed channel link overrides a prefix chosen from
				// the title.
				if(Arrays.asList(trustedSourceUrls).contains(channel.link)) {//jika berasal dari sumber terpercaya
					rssData.url = channel.link;
				}
				// When no rule matched, url is still "" and ends up as the bare item link.
				rssData.url += newsItem.link;
				rssData.description = newsItem.encodedContent.isEmpty() ? newsItem.description : newsItem.encodedContent;

				//pastikan description bisa terbaca sebagian
				Document dom = Jsoup.parse(rssData.description);
				Elements pElements = dom.select("p");
				if(!pElements.isEmpty()) {
					// Keeps whole paragraphs until the summed length of p.text() passes 300, then
					// adds "<p>...</p>". For example, lengths 120, 150 and 80 keep all three plus
					// the ellipsis. A description with no <p> is kept unchanged.
					int charCount = 0;
					String text = "";
					for(org.jsoup.nodes.Element p: pElements) {
						charCount += p.text().length();
						text += "<p>" + p.text() + "</p>";
						if(charCount > 300) {
							text += "<p>...</p>";
							break;
						}
					}
					rssData.description = text;
				}
				
				// A new RssData starts with image "", so the first thumbnail is always taken when
				// one exists.
				if(rssData.image.isEmpty() && !newsItem.thumbnails.isEmpty()) {
					rssData.image = newsItem.thumbnails.get(0).url;
				}
				
				if(rssData.image.isEmpty()) {
					rssData.image = newsItem.image != null ? (!newsItem.image.url.isEmpty() ? newsItem.image.url : newsItem.image.href) : "";
				}
				
				if(rssData.image.isEmpty() && newsItem.enclosures != null && !newsItem.enclosures.isEmpty()) {
					//picture ada dalam enclosure
					for(ListIterator<Enclosure> it = newsItem.enclosures.listIterator(); it.hasNext();) {
						it.next();
						Enclosure enclosure = newsItem.enclosures.get(it.previousIndex());
						String type = enclosure.type;
						if(type.equals("image/jpeg") || type.equals("image/jpg")) {
							rssData.image = enclosure.url;
						}
					}
				}
				
				if(rssData.image.isEmpty()) {
					rssData.image = !newsItem.contents.isEmpty() ? newsItem.contents.get(0).url : "";
				}
				
				Elements imgsElements = dom.select("img");
				if(rssData.image.isEmpty() && !imgsElements.isEmpty()) {
					// The raw src attribute is used, so a relative path stays relative.
					rssData.image = imgsElements.get(0).attr("src");
				}

				// Only a non-empty image is passed on for host-specific adjustment.
				if(!rssData.image.isEmpty()) {
					rssData.image = normalizeImageUrl(rssData.image);
				}
								
				rssDataList.add(rssData);
			}
		}

		//get RecordData items
		for(Item item : items) {
			RssData rssData = new RssData();	
			if(item.recordData != null) {
				Head head = item.recordData.message.article.head;
				rssData.identifier = head.identifier;
				rssData.title = head.title;
				rssData.productCode = head.productCode;
				// Shares the head's list by reference, as with channel items.
				rssData.creators = head.creators;
				rssData.publicationName = head.publicationName;
				rssData.issn = head.issn;
				rssData.eIssn = head.eIssn;
				rssData.doi = head.doi;
				rssData.publisher = head.publisher;
				rssData.description = head.description;
				rssData.publicationDate = head.publicationDate;
				rssData.genre = head.genre;
				rssData.aggregationType = head.aggregationType;
				rssData.copyright = head.copyright;
				rssData.url = head.url;
			} else {
				rssData.title = item.title;
				rssData.url = item.link;
				rssData.publicationDate = item.date;
				rssData.description = item.description;
				rssData.genre = item.section;
			}
			rssDataList.add(rssData);
		}

		return rssDataList;
	}
}
