/*
 * Tests MainActivity when the saved channel list holds one channel whose only category is a web
 * page (isRss false) on a local MockWebServer. Each test builds a fresh activity in start. Through
 * Robolectric's ShadowWebView, which records loads and history without fetching, the tests check
 * the loaded URL, the back and forward buttons, sharing, link handling, error dialogs and the app
 * bar collapsing on scroll.
 */
package calvinex.footballnews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import calvinex.footballnews.utils.NestedWebView;
import okhttp3.mockwebserver.MockWebServer;

/** Job 9: a channel whose only category is a web page. */
@RunWith(RobolectricTestRunner.class)
public class WebModeTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server, which stop shuts
     * down.
     */
    private final MockWebServer server = new MockWebServer();
    private String url;
    private MainActivity activity;
    private NestedWebView web;

    @Before
    public void start() {
        // No response is queued, since the shadowed WebView only records the URL.
        url = server.url("/club.html").toString();
        TestFeeds.saveChannels(RuntimeEnvironment.getApplication(),
                TestFeeds.channel("Club", TestFeeds.category("Home", url, false)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.webView);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsThePageAndTheActionBarButtonsGoBackAndForward() {
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());

        // Gives the shadow a two-entry history, so there is a page to go back from and then one to
        // go forward to.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "?page=2");
        activity.findViewById(R.id.goBack).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        activity.findViewById(R.id.goForward).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
    }

    @Test
    public void shareMenuItemSharesThePage() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    @Test
    public void appLinksGoToOtherAppsOtherLinksLoadInPlaceAndErrorsOpenADialog() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each non-web scheme is expected to be claimed by the client (true) and handed on as an
        // ACTION_VIEW intent carrying the same link.
        for (String link : new String[] {"mailto:news@example.com", "tel:+4412345", "market://details?id=x"}) {
            assertTrue(link, client.shouldOverrideUrlLoading(web, link));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        // A link on the page's own server returns false, which leaves loading to the WebView, and
        // it starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(web, url + "?page=2"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        // Runs anything the error handler posted to the main looper before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scrollingDownCollapsesTheAppBarAndUpExpandsIt() {
        int range = MainActivity.appBarLayout.getTotalScrollRange();
        assertTrue(range > 0);

        // The test varies direction, not position: 400 and then 100 both sit below the top, yet
        // the second move is upward and is expected to expand the bar; idleFor advances the clock
        // a second so it settles.
        web.scrollTo(0, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A top of -range means fully collapsed.
        assertEquals(-range, MainActivity.appBarLayout.getTop());
        web.scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, MainActivity.appBarLayout.getTop());
    }
}
