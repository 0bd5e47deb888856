package calvinex.footballnews.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import calvinex.footballnews.MainActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;

/**
 * The preferences Helper reads: useDarkThemes, useLargeFont and showImage.
 */
public class SettingsActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbar(getString(R.string.settings), R.id.toolbar);

        getFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new SettingsFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Helper.maybeShowInterstitial(this, "count_back_settings", MainActivity.interstitialAd);
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }
    }
}
