package calvinex.footballnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import calvinex.footballnews.filterchannel.FilterActivity;
import calvinex.footballnews.navigation.CategoryItem;
import calvinex.footballnews.navigation.NavItemAdapter;
import calvinex.footballnews.navigation.NewsItem;
import calvinex.footballnews.result.ResultFragment;
import calvinex.footballnews.utils.Helper;

/**
 * The start: the channel drawer, and the chosen channel's categories as tabs.
 */
public class MainActivity extends MyActivity {

    public static InterstitialAd interstitialAd;
    public static FloatingActionButton fabSelectChannel;
    public static AppBarLayout appBarLayout;

    private DrawerLayout drawerLayout;
    private NavItemAdapter navItemAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar(getString(R.string.app_name), R.id.toolbar);

        interstitialAd = Helper.setupInterstitialAd(this);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((ResultFragment) viewPager.getAdapter().instantiateItem(viewPager, tab.getPosition())).scrollToTop();
            }
        });

        fabSelectChannel = (FloatingActionButton) findViewById(R.id.fab);
        fabSelectChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FilterActivity.class));
            }
        });

        List<NewsItem> visibleNews = Helper.getVisibleNewsItems(this, false);
        navItemAdapter = new NavItemAdapter(this, visibleNews);
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(navItemAdapter);

        if (!visibleNews.isEmpty()) {
            setupCategories(visibleNews.get(0).getTitle(), visibleNews.get(0).getCategories(), 0);
        }

        Helper.isNetworkAvailable(this, true);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Shows the channel's title and one tab per category, each a ResultFragment.
     */
    public void setupCategories(final String title, final List<CategoryItem> categories, int index) {
        getSupportActionBar().setTitle(title);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                CategoryItem category = categories.get(position);
                return ResultFragment.newInstance(category.getUrl(), category.getTitle(), title, category.isRss());
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getTitle();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter screen may have hidden or shown channels.
        navItemAdapter.setItems(Helper.getVisibleNewsItems(this, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from settings: theme and font apply on a new screen.
        if (requestCode == 0) {
            recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return Helper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
