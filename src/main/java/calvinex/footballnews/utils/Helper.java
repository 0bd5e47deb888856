/*
 * Static helpers shared across the app's screens. They build Retrofit calls that fetch RSS XML
 * through an OkHttp client with one shared 10 MiB disk cache and an interceptor that keeps
 * responses usable offline. They insert ad placeholder items into feed lists at page-sized
 * intervals, and gate interstitial ads behind per-key counters kept in the default
 * SharedPreferences. Display choices (dark theme, large font, images) come from those same default
 * preferences, while the selected news list is stored as JSON in a separate private preferences
 * file. The remaining helpers build share text and intents, route menu items, show connectivity
 * dialogs and open the Facebook page.
 */
package calvinex.footballnews.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;

import calvinex.footballnews.DetailsActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.MyApplication;
import calvinex.footballnews.R;
import calvinex.footballnews.favorite.FavDbAdapter;
import calvinex.footballnews.filterchannel.FilterActivity;
import calvinex.footballnews.navigation.CategoryItem;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.result.ResultItem;
import calvinex.footballnews.settings.SettingsActivity;
import calvinex.footballnews.utils.chrometab.ChromeTabHelper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

@SuppressWarnings("ConstantConditions")
public class Helper {

    /**
     * Registered as both an application and a network interceptor, so the header is set on the
     * outgoing request and also on the response the cache stores. Offline, max-stale is
     * 60*60*24*28 = 2,419,200 seconds; with only-if-cached and nothing stored, OkHttp answers with
     * a 504 instead of touching the network.
     */
    private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Short cache while online, otherwise serve stale cached responses for up to 28 days
            String cacheControl = isNetworkAvailable(MyApplication.getAppContext(), false)
                    ? "public, max-age=" + 60
                    : "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28;
            return chain.proceed(request.newBuilder().header("Cache-Control", cacheControl).build())
                    .newBuilder().removeHeader("Pragma").removeHeader("Cache-Control").header("Cache-Control", cacheControl).build();
        }
    };

    /**
     * Never filled in here; it only serves as the default JSON ("[]") in loadSelectedNews, so a
     * first run yields an empty list.
     */
    private static List<NewsItem> selectedNews = new ArrayList<>();
    /**
     * When true, showConnectionDialog appends the raw error text under the generic message.
     */
    private static boolean showDetailedErrors = true;

    /**
     * Guarded by the synchronized createHttpClient, so concurrent callers reuse the same instance
     * instead of opening a second one on the folder.
     */
    private static Cache cache;

    // One Cache for the folder: OkHttp allows only one on a folder at a time
    private static synchronized OkHttpClient createHttpClient(Context context){
        File httpCacheDir = new File(context.getCacheDir(), "cache_file");
        int httpCacheSize = 10 * 1024 * 1024; // 10 MiB
        // A new Cache is built only on first use or when the folder differs, for example when a
        // context with another cache dir is passed.
        if (cache == null || !cache.directory().equals(httpCacheDir)) {
            cache = new Cache(httpCacheDir, httpCacheSize);
        }
        // A fresh client is built on every call, but all of them share the one cache.
        return new OkHttpClient.Builder()
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(cache).build();
    }

    public static Call<XMLItems> createRssCall(Context context, String rssURL){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.google.com/")
                .client(createHttpClient(context))
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
        RSSService rssService = retrofit.create(RSSService.class);
        return rssService.fetchFeed(rssURL);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static int getPageSize(Context context){
        // Items per page between ads: 18 on tablets, 10 on phones.
        return (context.getResources().getBoolean(R.bool.isTablet)) ? 18 : 10 ;
    }

    /**
     * Counts how many ad slots come before adIndex. Slots sit at 2 + k*(pageSize+1), so on a phone
     * they are 2, 13, 24. For adIndex 13, only i=2 matches and the result is 1; for adIndex 14,
     * i=13 also matches and the result is 2.
     */
    public static int countAdsBefore(Context context, int adIndex) {
        int adCount = 0;
        int pageSize = getPageSize(context);
        for (int i = 0; i < adIndex; i++) {
            if (i == (2 + pageSize * adCount + adCount)) { adCount++; }
        }
        return adCount;
    }

    public static void loadImage(Context context, String imageUrl, RelativeLayout imageContainer,
                                 ImageView imageView, ImageView imagePlaceholder) {
        // An empty URL or the showImage preference turned off hides the whole container. A null
        // URL would throw here.
        if (!imageUrl.isEmpty() && isImageEnabled(context)) {
            imageContainer.setVisibility(View.VISIBLE);
            // Clears any previous image first, so a recycled view does not show a stale picture
            // while Picasso loads.
            imageView.setImageDrawable(null);
            PicassoTrustAll.getInstance(context).load(imageUrl)
                    .into(imageView, new ImageLoadedCallback(imageView, imagePlaceholder));
        } else {
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the given list in place and returns that same list; null is returned unchanged. The
     * cost is quadratic, because countAdsBefore rescans from zero for each index.
     */
    public static List<XMLItems.RssData> insertAds(Context context, List<XMLItems.RssData> data) {
        int adIndex;
        int pageSize = getPageSize(context);
        if (data != null) {
            boolean isOddPageAd;
            boolean isAdPosition;
            // Even draws from 0..100 give false, odd draws give true. This random start decides
            // whether the first ad is a top ad.
            isOddPageAd = ((randomInRange(0, 100) % 2) == 0) ? false: true;
            for (ListIterator<XMLItems.RssData> iterator = data.listIterator(); iterator.hasNext(); ) {
                // This equals the iterator's next index, that is, the position the next original
                // item occupies right now.
                adIndex = iterator.previousIndex() + 1;
                int adCount = countAdsBefore(context, adIndex);
                isAdPosition = adIndex == (2 + pageSize * adCount + adCount);
                // An ad is skipped when one already sits in the slot, so running the method again
                // on a list that has ads does not double them.
                if (adIndex != data.size() && isAdPosition && !data.get(adIndex).isAd()) {
                    XMLItems.RssData adItem = new XMLItems.RssData();
                    adItem.setAd(true);
                    // Ads with an even adCount take the random flag and the others take its
                    // opposite, so top and bottom placement alternate from one ad to the next.
                    if ((adCount % 2) == 0) { //For odd Page
                        adItem.setTopAd(isOddPageAd);
                    } else { //For Even Page
                        adItem.setTopAd(!isOddPageAd);
                    }
                    // iterator.add puts the ad before the item next() would return, so the
                    // original item shifts to adIndex+1. Example on a phone: the item at 2 moves
                    // to 3, and the next check starts at 4.
                    iterator.add(adItem);
                }
                iterator.next();
            }
        }
        return data;
    }

    /**
     * Loads an ad at once and returns the instance. Callers pass it to maybeShowInterstitial,
     * which shows it only once it has loaded.
     */
    public static InterstitialAd setupInterstitialAd(final Context context)
    {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("INFO","=======================> setupInterstitial LOADED");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("INFO","=======================> setupInterstitial onAdFailedToLoad code : "+i);
            }

            // Reloads as soon as the shown ad closes, so the next trigger has a fresh ad ready.
            @Override
            public void onAdClosed() { loadInterstitialAd(interstitialAd); }
        });
        loadInterstitialAd(interstitialAd);
        return interstitialAd;
    }

    private static void loadInterstitialAd(InterstitialAd interstitialAd) {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static void openFacebook(Activity context) {
        try {
            String fbScheme = "fb://facewebmodal/f?href=https://www.facebook.com/examplepage";
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.facebook.katana",0);
            if (info.enabled) {
                Uri fbUri = Uri.parse(fbScheme);
                context.startActivity(new Intent(Intent.ACTION_VIEW, fbUri));
                Log.d("INFO","=======================> FB INSTALLED");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("INFO","===============> PackageManager.NameNotFoundException : "+e.toString());
            Log.d("INFO","=======================> FB NOT INSTALLED");
            // Runs only when the Facebook package is missing; the page then opens in a custom tab.
            ChromeTabHelper.openCustomTab(context,
                    "https://www.facebook.com/examplepage");
        }
    }

    /**
     * setTheme only takes effect when called before the activity inflates its views, so callers
     * must call this before setContentView. With no stored preference, dark is the default.
     */
    public static void applyTheme(Activity activity, boolean hasActionBar) {
        if (hasActionBar) {
            if (isDarkThemeEnabled(activity))
                activity.setTheme(R.style.AppThemeDark);
            else activity.setTheme(R.style.AppThemeLight);
        } else {
            if (isDarkThemeEnabled(activity))
                activity.setTheme(R.style.AppThemeDarkNoActionBar);
            else activity.setTheme(R.style.AppThemeLightNoActionBar);
        }
    }

    public static boolean shouldShowAtCount(Context context, String key) {
        // The counter for the key goes up on every call, even for keys not listed below, and it
        // starts at 1. Example: count_back_settings returns true on the 3rd, 6th and 9th calls.
        long count = incrementCounter(context, key);
        switch (key) {
            case "count_back_details":
                return count % 15 == 0;
            case "count_back_settings":
                return count % 3 == 0;
            case "count_back_about":
                return count % 2 == 0;
            case "count_back_filter_channel":
                return count % 3 == 0;
            case "count_back_favorite_page":
                return count % 5 == 0;
            case "count_channel_click":
                return count % Config.CHANNEL_CLICKS_PER_INTERSTITIAL == 0;
            case "count_news_click":
                return count % Config.NEWS_CLICKS_PER_INTERSTITIAL == 0;
            default:
                return false;
        }
    }

    public static void maybeShowInterstitial(Context context, String key, InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            // The counter is advanced before isLoaded is checked. A due turn that finds the ad
            // still loading is used up, not deferred. A null ad leaves the counter untouched.
            if (Helper.shouldShowAtCount(context, key) && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public static void setBooleanPreference(SharedPreferences settings, String key, boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        settings.edit().putBoolean(key, value).apply();
    }

    public static void setIntPreference(SharedPreferences settings, String key, int value) {
        settings.edit().putInt(key, value).apply();
    }

    public static void setStringPreference(SharedPreferences settings, String key, String value) {
        settings.edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(SharedPreferences settings, String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public static int getIntPreference(SharedPreferences settings, String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    public static String getStringPreference(SharedPreferences settings, String key,String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    /**
     * The list is read from the private file "keyselected" under the key of the same name. When
     * nothing is stored, the default is the JSON of the empty static list, so the result is an
     * empty list rather than null.
     */
    public static List<NewsItem> loadSelectedNews(Context context) {
        Type listOfSelectedNews = new TypeToken<List<NewsItem>>(){}.getType();
        Gson gson = new Gson();
        SharedPreferences selectedPrefs = context.getSharedPreferences("keyselected" , Context.MODE_PRIVATE);
        String jsonData = getStringPreference(selectedPrefs,"keyselected", gson.toJson(selectedNews));
        return gson.fromJson(jsonData, listOfSelectedNews);
    }

    /**
     * The counter is kept as an int in the default preferences and returned as the new value, so
     * the first call for a key returns 1.
     */
    private static long incrementCounter(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int initValue = settings.getInt(key, 0);
        int nextValue = initValue + 1;
        setIntPreference(settings, key, nextValue);
        Log.d("INFO","================> key : "+key+", initValue : "+initValue+", " +
                "incrementedValue : "+nextValue);
        return nextValue;
    }

    /**
     * With a null context, the built-in default is returned; the same holds for the two checks
     * below. Defaults: large font off, dark theme on, images on.
     */
    public static boolean isLargeFontEnabled(Context context) {
        boolean mbIsUseLargeFont = false;
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            mbIsUseLargeFont = getBooleanPreference(settings,
                    "useLargeFont", false);
        }
        return mbIsUseLargeFont;
    }

    public static boolean isDarkThemeEnabled(Context context) {
        boolean mbIsDarkMode = true;
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            mbIsDarkMode = getBooleanPreference(settings,
                    "useDarkThemes", true);
        }
        return mbIsDarkMode;
    }

    public static boolean isImageEnabled(Context context) {
        boolean mbIsImage = true;
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            mbIsImage = getBooleanPreference(settings, "showImage",
                    true);
        }
        return mbIsImage;
    }

    public static List<NewsItem> getVisibleNewsItems(Context context, boolean includeHidden) {
        List<NewsItem> newsItems = new ArrayList<>();
        for (NewsItem item : loadSelectedNews(context)) { // get saved news item, if don't exist apply defaults.
            // With includeHidden true, every stored item is returned. The non-short-circuit |
            // evaluates both operands, which has no side effect here.
            if (item.isVisible() | includeHidden) newsItems.add(item);
        }
        return newsItems;
    }

    /**
     * Both bounds are inclusive: (0, 100) can return any of 101 values. max must be at least min,
     * or nextInt gets a bound of zero or less and throws.
     */
    public static int randomInRange(int min, int max) {
        return min + new Random().nextInt(max + 1 - min);
    }

    /**
     * The context must be a MyActivity or the cast for the snackbar throws. The database is closed
     * before the snackbar is shown, and an existing entry is reported as a duplicate instead of
     * being inserted again.
     */
    public static void addToFavorites(Context context, View coordinatorLayoutView, ResultItem resultItem) {
        FavDbAdapter favDbAdapter = new FavDbAdapter(context);
        favDbAdapter.open();
        String message;
        if(favDbAdapter.notExists(resultItem)) {
            favDbAdapter.insert(resultItem);
            message = context.getString(R.string.favorite_success);
        } else {
            message = context.getString(R.string.favorite_duplicate);
        }
        favDbAdapter.close();
        ((MyActivity) context).showSnackbar(message, coordinatorLayoutView);
    }

    public static Spanned htmlToSpanned(String sourceString) {
        // On API 24 and above the mode flag is required; FROM_HTML_MODE_LEGACY keeps the rendering
        // of the older one-argument call used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(sourceString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(sourceString);
        }

    }

    /**
     * Does nothing when the invite dialog cannot be shown. The result callbacks fire only if the
     * activity forwards onActivityResult to the same callbackManager.
     */
    public static void inviteFriends(Activity context, CallbackManager callbackManager) {
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/APP_LINK_ID")
                    .setPreviewImageUrl("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/header_news_general.jpg?alt=media&token=TOKEN")
                    .build();
            AppInviteDialog dialog = new AppInviteDialog(context);
            dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Log.d("Invitation", "===========> Invitation Sent Successfully");
                }

                @Override
                public void onCancel() { /* Do nothing */ }

                @Override
                public void onError(FacebookException e) {
                    Log.d("Invitation", "============> Error Occured");
                }
            });
            dialog.show(content);
        }
    }

    /**
     * Output order: store link, blank line, title, link, blank line, then the description cut to a
     * weight of 300. An empty title or description drops that part and its line breaks. A null
     * argument throws.
     */
    public static String buildShareText(String title, String link, String description, String storeLink) {
        return storeLink + "\n\n" +
                ((!title.isEmpty()) ? title + "\n" : "") +
                link + "\n\n" +
                ((!description.isEmpty()) ? truncateText(description, 300) + "\n\n" : "");
    }

    /**
     * HTML is stripped first. The cut then starts at the last space at or before limit-3 and keeps
     * adding whole words while the text plus "..." stays under the weighted limit. If no space
     * exists in that range, the plain text is cut hard at limit-3 characters. The loop always
     * ends, because the full text plus "..." already reaches the limit.
     */
    public static String truncateText(String text, int limit) {
        String strippedText = Jsoup.parse(text).text();
        if(weightedLength(strippedText) > limit) {
            int lastSpaceIndex = strippedText.lastIndexOf(' ', limit - 3);
            if (lastSpaceIndex != -1) {
                while(true) {
                    int nextSpaceIndex = strippedText.indexOf(' ', lastSpaceIndex + 1);
                    if (nextSpaceIndex == -1) { nextSpaceIndex = strippedText.length(); }
                    if(weightedLength(strippedText.substring(0, nextSpaceIndex)+"...") >= limit) {
                        return strippedText.substring(0, lastSpaceIndex) + "...";
                    }
                    lastSpaceIndex = nextSpaceIndex;
                }
            }
            return strippedText.substring(0, limit - 3) + "...";
        }
        return strippedText;
    }

    // The length with narrow characters (i, I, l, 1 and . , ') counted as half.
    private static int weightedLength(String text) {
        // Example: "Hi, all." has 8 characters, 5 of them narrow (i , l l .), so 8 - 5/2 = 6.
        // Integer division rounds the discount down.
        return text.length() - text.replaceAll("[^iIl1\\.,']", "").length() / 2;
    }

    /**
     * A plain-text ACTION_SEND intent. The title goes into EXTRA_SUBJECT and the body into
     * EXTRA_TEXT.
     */
    public static Intent createShareIntent(String title, String text) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.setType("text/plain");
        return share;
    }

    @SuppressWarnings("SameReturnValue")
    public static List<CategoryItem> getDrawerCategories(Context context) {
        List<CategoryItem> drawerItems = new ArrayList<>();
        // The only drawer entry is search, with an empty second argument.
        drawerItems.add(new CategoryItem(context.getString(R.string.drawer_search), ""));
        return drawerItems;
    }

    /**
     * Returns true only when the item was handled, so the caller can fall back to its default
     * handling. Each branch skips opening the screen the user is already on. REORDER_TO_FRONT
     * brings an existing instance forward instead of stacking a new one.
     */
    public static boolean handleMenuItem(AppCompatActivity context, MenuItem button) {
        boolean isProcessed = true;
        int id = button.getItemId();
        if (id == R.id.action_settings && !(context instanceof SettingsActivity)) {
            Intent intent = new Intent(context, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivityForResult(intent, 0);
        } else if (id == R.id.action_filter && !(context instanceof FilterActivity)) {
            Intent intent = new Intent(context, FilterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else if (id == android.R.id.home && context instanceof DetailsActivity) {
            // Home is handled only in DetailsActivity, where the activity finishes with its exit
            // transition.
            context.supportFinishAfterTransition(); /* back arrow in actionbar clicked */
        } else isProcessed = false;
        return isProcessed;
    }

    public static void showConnectionDialog(Context context, String errorMessage) {
        AlertDialog.Builder message = new AlertDialog.Builder(context);
        // When the device is online, the failure came from the request itself, so the connection
        // message is shown, plus the error text when enabled. Otherwise the no-internet message is
        // shown. Both OK buttons have no listener and only dismiss.
        if (isNetworkAvailable(context, false)) {
            message.setMessage((errorMessage != null && showDetailedErrors)
                    ? context.getResources().getString(R.string.dialog_connection_description) + "\n\n" + errorMessage
                    : context.getResources().getString(R.string.dialog_connection_description));
            message.setPositiveButton(context.getResources().getString(R.string.ok), null);
            message.setTitle(context.getResources().getString(R.string.dialog_connection_title));
        } else {
            message.setMessage(context.getResources().getString(R.string.dialog_internet_description));
            message.setPositiveButton(context.getResources().getString(R.string.ok), null);
            message.setTitle(context.getResources().getString(R.string.dialog_internet_title));
        }
        message.show();
    }

    /**
     * Needs the ACCESS_NETWORK_STATE permission. When showDialog is true and the device is
     * offline, the context must be able to host a dialog (an Activity). The cache interceptor
     * calls this with the application context and false.
     */
    public static boolean isNetworkAvailable(Context context, boolean showDialog) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) { // connected to the internet
            isConnected = true;
        } else {
            if (showDialog) { // show message dialog
                showConnectionDialog(context, null);
            }
            isConnected = false;
        }
        return isConnected;
    }

    public static void logKeyHashes(Context context) {
        Log.d("INFO","========> getFBKeyHashes");
        try {
            // Add code to print out the key hash
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Logs the Base64 SHA-1 digest of each signing certificate, one line per signature.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("========> KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("INFO","========> PackageManager.NameNotFoundException : "+e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.d("INFO","========> NoSuchAlgorithmException : "+e.toString());
        }
    }
}
