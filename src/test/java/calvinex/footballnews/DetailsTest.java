/*
 * Robolectric tests for the article details screen, each building DetailsActivity from an intent
 * made by TestFeeds.detailsIntent and reading back the views it fills from the extras. The first
 * test reopens the screen until both footer variants have appeared, and drives open, favorite,
 * share and home through whichever footer is showing. The second checks the collapsing image
 * header, the link span in the description, and the plain toolbar once the showImage preference is
 * off.
 */
package calvinex.footballnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import calvinex.footballnews.utils.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

/** Job 4: the details screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared intent whose title, url and description extras the share assertion reads back; the
     * image variant is built separately where it is needed.
     */
    private final Intent intent = TestFeeds.detailsIntent(context, "");
    private DetailsActivity activity;

    @Test
    public void showsArticleAndEachFooterOpensFavoritesAndShares() {
        // Holds the alt flag of each footer seen; size 2 means both the standard and the
        // alternative footer were exercised.
        Set<Boolean> footersUsed = new HashSet<>();
        // The footer is chosen at random: open the screen until both have been used.
        for (int i = 0; i < 40 && footersUsed.size() < 2; i++) {
            // Dropped on every pass so the first favorite click again reports an addition rather
            // than a duplicate.
            context.deleteDatabase("examplestudio_db");
            activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
            assertEquals("Late winner settles the derby", text(R.id.tv_title));
            assertEquals("Sat, 12 Dec 2026 | 17:30", text(R.id.tv_date));
            assertEquals("By Sam Reporter", text(R.id.tv_creator));
            assertEquals("Sample Football - Latest", activity.getSupportActionBar().getTitle());
            // Exactly one footer must show: alt is true for footerAlt, and the next assertion
            // fails if both or neither are visible.
            boolean alt = activity.findViewById(R.id.footerAlt).getVisibility() == View.VISIBLE;
            assertNotEquals(alt, activity.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
            footersUsed.add(alt);

            // Button ids come from the visible footer so each click reaches a shown view.
            activity.findViewById(alt ? R.id.btnopenAlt : R.id.btnopen).performClick();
            assertEquals("http://localhost/news/derby", TestFeeds.nextViewedLink(activity));
            View favorite = activity.findViewById(alt ? R.id.btnfavoriteAlt : R.id.btnfavorite);
            favorite.performClick();
            // Runs the posted work so the snackbar exists before its text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Added to favorites", text(android.support.design.R.id.snackbar_text));
            favorite.performClick();
            // The second click on the same article must be seen as a duplicate; advancing a second
            // lets its snackbar show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("Already in favorites", text(android.support.design.R.id.snackbar_text));

            activity.findViewById(alt ? R.id.btnshareAlt : R.id.btnshare).performClick();
            // Share starts a chooser whose wrapped EXTRA_INTENT carries text from
            // Helper.buildShareText, built from the intent's extras plus the app's store page.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Helper.buildShareText(intent.getStringExtra("title"), intent.getStringExtra("url"),
                            intent.getStringExtra("description"), "http://play.google.com/store/apps/details?id=calvinex.footballnews"),
                    ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
            // The home item must finish the screen.
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());
        }
        // The loop is capped at forty passes and fails here only if one footer never appeared in
        // them.
        assertEquals(2, footersUsed.size());
    }

    @Test
    public void imageHeaderOnlyWhenImagesAreOnAndDescriptionLinkOpensCustomTab() {
        Intent withImage = TestFeeds.detailsIntent(context, "http://localhost/img/derby.jpg");
        activity = Robolectric.buildActivity(DetailsActivity.class, withImage).setup().get();
        CollapsingToolbarLayout collapsing = activity.findViewById(R.id.collapsing_toolbar);
        // With an image URL the collapsing toolbar shows, and both it and the action bar carry the
        // channel and category title.
        assertEquals(View.VISIBLE, collapsing.getVisibility());
        assertEquals("Sample Football - Latest", collapsing.getTitle());
        assertEquals("Sample Football - Latest", activity.getSupportActionBar().getTitle());

        TextView description = activity.findViewById(R.id.description);
        // Collects every URLSpan over the whole description; exactly one is expected, and it must
        // be the CustomTabsURLSpan subclass so its click is routed as a viewed link.
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        assertTrue(links.length == 1 && links[0] instanceof CustomTabsURLSpan);
        links[0].onClick(description);
        assertEquals("http://localhost/news/derby/report", TestFeeds.nextViewedLink(activity));

        // commit writes synchronously, so the next build already reads images as off and falls
        // back to the toolbar without an image.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("showImage", false).commit();
        activity = Robolectric.buildActivity(DetailsActivity.class, withImage).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarNoImg).getVisibility());
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // current screen lacks it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
