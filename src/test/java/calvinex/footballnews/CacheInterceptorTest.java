package calvinex.footballnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvinex.footballnews.utils.Helper;
import calvinex.footballnews.utils.XMLItems;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Response;

/** Job 15: the feed client's cache interceptor, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorTest {

    @Test
    public void shortCacheOnlineAndTheCachedFeedOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // An hour old: past the online max-age of 60 s, well within the offline max-stale of 28 days.
        server.enqueue(new MockResponse().setBody(TestFeeds.sampleFeed()).addHeader("Age", "3600"));
        String url = server.url("/feed.xml").toString();

        Response<XMLItems> online = Helper.createRssCall(context, url).execute();
        assertEquals("public, max-age=60", online.headers().get("Cache-Control"));

        server.shutdown();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Response<XMLItems> offline = Helper.createRssCall(context, url).execute();
        assertEquals("public, only-if-cached, max-stale=2419200", offline.headers().get("Cache-Control"));
        assertEquals(3, offline.body().toRssDataList().size());
    }

    @Test
    public void twoFeedsLoadingAtOnceAreBothCachedForOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        // The first feed's body takes about a second, so the second call runs while it is still read.
        server.enqueue(new MockResponse().setBody(TestFeeds.sampleFeed()).throttleBody(128, 100, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody(TestFeeds.sampleFeed()));
        String first = server.url("/first.xml").toString();

        Thread firstTab = new Thread(() -> {
            try {
                Helper.createRssCall(context, first).execute();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        firstTab.start();
        server.takeRequest();
        Thread.sleep(200);
        assertEquals(200, Helper.createRssCall(context, server.url("/second.xml").toString()).execute().code());
        firstTab.join();

        server.shutdown();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Response<XMLItems> offline = Helper.createRssCall(context, first).execute();
        assertEquals(200, offline.code());
        assertEquals(3, offline.body().toRssDataList().size());
    }
}
