/*
 * Shows one article passed in through intent extras. onCreate copies the extras into fields, picks
 * either a collapsing image header or a plain toolbar, and fills the text views. It then randomly
 * wires one of two footers, each with an open button, a favorite button and a share button. The
 * footer that runs sets the shared adView field, which onConfigurationChanged and onBackPressed
 * later reuse, so both depend on onCreate having completed a footer setup when ads are not hidden.
 */
package calvinex.footballnews;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calvinex.footballnews.result.ResultItem;
import calvinex.footballnews.utils.Helper;
import calvinex.footballnews.utils.LinkTransformationMethod;
import calvinex.footballnews.utils.chrometab.ChromeTabHelper;

public class DetailsActivity extends MyActivity {

    /**
     * Keys callers put on the launching intent; only image, title, pubdate, description, creator,
     * url, publisher and genre are read in this class.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_PUBDATE = "pubdate";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PUBNAME = "pubname";
    public static final String EXTRA_CREATOR = "creator";
    public static final String EXTRA_DOI = "doi";
    public static final String EXTRA_ISSN = "issn";
    public static final String EXTRA_EISSN = "eissn";
    public static final String EXTRA_PUBLISHER = "publisher";
    public static final String EXTRA_COPYRIGHT = "copyright";
    public static final String EXTRA_GENRE = "genre";
    public static final String EXTRA_IMAGE = "image";

    /**
     * Filled once in onCreate so populateViews and the footer click listeners all work from the
     * same values.
     */
    private String title;
    private String description;
    private String pubDate;
    private String imageUrl;
    private String creator;
    /**
     * Assigned by setupFooter or setupAltFooter only while hideThisAds is false, otherwise it
     * stays null.
     */
    private View adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks up its attributes.
        Helper.applyTheme(this, true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_details);

        if (getIntent() != null) {

            imageUrl = getIntent().getStringExtra(EXTRA_IMAGE);

            title = getIntent().getStringExtra(EXTRA_TITLE);
            pubDate = getIntent().getStringExtra(EXTRA_PUBDATE);
            description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
            creator = getIntent().getStringExtra(EXTRA_CREATOR);

            // The image header is used only when the image URL is non-empty and images are enabled
            // in the app settings; otherwise the layout falls back to the toolbarNoImg toolbar.
            if (!imageUrl.isEmpty() && Helper.isImageEnabled(this)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // FLAG_LAYOUT_NO_LIMITS lets the window draw under the status bar so the
                    // header image can reach the top edge; it is set only on KitKat and later.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }

                // The toolbar title joins publisher and genre, e.g. "Daily - Transfers"; a missing
                // extra is concatenated as the text "null".
                setupToolbar(getIntent().getStringExtra(EXTRA_PUBLISHER) + " - " + getIntent().getStringExtra(EXTRA_GENRE), R.id.toolbar);
                setupCollapsingToolbar();

                RelativeLayout relPlaceholder = (RelativeLayout) findViewById(R.id.relPlaceholder);
                ImageView image = (ImageView) findViewById(R.id.image);
                ImageView imgPlaceholder = (ImageView) findViewById(R.id.imagePlaceholder);
                Helper.loadImage(this, imageUrl, relPlaceholder, image, imgPlaceholder);
            } else {
                setupToolbar(getIntent().getStringExtra(EXTRA_PUBLISHER) + " - " + getIntent().getStringExtra(EXTRA_GENRE), R.id.toolbarNoImg);
            }


            // Runs in both header branches, after the toolbar is chosen.
            populateViews();

            // An even random value selects the alternate footer and an odd one the standard
            // footer, e.g. 42 gives setupAltFooter and 17 gives setupFooter.
            if (Helper.randomInRange(0, 100) % 2 == 0) {
                setupAltFooter();
            } else {
                setupFooter();
            }
        }
    }

    /**
     * The URL is read once here and captured by the open, favorite and share listeners.
     */
    private void setupFooter() {

        if (!hideThisAds) {
            adView = findViewById(R.id.adView);
            setupAdView(this, adView, null, 1, 1, false);
        }

        LinearLayout footer = (LinearLayout) findViewById(R.id.footer);

        footer.setVisibility(View.VISIBLE);

        final String url = getIntent().getStringExtra(EXTRA_URL);

        Button button = (Button) findViewById(R.id.btnopen);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("INFO", "=========================> OPEN : " + url);
                // Opens the article link through ChromeTabHelper.
                ChromeTabHelper.openCustomTab(DetailsActivity.this, url);
            }
        });

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.btnfavorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow ResultItem's constructor: the article fields, then four empty
                // strings, then publisher and genre from the intent, then a final empty string.
                Helper.addToFavorites(DetailsActivity.this, findViewById(R.id.coordinator),
                        new ResultItem(title, url, pubDate, description, imageUrl, creator, "", "", "", "", getIntent().getStringExtra(EXTRA_PUBLISHER), getIntent().getStringExtra(EXTRA_GENRE), ""));
            }
        });

        ImageButton shareButton = (ImageButton) findViewById(R.id.btnshare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share text carries a store link built from the installed package name, so it
                // follows the actual application id.
                String storeUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();

                String message = Helper.buildShareText(title, url, description, storeUrl);

                Intent share = Helper.createShareIntent(getResources().getString(R.string.app_name), message);

                DetailsActivity.this.startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

            }
        });
    }

    /**
     * Same wiring as setupFooter but with the Alt view ids, and true instead of false as the last
     * setupAdView argument.
     */
    private void setupAltFooter() {

        if (!hideThisAds) {
            adView = findViewById(R.id.adViewAlt);
            setupAdView(this, adView, null, 1, 1, true);
        }

        LinearLayout footer = (LinearLayout) findViewById(R.id.footerAlt);

        footer.setVisibility(View.VISIBLE);

        final String url = getIntent().getStringExtra(EXTRA_URL);

        Button button = (Button) findViewById(R.id.btnopenAlt);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("INFO", "=========================> OPEN : " + url);
                ChromeTabHelper.openCustomTab(DetailsActivity.this, url);
            }
        });

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.btnfavoriteAlt);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.addToFavorites(DetailsActivity.this, findViewById(R.id.coordinator),
                        new ResultItem(title, url, pubDate, description, imageUrl, creator, "", "", "", "", getIntent().getStringExtra(EXTRA_PUBLISHER), getIntent().getStringExtra(EXTRA_GENRE), ""));
            }
        });

        ImageButton shareButton = (ImageButton) findViewById(R.id.btnshareAlt);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String storeUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();

                String message = Helper.buildShareText(title, url, description, storeUrl);

                Intent share = Helper.createShareIntent(getResources().getString(R.string.app_name), message);

                DetailsActivity.this.startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

            }
        });
    }

    /**
     * A NullPointerException thrown while dispatching a touch is caught and the event is reported
     * as not handled instead of ending the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }
    }


    /**
     * Used only by the image-header layout.
     */
    private void setupCollapsingToolbar() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // The app bar colour follows the dark-theme setting so it matches the theme applied in
        // onCreate.
        if (Helper.isDarkThemeEnabled(this)) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundPrimaryInverse));
        } else {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundPrimary));
        }

        // Recomputes the same "publisher - genre" text as the toolbar title.
        String title = getIntent().getStringExtra(EXTRA_PUBLISHER) + " - " + getIntent().getStringExtra(EXTRA_GENRE);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setVisibility(View.VISIBLE);
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // A transparent expanded title keeps the text hidden over the image, so it shows only as
        // the bar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    private void populateViews() {

        TextView txtTitle = (TextView) findViewById(R.id.tv_title);
        // Title and description are parsed from HTML by Helper.htmlToSpanned.
        txtTitle.setText(Helper.htmlToSpanned(title));

        TextView txtPubDate = (TextView) findViewById(R.id.tv_date);
        txtPubDate.setText(getIntent().getStringExtra(EXTRA_PUBDATE));

        TextView txtDescription = (TextView) findViewById(R.id.description);
        // Setting the text as SPANNABLE, then adding the link transformation and
        // LinkMovementMethod, is what makes links in the description tappable.
        txtDescription.setText(Helper.htmlToSpanned(description), TextView.BufferType.SPANNABLE);
        txtDescription.setTransformationMethod(new LinkTransformationMethod(this));
        txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

        TextView txtCreator = (TextView) findViewById(R.id.tv_creator);
        // The creator line is shown only for a non-null, non-empty creator and is formatted
        // through the R.string.by template.
        if (creator != null && !creator.isEmpty()) {
            txtCreator.setVisibility(View.VISIBLE);
            txtCreator.setText(Helper.htmlToSpanned(String.format(getString(R.string.by), creator)));
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-runs the ad setup on the stored adView with false as the last argument, whichever
        // footer created it.
        if (!hideThisAds) {
            setupAdView(this, adView, null, 1, 1, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Helper.handleMenuItem gets the first chance at the item; unhandled items fall through to
        // the default handling.
        if (Helper.handleMenuItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //Handle the back button
        super.onBackPressed();

        if (!hideThisAds) {
            // After the default back handling, a visible ad is hidden.
            if (adView.getVisibility() == View.VISIBLE) {
                adView.setVisibility(View.GONE);
            }
        }


        // Hands the counter key "count_back_details" and MainActivity's static interstitialAd to
        // Helper.maybeShowInterstitial, which decides whether an interstitial appears.
        Helper.maybeShowInterstitial(this, "count_back_details", MainActivity.interstitialAd);

    }
}
