/*
 * Screen for choosing which channels and categories appear, shown as an expandable list with a
 * text filter above it. The adapter wraps the shared newsList, so the check boxes in its holders
 * edit those objects in place. Each keystroke starts a filter pass, and its result count decides
 * whether the empty label shows. When the activity pauses, the edited list is handed to
 * updateNewsList, so changes persist whenever the screen leaves the foreground. Back presses may
 * show an interstitial before the screen closes.
 */
package calvinex.footballnews.filterchannel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import calvinex.footballnews.MainActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;

public class FilterActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the layout is inflated with the chosen
        // theme.
        Helper.applyTheme(this, true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);
        setupToolbar(getString(R.string.select_channel), R.id.toolbar);

        // Setup expandable list view with filter
        final FilterExpandableAdapter adapter = new FilterExpandableAdapter(this, newsList);
        RecyclerView rViewNews = (RecyclerView) this.findViewById(R.id.rv_news);
        rViewNews.setAdapter(adapter);
        rViewNews.setLayoutManager(new LinearLayoutManager(this));

        // Setup filter
        final TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        EditText filterView = (EditText) findViewById(R.id.et_filter);
        filterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter runs its work off the UI thread and calls the listener back on the UI
                // thread, so the empty label can be changed here directly.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // count is the number of filtered results; zero shows the empty label and
                        // any match hides it.
                        if (count > 0) {
                            emptyView.setVisibility(View.GONE);
                        }
                        else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Helper gets the first chance at the item; only if it returns false does the default
        // handling run.
        return Helper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Saving here rather than in onBackPressed also covers leaving through the toolbar or
        // another app.
        super.onPause();

        // save changes
        updateNewsList(newsList);
    }

    @Override
    public void onBackPressed() {
        // try showing interstitial
        Helper.maybeShowInterstitial(this, "count_back_filter_channel", MainActivity.interstitialAd);

        // The interstitial attempt comes first, while the activity is still active.
        super.onBackPressed();
    }
}
