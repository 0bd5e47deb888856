package calvinex.footballnews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import calvinex.footballnews.about.AboutFragment;
import calvinex.footballnews.dialog.MyDialogFragment;
import calvinex.footballnews.favorite.FavoriteActivity;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.utils.Helper;

/**
 * Base of every screen: the channel list, the toolbar, ads, dialogs and the menu items that open
 * the other parts of the app.
 */
public class MyActivity extends AppCompatActivity {

    /**
     * Address of the drawer header image. While empty, the header keeps its placeholder.
     */
    public static String headerImageUrl = "";

    private static final String DEFAULT_CHANNELS = "channels.json";
    private static final String FEEDBACK_MAIL = "examplestudio@example.com";

    protected boolean hideThisAds = false;
    /**
     * Every channel, hidden ones included, as saved in the preference Helper.loadSelectedNews reads.
     */
    protected List<NewsItem> newsList;
    protected CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();

        newsList = Helper.getVisibleNewsItems(this, true);
        if (newsList.isEmpty()) {
            // First start: the bundled channel list is saved and read back as a saved one.
            saveNewsList(readDefaultChannels());
            newsList = Helper.getVisibleNewsItems(this, true);
        }
    }

    private String readDefaultChannels() {
        try {
            InputStream in = getAssets().open(DEFAULT_CHANNELS);
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String json = scanner.next();
            scanner.close();
            return json;
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + DEFAULT_CHANNELS, e);
        }
    }

    private void saveNewsList(String json) {
        Helper.setStringPreference(getSharedPreferences("keyselected", Context.MODE_PRIVATE), "keyselected", json);
    }

    public void updateNewsList(List<NewsItem> newsList) {
        this.newsList = newsList;
        saveNewsList(new Gson().toJson(newsList));
    }

    public void setupToolbar(String title, int toolbarId) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Requests a banner for adView. The container, when given, shows only once a banner has
     * loaded. The placement values are not used by the banner.
     */
    public void setupAdView(Context context, View adView, final View container, int placement, int page, boolean alternate) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        ((AdView) adView).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }
        });
        ((AdView) adView).loadAd(new AdRequest.Builder().build());
    }

    public void showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getVersionName());
        startActivity(Intent.createChooser(intent, getString(R.string.send_us_feedback)));
    }

    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public void showMyDialog(int type) {
        MyDialogFragment.newInstance(type).show(getSupportFragmentManager(), "dialog");
    }

    public void showInterstitial(int count) {
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_favorite) {
            startActivity(new Intent(this, FavoriteActivity.class));
        } else if (id == R.id.action_about) {
            new AboutFragment().show(getSupportFragmentManager(), "about");
        } else if (id == R.id.action_rate) {
            showMyDialog(MyDialogFragment.TYPE_RATE_APP);
        } else if (id == R.id.action_invite) {
            Helper.inviteFriends(this, callbackManager);
        } else if (id == R.id.action_facebook) {
            Helper.openFacebook(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
