/*
 * Checks how XMLItems.toRssDataList turns parsed RSS into RssData: item order and link prefixing,
 * the image fallback chain, description trimming and cleaning, and date formatting. Each test
 * builds a small RSS string through parse and reads it with Simple XML's Persister. It then
 * compares one field of every item, in item order, via each.
 */
package calvinex.footballnews;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import calvinex.footballnews.utils.XMLItems;
import calvinex.footballnews.utils.XMLItems.RssData;

/** The rules of XMLItems.toRssDataList, read with the converter the app's feed client uses. */
@RunWith(RobolectricTestRunner.class)
public class XMLItemsTest {

    private static List<RssData> parse(String channel, String topLevelItems) throws Exception {
        // Items may sit inside channel or directly under rss, and the prefixed tags need these
        // namespaces declared.
        String xml = "<rss xmlns:media='http://search.yahoo.com/mrss/' xmlns:dc='http://purl.org/dc/elements/1.1/'"
                + " xmlns:itunes='http://www.itunes.com/dtds/podcast-1.0.dtd'"
                + " xmlns:content='http://purl.org/rss/1.0/modules/content/'>"
                + "<channel>" + channel + "</channel>" + topLevelItems + "</rss>";
        // The false argument turns off strict mode, so elements that XMLItems does not map are
        // skipped rather than failing the read.
        return new Persister().read(XMLItems.class, xml, false).toRssDataList();
    }

    private static List<String> each(List<RssData> items, Function<RssData, String> field) {
        return items.stream().map(field).collect(Collectors.toList());
    }

    @Test
    public void channelItemsThenTopLevelItemsAndATrustedChannelLinkPrefixesItemLinks() throws Exception {
        // Relative links under this channel link get it as a prefix, and top-level item C keeps
        // its absolute link. The other channel link in the last assertion leaves /x unchanged.
        List<RssData> items = parse("<link>https://www.salam-online.com</link>"
                        + "<item><title>A</title><link>/a</link></item><item><title>B</title><link>/b</link></item>",
                "<item><title>C</title><link>http://c.example/c</link></item>");

        assertEquals(List.of("A", "B", "C"), each(items, RssData::getTitle));
        assertEquals(List.of("https://www.salam-online.com/a", "https://www.salam-online.com/b", "http://c.example/c"),
                each(items, RssData::getUrl));
        assertEquals("/x", parse("<link>http://other.example</link><item><link>/x</link></item>", "").get(0).getUrl());
    }

    @Test
    public void imageFallsBackInOrder() throws Exception {
        String description = "<description><![CDATA[<p><img src='desc'>x</p>]]></description>";
        String content = "<media:content url='content'/>" + description;
        String enclosure = "<enclosure url='jpeg' type='image/jpeg'/><enclosure url='mp3' type='audio/mpeg'/>" + content;
        String href = "<itunes:image href='href'/>" + enclosure;
        String url = "<itunes:image href='href'><url>url</url></itunes:image>" + enclosure;
        String channel = "";
        // Each item drops the top image source of the one before. The expected list therefore
        // reads as the order: thumbnail, itunes:image url child, its href, the image enclosure
        // (the audio one is passed over), media:content, then the description's img.
        for (String item : new String[] {"<media:thumbnail url='thumb'/>" + url, url, href, enclosure, content, description}) {
            channel += "<item>" + item + "</item>";
        }

        assertEquals(List.of("thumb", "url", "href", "jpeg", "content", "desc"), each(parse(channel, ""), RssData::getImage));
    }

    @Test
    public void descriptionKeepsWholeParagraphsPast300CharsPrefersEncodedAndDropsScriptsAndImages() throws Exception {
        // a and b hold 150 letters each and c holds 10. The expectation keeps all three, replaces
        // the last paragraph with a <p>...</p> marker and takes content:encoded over the short
        // description.
        String a = "<p>" + "a".repeat(150) + "</p>", b = "<p>" + "b".repeat(150) + "</p>", c = "<p>cccccccccc</p>";
        List<RssData> items = parse("<item><description>short</description><content:encoded><![CDATA["
                        + a + b + c + "<p>dropped</p>]]></content:encoded></item>",
                "<item><description><![CDATA[<p>Hi<script>x()</script><img src='y.jpg'></p>]]></description></item>");

        assertEquals(List.of(a + b + c + "<p>...</p>", "<p>Hi</p>"), each(items, item -> {
            // The description comes back as an HTML document, so whitespace is stripped and only
            // the body's inner HTML is compared; 6 is the length of <body>.
            String html = item.getDescription().replaceAll("\\s", "");
            return html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
        }));
    }

    @Test
    public void publicationDateReformatsRfc822AndYearMonthAndLeavesOtherTextAlone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // In UTC, 14:30 at +0700 becomes 07:30, and the old zone is restored in finally for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals(List.of("Sat, 05 Mar 2016 | 07:30", "March 2016", "next week"), each(parse(
                    "<item><pubDate>Sat, 05 Mar 2016 14:30:00 +0700</pubDate></item>",
                    "<item><dc:date>2016-03</dc:date></item><item><dc:date>next week</dc:date></item>"),
                    RssData::getPublicationDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
