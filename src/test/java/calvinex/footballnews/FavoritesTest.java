/*
 * Robolectric tests for favorites: saving from the details screen, listing and opening saved rows
 * in FavoriteActivity, deleting a long-press selection after a confirm dialog, and the
 * FavDbAdapter calls beneath them. One adapter, opened on the application context when the test is
 * constructed, seeds rows directly, and those rows are listed beside the one saved through the
 * details screen. Helpers build ResultItem rows from a title and description, hold a touch long
 * enough to count as a long press, and answer the delete dialog.
 */
package calvinex.footballnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;
import calvinex.footballnews.favorite.*;
import calvinex.footballnews.result.ResultItem;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: favorites, and the database rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * insert returns the new row id, which fetch and deleteRows take.
     */
    private final FavDbAdapter db = new FavDbAdapter(context).open();

    @Test
    public void favoriteSavedFromDetailsIsListedAndOpensAsSaved() {
        Intent saved = TestFeeds.detailsIntent(context, "http://localhost/img/derby.jpg");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, saved).setup().get();
        boolean alt = details.findViewById(R.id.footerAlt).getVisibility() == View.VISIBLE;
        details.findViewById(alt ? R.id.btnfavoriteAlt : R.id.btnfavorite).performClick();
        // Inserted after the UI save, so it is listed second.
        db.insert(item("Injuries", ""));

        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        // The favorite menu item starts FavoriteActivity; the test builds that screen from the
        // captured intent.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView list = favorites.findViewById(R.id.list);
        assertEquals("[Late winner settles the derby, Injuries]", TestFeeds.texts(list, R.id.tvTitle).toString());
        assertEquals(saved.getStringExtra("pubdate"), TestFeeds.texts(list, R.id.tvDate).get(0));
        // The row saved from the details screen reopens DetailsActivity with every extra of the
        // original intent, compared key by key.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        for (String key : saved.getExtras().keySet()) {
            assertEquals(key, saved.getStringExtra(key), opened.getStringExtra(key));
        }
        // The directly inserted row instead opens its link, which item builds from the title.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("http://localhost/Injuries", TestFeeds.nextViewedLink(favorites));
    }

    @Test
    public void longPressSelectionIsDeletedOnlyAfterConfirming() {
        db.insert(item("One", "<p>One</p>"));
        db.insert(item("Two", "<p>Two</p>"));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favorites.findViewById(R.id.list);
        longPress(list, 1);
        // The long press alone checks the pressed row.
        assertEquals(1, list.getCheckedItemCount());
        answerDelete(favorites, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog keeps both rows.
        assertEquals(2, list.getAdapter().getCount());

        longPress(list, 0);
        ((CheckBox) favorites.findViewById(R.id.checkAll)).setChecked(true);
        assertEquals(2, list.getCheckedItemCount());
        answerDelete(favorites, DialogInterface.BUTTON_POSITIVE);
        // The sum is zero only if both the list and the database are empty, since neither count is
        // negative.
        assertEquals(0, list.getAdapter().getCount() + db.fetchAll().getCount());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.emptyHolder).getVisibility());
    }

    @Test
    public void dbFindsEqualItemsAndDeletesSeveralRows() {
        ResultItem one = item("One", "<p>One</p>");
        assertTrue(db.notExists(one));
        long first = db.insert(one);
        assertFalse(db.notExists(one));
        // An item that differs only in its description is reported as absent, so the match takes
        // the description into account.
        assertTrue(db.notExists(item("One", "<p>Other</p>")));
        long second = db.insert(item("Two", ""));
        // deleteRows returns true when the given ids, here the first row and a third inserted
        // inline, are removed together.
        assertTrue(db.deleteRows(new long[] {first, db.insert(item("Three", ""))}));
        assertEquals(1, db.fetchAll().getCount());
        // Column 1 of the fetched row holds the title.
        assertEquals("Two", db.fetch(second).getString(1));
        // Deleting an id that is already gone returns false.
        assertFalse(db.deleteRows(new long[] {first}));
    }

    private static ResultItem item(String title, String description) {
        // The second argument is the link, the title appended to a fixed local prefix; channel and
        // category are Sample and Latest and the remaining fields are empty.
        return new ResultItem(title, "http://localhost/" + title, "Fri, 11 Dec", description, "", "", "", "", "", "", "Sample", "Latest", "");
    }

    /** Holds a finger on the row until the list takes it as a long press. */
    private static void longPress(ListView list, int position) {
        // A point 10 px in and 5 px below the row's top lands inside that row.
        float y = list.getChildAt(position).getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // A second of main-looper time while the finger is down passes the long-press timeout, so
        // selection starts before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void answerDelete(FavoriteActivity activity, int button) {
        // The clear button opens the confirm dialog answered on the next line.
        activity.findViewById(R.id.clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work queued by the answer before the caller checks counts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
