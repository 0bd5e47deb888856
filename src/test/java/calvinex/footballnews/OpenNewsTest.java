/*
 * Drives MainActivity against one channel served by a local MockWebServer and checks what tapping
 * news rows does. The first tap on the derby row starts DetailsActivity with the row's title,
 * link, channel and category. The next three taps on the injury row view its link, and the fifth
 * tap shows the interstitial.
 */
package calvinex.footballnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Job 3: opening a news row of the feed list. */
@RunWith(RobolectricTestRunner.class)
public class OpenNewsTest {

    @Test
    public void rowOpensDetailsOrCustomTabAndEveryFifthClickShowsInterstitial() throws Exception {
        MockWebServer server = TestFeeds.serve(TestFeeds.sampleFeed());
        TestFeeds.saveChannels(RuntimeEnvironment.getApplication(), TestFeeds.channel("Sample Football",
                TestFeeds.category("Latest", server.url("/feed.xml").toString(), true)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.viewpager).findViewById(R.id.list);
        // The feed arrives over the network, so this idles the looper for up to about 4 s (400
        // rounds of 10 ms) until rows exist.
        TestFeeds.waitFor(() -> list.getChildCount() > 0);
        AtomicInteger shown = TestFeeds.countShownInterstitials(activity);

        click(list, "Late winner settles the derby");
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Late winner settles the derby http://localhost/news/derby Sample Football Latest",
                String.join(" ", details.getStringExtra("title"), details.getStringExtra("url"),
                        details.getStringExtra("publisher"), details.getStringExtra("genre")));
        for (int click = 2; click <= 4; click++) {
            click(list, "Injury update before the weekend");
            assertEquals("http://localhost/news/injuries", TestFeeds.nextViewedLink(activity));
        }
        assertEquals(0, shown.get());
        click(list, "Late winner settles the derby");
        assertEquals(1, shown.get());
        // Each getNextStartedActivity call removes the intent it returns, so null here means the
        // fifth click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.shutdown();
    }

    private static void click(RecyclerView list, String title) {
        // indexOf gives -1 for a title that no child shows, and getChildAt(-1) returns null, so a
        // missing row fails with a NullPointerException.
        list.getChildAt(TestFeeds.texts(list, R.id.tvTitle).indexOf(title)).performClick();
    }
}
