/*
 * Robolectric tests for one RSS tab of the main screen, its feed served by MockWebServer. Each
 * test saves one channel with one category pointing at the server, builds MainActivity and waits
 * with TestFeeds.waitFor until the tab's list, empty view or snackbar reflects the loaded feed.
 * Rows are read through view holders and the snackbar through the decor view, and the main looper
 * is advanced by hand for scrolls and tab reselection. The server, when one was started, is shut
 * down after each test.
 */
package calvinex.footballnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/** Job 2: a tab in RSS mode, its feed served by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private MockWebServer server;
    private MainActivity activity;
    private RecyclerView list;

    @After
    public void stop() throws Exception {
        // server is null only if a test failed before serve ran.
        if (server != null) server.shutdown();
    }

    /** n dated items, each with an image that never loads. */
    private static String feed(int n) {
        // Builds n items titled News 1 to News n, all with the same pubDate and an enclosure no
        // test ever loads; n of 0 yields a channel with no items.
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            items.append("<item><title>News ").append(i).append("</title><pubDate>Sat, 12 Dec 2026 17:30:00 +0000</pubDate>"
                    + "<enclosure url='file:///android_asset/none.jpg' type='image/jpeg'/></item>");
        }
        return "<rss><channel><title>Football</title>" + items + "</channel></rss>";
    }

    private void start(String url) {
        // Replaces the saved channels with a single channel holding one category at url, so the
        // view pager shows one tab.
        TestFeeds.saveChannels(RuntimeEnvironment.getApplication(),
                TestFeeds.channel("Football", TestFeeds.category("Latest", url, true)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is looked up inside the view pager.
        list = activity.findViewById(R.id.viewpager).findViewById(R.id.list);
    }

    private void serve(String body, String path) throws Exception {
        server = TestFeeds.serve(body);
        start(server.url(path).toString());
    }

    private View row(int position) {
        // Only laid-out positions have a view holder; an off-screen position gives null here and a
        // NullPointerException on itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private TextView snackbar() {
        // Null while no snackbar is showing, which the tests use both to assert absence and to
        // wait for one.
        return activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTitlesDatesImagesAndAnAdRowAtIndexTwo() throws Exception {
        serve(feed(3), "/news.xml");
        // Four children means the three items and the ad row have been laid out.
        TestFeeds.waitFor(() -> list.getChildCount() >= 4);

        assertEquals(5, list.getAdapter().getItemCount()); // 3 items, 1 ad, the footer
        assertEquals("News 1", text(0, R.id.tvTitle));
        // Position 2 holds the ad, so the third item moves to position 3.
        assertNotNull(row(2).findViewById(R.id.adView));
        assertEquals("News 3", text(3, R.id.tvTitle));
        assertTrue(text(0, R.id.tvDate).contains("Dec 2026 | "));
        // The image never loads, so its placeholder stays visible.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.relPlaceholder).getVisibility());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyViewAndAFailedLoadAlsoASnackbar() throws Exception {
        serve(feed(0), "/empty.xml");
        TestFeeds.waitFor(() -> activity.findViewById(R.id.emptyHolder).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHolder).getVisibility());
        // An empty feed gets neither an ad nor a footer, and no snackbar because loading did not
        // fail.
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(snackbar());

        // After shutdown the same server address refuses connections, so a fresh activity fails
        // its load, keeps the empty view and shows a snackbar with a non-empty message.
        server.shutdown();
        start(server.url("/gone.xml").toString());
        TestFeeds.waitFor(() -> snackbar() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyHolder).getVisibility());
        assertFalse(snackbar().getText().toString().isEmpty());
    }

    @Test
    public void pullToRefreshReplacesTheList() throws Exception {
        serve(feed(3), "/refresh.xml");
        TestFeeds.waitFor(() -> list.getChildCount() >= 4);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshlayout);

        // What a pull does once its spinner animation ends, which Robolectric never draws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private support library field reached by reflection; if it is renamed,
        // getDeclaredField throws.
        listener.setAccessible(true);
        // Set first so the wait below sees refreshing switched off when the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestFeeds.waitFor(() -> !refresh.isRefreshing());

        assertFalse(refresh.isRefreshing());
        // The count is still 5, not 10, so the reload replaced the rows instead of appending.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingTogglesTheFabAndReselectingTheTabGoesBackToTheTop() throws Exception {
        // Thirty items make the list long enough to scroll.
        serve(feed(30), "/long.xml");
        TestFeeds.waitFor(() -> list.getChildCount() > 0);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();

        list.scrollBy(0, 1500);
        idle(1000);
        // Scrolling down hides the static channel FAB; a short scroll back up shows it again while
        // the list is not yet at the top.
        assertEquals(View.GONE, MainActivity.fabSelectChannel.getVisibility());
        list.scrollBy(0, -100);
        idle(1000);
        assertEquals(View.VISIBLE, MainActivity.fabSelectChannel.getVisibility());
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Selecting the already selected tab is a reselect, which must return the list to position
        // 0.
        tabs.getTabAt(tabs.getSelectedTabPosition()).select();
        idle(100);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }
}
