package calvinex.footballnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import calvinex.footballnews.favorite.FavoriteActivity;
import calvinex.footballnews.filterchannel.FilterActivity;
import calvinex.footballnews.settings.SettingsActivity;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

/** Job 14: back from each screen counts under its key and shows the interstitial every Nth time. */
@RunWith(RobolectricTestRunner.class)
public class BackInterstitialTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AtomicInteger shown;

    @Test
    public void backShowsInterstitialExactlyOnTheNthTimePerScreen() {
        shown = TestFeeds.countShownInterstitials(context);
        pressBack("count_back_details", 15, () -> Robolectric.buildActivity(DetailsActivity.class,
                TestFeeds.detailsIntent(context, "")).setup().get().onBackPressed());
        pressBack("count_back_about", 2, () -> {
            SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            host.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("about")).getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        });
        pressBack("count_back_favorite_page", 5, () -> Robolectric.buildActivity(FavoriteActivity.class).setup().get().onBackPressed());
        pressBack("count_back_filter_channel", 3, () -> Robolectric.buildActivity(FilterActivity.class).setup().get().onBackPressed());
        pressBack("count_back_settings", 3, () -> Robolectric.buildActivity(SettingsActivity.class).setup().get().onBackPressed());
    }

    private void pressBack(String key, int n, Runnable back) {
        int before = shown.get();
        for (int i = 1; i <= n; i++) {
            back.run();
            assertEquals(key + " back " + i, i == n ? before + 1 : before, shown.get());
        }
        assertEquals(key, n, PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0));
    }
}
