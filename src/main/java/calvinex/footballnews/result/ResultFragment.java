/*
 * Shows one news source either as a refreshable list of RSS entries or as a web page, chosen by
 * the is_rss argument stored by newInstance. In list mode, createListView wires a RecyclerView to
 * ResultAdapter. loadNextDataFromApi then fetches the feed through a Retrofit call, replaces or
 * appends entries, and shows or hides the progress, empty and refresh indicators. In web mode,
 * createWebView sets up a NestedWebView with its own link handling, full-screen video, downloads
 * and a scroll-linked app bar, and setupActionBar adds back and forward buttons to the action bar.
 * The web view exists only in web mode, so lifecycle forwarding and the options menu check isRss
 * first. Both modes show or hide the floating button held statically by MainActivity.
 */
package calvinex.footballnews.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import calvinex.footballnews.MainActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;
import calvinex.footballnews.utils.NestedWebView;
import calvinex.footballnews.utils.XMLItems;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultFragment extends Fragment {
    /**
     * Holds the feed URL in list mode and the page URL in web mode; either way it is read from the
     * arguments in onCreateView.
     */
    private String url;
    private String title;
    private boolean isRss;

    private View rootView;
    private AppCompatActivity activity;

    private ImageButton goBackButton, goForwardButton;
    private RelativeLayout seekBar;
    private View customView;
    /**
     * Window UI flags and requested orientation, saved when a full-screen custom view appears and
     * restored when it goes away.
     */
    private int originalUiVisibility, originalOrientation;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private NestedWebView webView;

    private RelativeLayout progressBarHolder;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyHolder;
    private ResultAdapter adapter;
    /**
     * The list handed to the adapter. loadNextDataFromApi clears and fills it, then assigns the
     * field to whatever Helper.insertAds returns.
     */
    private List<XMLItems.RssData> items;


    /**
     * category reaches the adapter as its genre and title as its publisher, and both are forwarded
     * to DetailsActivity when an entry is opened.
     */
    public static ResultFragment newInstance(String url, String category, String title, boolean isRss) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("category", category);
        args.putBoolean("is_rss", isRss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // activity must be set before either builder runs: both use it for the action bar, and
        // list mode also uses it for the adapter and the feed call.
        activity = (AppCompatActivity) getActivity();
        this.url = getArguments().getString("url");
        this.title = getArguments().getString("title");
        this.isRss = getArguments().getBoolean("is_rss");
        if (isRss) {
            rootView = createListView(inflater, container);
        } else {
            rootView = createWebView(inflater, container);
        }
        return rootView;
    }

    private View createListView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // List mode uses the home, up and title display options with no custom view, unlike web
        // mode, which also adds the navigation buttons.
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // The floating button is made visible in list mode and hidden in web mode.
        if (!MainActivity.fabSelectChannel.isShown()) {
            MainActivity.fabSelectChannel.setVisibility(View.VISIBLE);
        }
        progressBarHolder = (RelativeLayout) rootView.findViewById(R.id.progressBarHolder);
        emptyHolder = (RelativeLayout) rootView.findViewById(R.id.emptyHolder);
        items = new ArrayList<>();
        adapter = new ResultAdapter(activity, items, title, getArguments().getString("category"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    if (MainActivity.fabSelectChannel.isShown()) {
                        MainActivity.fabSelectChannel.hide();
                    }
                }
                if (dy < 0) {
                    if (!MainActivity.fabSelectChannel.isShown()) {
                        MainActivity.fabSelectChannel.show();
                    }
                }
            }
        });

        // Footer views are not recycled.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // Initial loading process.
        loadNextDataFromApi(1);
        // The first load is already enqueued at this point. Its callback runs later and reads
        // refreshLayout, so the field is set by the time the callback uses it.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with offset 1, which replaces the list instead of
                // appending to it.
                loadNextDataFromApi(1);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.green);
        return rootView;
    }

    private View createWebView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        seekBar = (RelativeLayout) rootView.findViewById(R.id.seekBar);
        // The loading bar stays visible until onPageFinished hides it, so if nothing is loaded it
        // stays up.
        seekBar.setVisibility(View.VISIBLE);
        if (MainActivity.fabSelectChannel.isShown()) {
            MainActivity.fabSelectChannel.setVisibility(View.GONE);
        }

        // Lets onCreateOptionsMenu add the web menu, which holds the share action.
        setHasOptionsMenu(true);

        webView = (NestedWebView) rootView.findViewById(R.id.webView);

        webView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(WebView view, int x, int y, int oldX, int oldY) {
                // A downward scroll below the very top collapses the app bar. Any upward scroll
                // expands it.
                if (y > oldY) {
                    if (y > 0) {
                        MainActivity.appBarLayout.setExpanded(false, true);
                    }
                }
                if (y < oldY) {
                    MainActivity.appBarLayout.setExpanded(true, true);
                }
            }
        });
        configureWebSettings();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // The default handling cancels the load when the certificate check fails.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean resulting = false;
                // This is a substring match anywhere in the URL, so any URL that contains one of
                // these strings is handed to another app through ACTION_VIEW. Returning true stops
                // the WebView from loading it; returning false lets the WebView load every other
                // URL itself.
                if (url.contains("market://") || url.contains("mailto:") || url.contains("play.google") ||
                        url.contains("tel:") || url.contains("vid:")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    resulting = true;
                }
                return resulting;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The button colours depend on the page history, so they are refreshed after every
                // finished page. This uses goBackButton and goForwardButton, which setupActionBar
                // assigns at the end of createWebView.
                super.onPageFinished(webView, url);
                updateNavigationButtons();
                seekBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error description in a dialog with only an OK button.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(description)
                        .setPositiveButton(getResources().getString(R.string.ok), null)
                        .setTitle(getResources().getString(R.string.error_received));
                builder.show();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @SuppressLint("InlinedApi")
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // a custom view is already shown: hide it instead
                if (customView != null) {
                    onHideCustomView();
                    return;
                }
                customView = view;
                // The current UI flags, orientation and callback are saved so onHideCustomView can
                // undo every change made here.
                originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                originalOrientation = getActivity().getRequestedOrientation();
                customViewCallback = callback;
                FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
                // The view covers the whole decor view.
                decorView.addView(customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                // Full-screen video is forced into landscape until onHideCustomView restores the
                // saved orientation.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(customView);
                customView = null;
                // Restores the state saved in onShowCustomView, then tells the WebView through its
                // callback that the custom view is gone.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
                getActivity().setRequestedOrientation(originalOrientation);
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            // Downloads are not handled inside the WebView; the URL goes to whichever app handles
            // ACTION_VIEW for it.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Requests focus on press and release when the view does not have it. Returning
                // false still lets the WebView handle the touch itself.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // Remote pages load only when a network is active; URLs under the app's bundled assets
        // load regardless. With neither, nothing loads and the loading bar stays shown.
        if (isNetworkAvailable() || url.startsWith("file:///android_asset/")) {
            webView.loadUrl(url);
        }

        // Runs after loadUrl. The buttons it assigns are first used when the page finishes
        // loading.
        setupActionBar();
        return rootView;
    }

    /**
     * Requests the feed and adds its items to the list; an offset of 1 replaces the current items.
     */
    private void loadNextDataFromApi(final int offset) {
        Log.d("INFO", "===========================> loadNextDataFromApi page : " + offset + " url :" + url);
        // enqueue returns at once. The callbacks below read recyclerView, adapter,
        // progressBarHolder, emptyHolder and refreshLayout only when the response or failure
        // arrives.
        Helper.createRssCall(activity, url)
                .enqueue(new Callback<XMLItems>() {
                    @Override
                    public void onResponse(Call<XMLItems> call, Response<XMLItems> response) {
                        Log.d("INFO", "================> RETROFIT response code : " + response.code());
                        // Only HTTP 200 changes the list. Any other code goes straight to clearing
                        // the indicators below and leaves the current entries as they are.
                        if (response.code() == HttpURLConnection.HTTP_OK) {

                            final List<XMLItems.RssData> newItems = response.body().toRssDataList();
                            // The list change is posted to the RecyclerView's message queue, so it
                            // runs after the indicator updates that follow in this callback.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Offset 1 means a fresh load, so the old entries are removed
                                    // and reported first. For example, with 10 old entries,
                                    // notifyItemRangeRemoved(0, 10) is sent before the new entries
                                    // are added.
                                    if (offset == 1) {
                                        int oldItemsCount = items.size();
                                        items.clear();
                                        adapter.notifyItemRangeRemoved(0, oldItemsCount);
                                    }
                                    items.addAll(newItems);
                                    items = Helper.insertAds(activity, items);
                                    // Insertion starts at the size minus the new count. For
                                    // example, with 10 existing items, 5 new ones on an append,
                                    // and no size change from insertAds, positions 10 to 14 are
                                    // inserted.
                                    adapter.notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());

                                    // The empty placeholder reflects the list after ads have been
                                    // inserted.
                                    if (items.isEmpty()) {
                                        emptyHolder.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyHolder.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        // The footer spinner, the first-load progress bar and the pull-to-refresh
                        // indicator are all cleared whatever the response code.
                        if (adapter.isLoading()) {
                            //remove footer loading
                            adapter.setLoading(false);
                            adapter.notifyDataSetChanged();
                        }
                        if (progressBarHolder.getVisibility() == View.VISIBLE) {
                            progressBarHolder.setVisibility(View.GONE);
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<XMLItems> call, Throwable t) {
                        Log.d("INFO", "=============> RETROFIT Error: " + t.getMessage());

                        if (adapter.isLoading()) {
                            //remove footer loading
                            adapter.setLoading(false);
                            adapter.notifyDataSetChanged();
                        }
                        if (progressBarHolder.getVisibility() == View.VISIBLE) {
                            progressBarHolder.setVisibility(View.GONE);
                            // On failure the empty placeholder appears only if the first-load
                            // progress bar was still showing, so a failed refresh keeps the
                            // entries already shown.
                            emptyHolder.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.setRefreshing(false);
                        //display a warning for the user!
                        String errorMessage = t.getMessage();
                        // The snackbar needs an attached activity; a callback that arrives after
                        // detachment skips it.
                        if (getActivity() != null) {
                            ((MyActivity) getActivity()).showSnackbar(errorMessage, rootView);
                        }
                    }
                });
    }

    /**
     * White marks a direction that has history to move to, and black one that does not.
     */
    public void updateNavigationButtons() {
        if (webView.canGoBack()) {
            goBackButton.setColorFilter(Color.WHITE);
        } else {
            goBackButton.setColorFilter(Color.BLACK);
        }
        if (webView.canGoForward()) {
            goForwardButton.setColorFilter(Color.WHITE);
        } else {
            goForwardButton.setColorFilter(Color.BLACK);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        // Pages get JavaScript, DOM storage, database and app cache support. Pinch zoom works but
        // no on-screen zoom buttons are shown, and the wide viewport with overview mode fits pages
        // to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * Checks whether an active network connection is available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when there is an active network that reports both connected and
        // available; with no active network it returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Shares the current page through a chooser.
     */
    private void sharePage() {
        // The share text combines the page title, the page URL, an empty third part and a store
        // link built from this app's package name.
        String shareText = Helper.buildShareText(webView.getTitle(), webView.getUrl(), "", "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        Intent shareIntent = Helper.createShareIntent(getResources().getString(R.string.app_name), shareText);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }

    private void setupActionBar() {
        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view is aligned to the end and centred vertically in the action bar.
        actionBar.setCustomView(activity.getLayoutInflater().inflate(R.layout.fragment_webview_actionbar, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // The buttons live in the action bar's custom view, not in rootView, so they are found
        // through the activity.
        goBackButton = (ImageButton) activity.findViewById(R.id.goBack);
        goForwardButton = (ImageButton) activity.findViewById(R.id.goForward);

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button acts only when the WebView has history in that direction; otherwise
                // the tap does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        goForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is created only in web mode, so list mode skips the WebView lifecycle calls here
        // and in onResume and onDestroy.
        if (!isRss) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isRss) {
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRss) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // List mode adds no menu entries of its own.
        if (!isRss) {
            inflater.inflate(R.menu.webview_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Helper.handleMenuItem gets the first chance at every item. Only when it returns false is
        // share handled here, and other items go to the superclass.
        if (!Helper.handleMenuItem(activity, item)) {
            switch (item.getItemId()) {
                case R.id.share:
                    sharePage();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    public void scrollToTop() {
        // Only list mode scrolls to the top; in web mode the call does nothing.
        if (isRss) {
            recyclerView.scrollToPosition(0);
        }
    }
}
