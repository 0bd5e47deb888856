/*
 * Shows an about sheet as a bottom-sheet dialog, filling in a fixed developer name and the version
 * string supplied by the hosting activity. When its view is torn down, it passes a counter key and
 * the shared interstitial ad to Helper so an ad may be shown on the way back.
 */
package calvinex.footballnews.about;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calvinex.footballnews.MainActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;

/**
 * About Fragment
 */

public class AboutFragment extends BottomSheetDialogFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_about, container, false);

        TextView tvDevName = (TextView) rootView.findViewById(R.id.tv_devName);
        tvDevName.setText("Example Studio");
        TextView tvVersion = (TextView) rootView.findViewById(R.id.tv_version);
        // The host is cast to MyActivity, so this fragment must only be attached to a MyActivity
        // subclass; any other host throws ClassCastException here.
        tvVersion.setText("ver. " + ((MyActivity) getActivity()).getVersionName());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Helper.maybeShowInterstitial(getActivity(), "count_back_about", MainActivity.interstitialAd);
    }
}
