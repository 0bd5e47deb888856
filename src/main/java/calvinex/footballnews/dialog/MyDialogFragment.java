/*
 * Builds a non-cancelable AlertDialog whose title and buttons are chosen by an int type stored in
 * the fragment arguments, optionally showing HTML notification text in a scrollable body. The two
 * factories write the type and the text into a Bundle, and onCreateDialog reads them back when the
 * framework creates the dialog. The button actions call back into the host MyActivity to open the
 * store, send feedback or show another dialog of this class. In this way the rate-app prompt
 * chains to the give-stars prompt on yes and to the feedback prompt on no. The host must therefore
 * be a MyActivity.
 */
package calvinex.footballnews.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;

/**
 * Custom dialog used in this App
 */

public class MyDialogFragment extends DialogFragment {

    /**
     * Argument keys; arguments are kept and restored by the fragment framework, so the type and
     * text survive recreation of the dialog.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_NOTIF = "key_notif";
    /**
     * Selectors for onCreateDialog; a value outside this list matches no branch and yields an
     * empty title with no buttons.
     */
    public static final int TYPE_UPDATE = 0;
    public static final int TYPE_RATE_APP = 1;
    public static final int TYPE_GIVE_STARS = 2;
    public static final int TYPE_FEEDBACK = 3;
    public static final int TYPE_INFO = 4;
    public static final int TYPE_INSTALL = 5;

    /**
     * Stores an empty notif, so onCreateDialog skips the custom view and shows only the title and
     * buttons.
     */
    public static MyDialogFragment newInstance(int type) {
        MyDialogFragment frag = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_NOTIF, "");
        frag.setArguments(args);
        // Back presses and outside touches do not dismiss the dialog, so one of the buttons has to
        // close it.
        frag.setCancelable(false);
        return frag;
    }

    /**
     * notif must not be null, because onCreateDialog calls isEmpty on it.
     */
    public static MyDialogFragment newInstance(int type, String notif) {
        MyDialogFragment frag = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_NOTIF, notif);
        frag.setArguments(args);
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Declared final so the anonymous click listeners below can read it.
        final int type = getArguments().getInt(KEY_TYPE);
        String notif = getArguments().getString(KEY_NOTIF);

        String title = "";

        if (type == TYPE_UPDATE) {
            title = getString(R.string.new_version_available);
            String positive = getString(R.string.update);
            String negative = getString(R.string.not_now);

            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MyActivity) getActivity()).openPlayStore();
                }
            });

            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Do nothing
                }
            });
        } else if(type == TYPE_RATE_APP){
            title = getString(R.string.do_you_like_this_app);
            String positive = getString(R.string.yes_i_like);
            String negative = getString(R.string.not_really);

            // Answering yes to the like question opens a second dialog asking for a store rating.
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   ((MyActivity) getActivity()).showMyDialog(TYPE_GIVE_STARS);
                }
            });

            // Answering no to the like question opens the feedback dialog instead.
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(type == TYPE_RATE_APP){
                        ((MyActivity) getActivity()).showMyDialog(TYPE_FEEDBACK);
                    }
                }
            });

        } else if(type == TYPE_GIVE_STARS){
            title = getString(R.string.give_stars);
            String positive = getString(R.string.of_course);
            String negative = getString(R.string.not_now);

            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MyActivity) getActivity()).openPlayStore();
                }
            });

            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(type == TYPE_RATE_APP){
                        ((MyActivity) getActivity()).showMyDialog(TYPE_FEEDBACK);
                    }
                }
            });

        } else if(type == TYPE_FEEDBACK){
            title = getString(R.string.send_us_feedback);
            String positive = getString(R.string.of_course);
            String negative = getString(R.string.not_now);

            // sendFeedback is carried out by the host activity; this dialog only triggers it.
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MyActivity) getActivity()).sendFeedback();
                }
            });

            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Do nothing
                }
            });

        } else if(type == TYPE_INFO){
            title = getString(R.string.information);
            String ok = getString(R.string.ok);

            // The information type has a single acknowledging button that just closes the dialog.
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //nothing
                }
            });

        } else if(type == TYPE_INSTALL){
            title = getString(R.string.information);
            String positive = getString(R.string.install_now);
            String negative = getString(R.string.not_now);

            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MyActivity) getActivity()).openPlayStore();
                }
            });

            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Do nothing
                }
            });

        }

        // Only a non-empty notif adds the custom view; its text is parsed as HTML and given a
        // scrolling movement method, so long messages can be scrolled inside the dialog.
        if(!notif.isEmpty()){
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated with no parent because the builder attaches the view to the dialog itself.
            View dialogView = inflater.inflate(R.layout.fragment_dialog, null);
            TextView tvNotif = (TextView) dialogView.findViewById(R.id.tv_notif);
            tvNotif.setText(Helper.htmlToSpanned(notif));
            tvNotif.setMovementMethod(new ScrollingMovementMethod());
            builder.setView(dialogView);
        }

        // The title is applied here, after one of the branches above has chosen it; for an
        // unmatched type it stays empty.
        return builder.setTitle(title).create();
    }
}
