/*
 * Robolectric tests for MainActivity and the screens and dialogs it opens: the offline first
 * start, drawer and tabs, interstitial counting, the settings round trip, the about sheet, rate
 * and other dialogs, and the Facebook page and invite menu items. Before each test a MockWebServer
 * serves TestFeeds.sampleFeed and three channels are saved: First with two visible categories and
 * one hidden, an invisible Off, and Second with one category. start builds the activity, hooks an
 * interstitial counter and waits for the drawer to fill. Dialog helpers wait with
 * TestFeeds.waitFor0 and then read the fragment tagged dialog.
 */
package calvinex.footballnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import calvinex.footballnews.dialog.MyDialogFragment;
import calvinex.footballnews.settings.SettingsActivity;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /**
     * Set by start; tests that build the activity themselves leave it unused.
     */
    private AtomicInteger interstitialsShown;

    @Before
    public void serveFeed() throws Exception {
        server = TestFeeds.serve(TestFeeds.sampleFeed());
        String feed = server.url("/feed.xml").toString();
        // Raw JSON adds a hidden category under First and a hidden channel with no categories;
        // neither may appear in the tabs or the drawer.
        TestFeeds.saveChannels(context,
                TestFeeds.channel("First", TestFeeds.category("Latest", feed, true),
                        TestFeeds.category("Cups", feed, true),
                        "{\"title\":\"Hidden\",\"url\":\"" + feed + "\",\"isRss\":true,\"isVisible\":false}"),
                "{\"icon\":\"\",\"title\":\"Off\",\"isVisible\":false,\"categories\":[]}",
                TestFeeds.channel("Second", TestFeeds.category("Results", feed, true)));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        interstitialsShown = TestFeeds.countShownInterstitials(activity);
        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        // The drawer fills after setup returns, so wait until it has rows.
        TestFeeds.waitFor(() -> drawer.getChildCount() > 0);
        return activity;
    }

    private static String tabs(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Produces text such as Latest* Cups: each tab's text, a star after the selected one,
            // joined by spaces with the trailing space trimmed.
            text.append(tabs.getTabAt(i).getText()).append(i == tabs.getSelectedTabPosition() ? "*" : "").append(' ');
        }
        return text.toString().trim();
    }

    private static AlertDialog dialog(MainActivity activity) {
        // Waits first so a dialog shown by the previous click is attached before its fragment is
        // looked up.
        TestFeeds.waitFor0();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void firstStartOfflineSavesTheBundledChannelsAndShowsTheConnectionDialog() {
        // Clearing keyselected makes this look like a first start.
        context.getSharedPreferences("keyselected", Context.MODE_PRIVATE).edit().clear().commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Only onCreate runs, which must already save the bundled channels and show the dialog.
        Robolectric.buildActivity(MainActivity.class).create();

        String saved = context.getSharedPreferences("keyselected", Context.MODE_PRIVATE).getString("keyselected", "");
        // The saved string doubles as the failure message so a mismatch shows what was stored.
        assertTrue(saved, saved.contains("BBC Sport") && saved.contains("scores-fixtures"));
        assertEquals(context.getString(R.string.dialog_internet_title), title((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void startShowsVisibleChannelsInTheDrawerAndTheFirstOnesCategoriesAsTabs() throws Exception {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.viewpager).findViewById(R.id.list);
        TestFeeds.waitFor(() -> list.getChildCount() > 0);

        assertEquals("First", activity.getSupportActionBar().getTitle());
        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        // Three rows are the header, First and Second; Off stays out.
        assertEquals(3, drawer.getAdapter().getItemCount());
        assertEquals("Second", ((TextView) drawer.getChildAt(2).findViewById(R.id.tv_NavTitle)).getText().toString());
        // The hidden category gets no tab, and the first tab starts selected.
        assertEquals("Latest* Cups", tabs(activity));
        assertEquals("Late winner settles the derby",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void pickingAChannelClosesTheDrawerShowsItsCategoriesAndEveryThirdPickAnInterstitial() throws Exception {
        MainActivity activity = start();
        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        for (int pick = 1; pick <= 3; pick++) {
            activity.getDrawerLayout().openDrawer(GravityCompat.START);
            // Picks run Second, First, Second: child 2 is Second and child 1 is First, after the
            // header row.
            drawer.getChildAt(pick == 2 ? 1 : 2).performClick();
            TestFeeds.waitFor0();
            assertFalse(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
            assertEquals(pick == 2 ? "First" : "Second", activity.getSupportActionBar().getTitle());
            assertEquals(pick == 2 ? "Latest* Cups" : "Results*", tabs(activity));
            // No interstitial shows on the first two picks, and exactly one on the third.
            assertEquals(pick == 3 ? 1 : 0, interstitialsShown.get());
        }
    }

    @Test
    public void aSettingChangedInSettingsAppliesWhenTheMainScreenComesBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The dark theme is on before any setting changes.
        assertFalse(isLightTheme(activity));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        ((CheckBoxPreference) fragment.findPreference("useDarkThemes")).setChecked(false);
        settings.onBackPressed();

        // Even a cancelled result without data makes the main screen recreate itself, so the
        // controller now holds a new instance with the light theme.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        TestFeeds.waitFor0();
        assertNotEquals(activity, controller.get());
        assertTrue(isLightTheme(controller.get()));
    }

    private static boolean isLightTheme(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        // A true boolean attribute resolves to non-zero data.
        return value.data != 0;
    }

    @Test
    public void aboutShowsTheDeveloperAndVersion() throws Exception {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        TestFeeds.waitFor0();
        // The about sheet is a DialogFragment tagged about rather than dialog.
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about")).getView();
        assertEquals("Example Studio", ((TextView) sheet.findViewById(R.id.tv_devName)).getText().toString());
        assertEquals("ver. 0.0.8", ((TextView) sheet.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void rateYesLeadsToTheStoreAndNoToTheFeedbackMail() throws Exception {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        AlertDialog rate = dialog(activity);
        assertEquals(context.getString(R.string.do_you_like_this_app), title(rate));
        // Yes on the rate dialog leads to the stars dialog, and yes there opens the app's store
        // page.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog stars = dialog(activity);
        assertEquals(context.getString(R.string.give_stars), title(stars));
        stars.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestFeeds.waitFor0();
        assertEquals("market://details?id=calvinex.footballnews", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        // No leads to the feedback dialog, whose yes starts a chooser wrapping a SENDTO mail with
        // the app name and version as subject.
        dialog(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog feedback = dialog(activity);
        assertEquals(context.getString(R.string.send_us_feedback), title(feedback));
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestFeeds.waitFor0();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Football News 0.0.8", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void otherDialogsShowTheirTitleBodyAndButtons() throws Exception {
        MainActivity activity = start();
        MyDialogFragment.newInstance(MyDialogFragment.TYPE_UPDATE, "<b>Faster</b> feeds").show(activity.getSupportFragmentManager(), "dialog");
        AlertDialog update = dialog(activity);
        assertEquals(context.getString(R.string.new_version_available), title(update));
        // The HTML body is rendered, so the text read back has no tags.
        assertEquals("Faster feeds", ((TextView) update.findViewById(R.id.tv_notif)).getText().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestFeeds.waitFor0();
        assertEquals("market://details?id=calvinex.footballnews", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.showMyDialog(MyDialogFragment.TYPE_INFO);
        AlertDialog info = dialog(activity);
        assertEquals(context.getString(R.string.information), title(info));
        assertEquals(View.GONE, info.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Showing the info dialog dismissed the update dialog.
        assertFalse(update.isShowing());

        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.showMyDialog(MyDialogFragment.TYPE_INSTALL);
        AlertDialog install = dialog(activity);
        assertEquals(context.getString(R.string.install_now), install.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The install dialog's negative button closes it without starting anything.
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestFeeds.waitFor0();
        assertFalse(install.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookPageOpensInTheAppWhenInstalledElseInACustomTab() throws Exception {
        assertTrue(FacebookSdk.isInitialized());
        // The SDK is set up during app start with the id from resources.
        assertEquals(context.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        MainActivity activity = start();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_facebook)));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.facebook.com/examplepage", page.getDataString());
        // Without the Facebook app the page opens in a custom tab, marked by the session extra.
        assertTrue(page.hasExtra("android.support.customtabs.extra.SESSION"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the package is installed, the same item opens the page through the app's own URI
        // scheme instead.
        shadowOf(context.getPackageManager()).installPackage(facebook);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_facebook));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("fb://facewebmodal/"));

        // Offline the SDK can't show the invite dialog: nothing opens.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_invite)));
        assertNotNull(activity);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
