package calvinex.footballnews;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the app: MainActivity under Robolectric (the host), its saved channel list pointed at
 * stubs/sample-feed.xml served on this machine, and prints what the first screen shows.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MockWebServer server = TestFeeds.serve(TestFeeds.sampleFeed());
        String feed = server.url("/feed.xml").toString();
        TestFeeds.saveChannels(RuntimeEnvironment.getApplication(),
                TestFeeds.channel("Sample Football", TestFeeds.category("Latest", feed, true),
                        TestFeeds.category("Cups", feed, true)),
                TestFeeds.channel("Sample Weekend", TestFeeds.category("Results", feed, true)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.viewpager).findViewById(R.id.list);
        TestFeeds.waitFor(() -> list.getChildCount() > 0);

        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        System.out.println("Drawer:");
        printTexts((RecyclerView) activity.findViewById(R.id.drawer_list), R.id.tv_NavTitle);
        System.out.println("Tabs:");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? "  (selected)" : ""));
        }
        System.out.println("News:");
        printTexts(list, R.id.tvTitle);
        server.shutdown();
        assertTrue(list.getChildCount() > 0);
    }

    private static void printTexts(RecyclerView list, int textId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                System.out.println("  " + ((TextView) text).getText());
            }
        }
    }
}
