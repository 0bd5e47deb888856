package calvinex.footballnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Feeds served on this machine, a saved channel list that points at them, and waiting for them. */
public final class TestFeeds {

    private TestFeeds() { }

    public static String sampleFeed() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/sample-feed.xml")), StandardCharsets.UTF_8);
    }

    /** A server that answers every request with the given RSS text. */
    public static MockWebServer serve(String body) throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 20; i++) {
            server.enqueue(new MockResponse().setBody(body));
        }
        server.start();
        return server;
    }

    public static String category(String title, String url, boolean rss) {
        return "{\"title\":\"" + title + "\",\"url\":\"" + url + "\",\"isRss\":" + rss + ",\"isVisible\":true}";
    }

    public static String channel(String title, String... categories) {
        return "{\"icon\":\"\",\"title\":\"" + title + "\",\"isVisible\":true,\"categories\":["
                + String.join(",", categories) + "]}";
    }

    /** Saves the channel list where the app keeps it, as if the user had chosen it before. */
    public static void saveChannels(Context context, String... channels) {
        context.getSharedPreferences("keyselected", Context.MODE_PRIVATE).edit()
                .putString("keyselected", "[" + String.join(",", channels) + "]").commit();
    }

    /** Runs what the main looper has queued. */
    public static void waitFor0() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, waiting for the network between runs. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts in MainActivity an interstitial that is loaded and counts its shows. */
    public static AtomicInteger countShownInterstitials(Context context) {
        AtomicInteger shown = new AtomicInteger();
        MainActivity.interstitialAd = new InterstitialAd(context) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown.incrementAndGet();
            }
        };
        return shown;
    }

    /** The link of the next activity the given one started, if that views a link (custom tab). */
    public static String nextViewedLink(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getDataString() : null;
    }

    /** The intent ResultAdapter builds for a feed row with a description. */
    public static Intent detailsIntent(Context context, String image) {
        return new Intent(context, DetailsActivity.class).putExtra("title", "Late winner settles the derby")
                .putExtra("pubdate", "Sat, 12 Dec 2026 | 17:30").putExtra("image", image)
                .putExtra("description", "<p>A header decided it. Report: http://localhost/news/derby/report</p>")
                .putExtra("creator", "Sam Reporter").putExtra("url", "http://localhost/news/derby")
                .putExtra("publisher", "Sample Football").putExtra("genre", "Latest");
    }

    /** The text of the view with the given id in each child of the list, null where a child has none. */
    public static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }
}
