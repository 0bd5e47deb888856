/*
 * Robolectric tests for FilterActivity, where channels and their categories are checked, searched
 * and expanded, and for how its saved choices reach MainActivity's drawer. Before each test three
 * channels are saved, two of them with two categories, and the filter's RecyclerView is read
 * through helpers that idle the main looper and map row titles to child views. Rows are matched by
 * title, so a row must be laid out before it can be clicked.
 */
package calvinex.footballnews;

import static calvinex.footballnews.TestFeeds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import calvinex.footballnews.filterchannel.FilterActivity;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.utils.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** Job 7: hiding channels and categories, searching channels, and the drawer on return. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Kept so a test can pause the filter screen and then read back the choices it saved.
     */
    private ActivityController<FilterActivity> filter;

    @Before
    public void saveThreeChannels() {
        // Every category points at the same feed; only titles and checks matter here.
        String feed = "http://localhost/feed.xml";
        saveChannels(RuntimeEnvironment.getApplication(),
                channel("Sample Football", category("Latest", feed, true), category("Cups", feed, true)),
                channel("Sample Weekend", category("Results", feed, true)),
                channel("Cup Nights", category("Draws", feed, true), category("Finals", feed, true)));
    }

    private RecyclerView openFilter(Intent intent) {
        filter = Robolectric.buildActivity(FilterActivity.class, intent).setup();
        return filter.get().findViewById(R.id.rv_news);
    }

    @Test
    public void uncheckedChannelsAndCategoriesAreSavedAndLeaveTheDrawer() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The FAB starts the filter screen, and the main screen is paused while the filter is in
        // front so the later resume acts as a return.
        main.get().findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();

        RecyclerView rows = openFilter(intent);
        assertEquals("[Sample Football, Sample Weekend, Cup Nights]", titles(rows).toString());
        // Unchecking Sample Weekend hides it; clicking Sample Football expands it so Cups gets a
        // row to uncheck.
        checkBox(rows, "Sample Weekend").performClick();
        row(rows, "Sample Football").performClick();
        checkBox(rows, "Cups").performClick();
        filter.pause();

        List<NewsItem> saved = Helper.getVisibleNewsItems(filter.get(), true);
        // Sample Football keeps only Latest, while Sample Weekend stays in the saved list as
        // hidden and without categories.
        assertEquals(1, saved.get(0).getCategories().size());
        assertEquals("Latest", saved.get(0).getCategories().get(0).getTitle());
        assertTrue(!saved.get(1).isVisible() && saved.get(1).getCategories().isEmpty());
        main.resume();
        RecyclerView drawer = main.get().findViewById(R.id.drawer_list);
        // Three children are the header plus the two channels still visible.
        waitFor(() -> drawer.getChildCount() == 3);
        // The drawer's header has no title.
        assertEquals("[null, Sample Football, Cup Nights]", texts(drawer, R.id.tv_NavTitle).toString());
    }

    @Test
    public void searchKeepsChannelsWhoseTitleContainsTheTextIgnoringCase() throws Exception {
        // A null intent opens the filter screen directly.
        RecyclerView rows = openFilter(null);
        EditText search = filter.get().findViewById(R.id.et_filter);
        View empty = filter.get().findViewById(R.id.tv_empty);
        search.setText("no such channel");
        // Filtering is applied later, so wait for both the empty view and zero rows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && rows.getChildCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, rows.getChildCount());

        // Only Sample Football contains FOOT when case is ignored.
        search.setText("FOOT");
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("[Sample Football]", titles(rows).toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void searchFieldReportsTheKeyboardHiddenWhenBackLeavesIt() {
        openFilter(null);
        MyEditText search = filter.get().findViewById(R.id.et_filter);
        List<Boolean> shown = new ArrayList<>();
        // Records each keyboard state the field reports.
        search.setOnKeyboardListener((field, state) -> shown.add(state));
        search.requestFocus();
        search.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Focusing and then pressing back is expected to report hidden exactly twice.
        assertEquals(Arrays.asList(false, false), shown);
    }

    @Test
    public void onlyChannelsWithSeveralCategoriesExpand() {
        RecyclerView rows = openFilter(null);
        row(rows, "Sample Weekend").performClick();
        // A channel with one category does not expand, so the row count stays at 3.
        assertEquals(3, titles(rows).size());

        row(rows, "Cup Nights").performClick();
        // Expanded categories are listed right after their channel.
        assertEquals("[Sample Football, Sample Weekend, Cup Nights, Draws, Finals]", titles(rows).toString());
        // Unchecking its last category hides the channel and folds it up.
        checkBox(rows, "Draws").performClick();
        checkBox(rows, "Finals").performClick();
        assertEquals(3, titles(rows).size());
        // The channel's own checkbox ends unchecked as well.
        assertFalse(checkBox(rows, "Cup Nights").isChecked());
    }

    private static List<String> titles(RecyclerView rows) {
        // Runs pending adapter updates so the titles read match the rows now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(rows, R.id.tv_title);
    }

    private static View row(RecyclerView rows, String title) {
        // A missing title gives index -1, getChildAt then returns null, and the caller fails with
        // a NullPointerException.
        return rows.getChildAt(titles(rows).indexOf(title));
    }

    private static CheckBox checkBox(RecyclerView rows, String title) {
        return row(rows, title).findViewById(R.id.cb_title);
    }
}
