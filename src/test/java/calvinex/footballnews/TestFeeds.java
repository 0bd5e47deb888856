package calvinex.footballnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
}
