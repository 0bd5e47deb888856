/*
 * Lists the stored favorites and lets the user open or delete them. onCreate opens a FavDbAdapter
 * that stays open until onDestroy, and populateList loads every row into a FavAdapter. Tapping a
 * row re-reads it by id and then opens its url in a custom tab when it has no description;
 * otherwise it starts DetailsActivity with the row's fields, using a shared-element transition on
 * Lollipop and later. Long-pressing enters a multi-select action mode handled by ModeCallback,
 * whose check-all box and delete action work on the checked row ids. Deleting asks for
 * confirmation, removes the rows, reloads the list and adjusts the app bar.
 */
package calvinex.footballnews.favorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import calvinex.footballnews.DetailsActivity;
import calvinex.footballnews.MainActivity;
import calvinex.footballnews.MyActivity;
import calvinex.footballnews.R;
import calvinex.footballnews.utils.Helper;
import calvinex.footballnews.utils.chrometab.ChromeTabHelper;

/**
 * Show the list of favorites from the database
 */

public class FavoriteActivity extends MyActivity {

    private FavDbAdapter dbAdapter;
    private ListView listView;
    private static final int MENU_ITEM_ONE = Menu.FIRST;
    /**
     * Item id for the single entry added to the list's context menu.
     */
    private static final int MENU_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // views pick it up.
        Helper.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_favorite);
        setupToolbar(getString(R.string.favorite), R.id.toolbar);

        listView = (ListView) findViewById(R.id.list);
        // In this mode a long press starts an action mode whose callbacks are supplied by
        // ModeCallback.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new ModeCallback());
        registerForContextMenu(listView);
        // The empty holder is shown automatically whenever the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.emptyHolder));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
        }

        dbAdapter = new FavDbAdapter(this);
        // The database must be open before populateList, which queries it immediately.
        dbAdapter.open();

        populateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate; the managed cursors depend on this activity's
        // lifecycle.
        dbAdapter.close();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, MENU_DELETE, 0, R.string.delete);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Helper gets the first chance to handle a menu item; unhandled items fall through to the
        // default handling.
        if (Helper.handleMenuItem(this, item)){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Feeds the AppBarLayout's behavior a synthetic nested fling with vertical velocity -1000,
     * marked as consumed and with no target view, so the bar animates to the resting position the
     * behavior picks for that direction.
     */
    private void collapseAppBar(){
        CoordinatorLayout coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        AppBarLayout.Behavior behaviour =
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)
                        appBarLayout.getLayoutParams()).getBehavior();
        behaviour.onNestedFling(coordinator, appBarLayout, null, 0, -1000, true);
    }

    private void populateList() {
        // Queries every favorite row; startManagingCursor ties the cursor to this activity's
        // lifecycle.
        Cursor cursor = dbAdapter.fetchAll();

        //---from columns defined in the db---
        startManagingCursor(cursor);
        String[] from = {"title"};
        int[] to = {R.id.tvTitle};

        // A new adapter and click listener replace the old ones on each call, which is how the
        // list refreshes after a deletion.
        final FavAdapter adapter = new FavAdapter(this, R.layout.fragment_list_row, cursor, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id)
            {
                // For a CursorAdapter the item id is the row's _id, so this re-reads the tapped
                // favorite from the database.
                Cursor c = dbAdapter.fetch(id);
                //---from columns defined in the db---
                startManagingCursor(c);

                String description = c.getString(
                        c.getColumnIndexOrThrow("description"));

                // A row with no stored description has no body to show, so its url is opened in a
                // custom tab instead of the details screen.
                if(description == null || description.isEmpty()){
                    ChromeTabHelper.openCustomTab(FavoriteActivity.this, c.getString(
                            c.getColumnIndexOrThrow("url")));
                } else {
                    // Extras are keyed by the same names as the database columns.
                    Intent intent = new Intent(FavoriteActivity.this, DetailsActivity.class);
                    intent.putExtra("title", c.getString(
                            c.getColumnIndexOrThrow("title")));
                    intent.putExtra("pubdate", c.getString(
                            c.getColumnIndexOrThrow("pubdate")));
                    intent.putExtra("description", description);
                    intent.putExtra("image", c.getString(
                            c.getColumnIndexOrThrow("image")));
                    intent.putExtra("creator", c.getString(
                            c.getColumnIndexOrThrow("creator")));
                    intent.putExtra("url", c.getString(
                            c.getColumnIndexOrThrow("url")));
                    intent.putExtra("publisher", c.getString(
                            c.getColumnIndexOrThrow("publisher")));
                    intent.putExtra("genre", c.getString(
                            c.getColumnIndexOrThrow("genre")));

                    /*
                    * Shared element transition between two activities */

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The views are taken from the tapped row, so the transition starts from
                        // that row's thumbnail, title and date, paired with transition names
                        // defined in the row layout.
                        ImageView imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);

                        Pair<View, String> p1 = Pair.create((View) imgThumb,
                                imgThumb.getTransitionName());
                        Pair<View, String> p2 = Pair.create((View) tvTitle,
                                tvTitle.getTransitionName());
                        Pair<View, String> p3 = Pair.create((View) tvDate,
                                (tvDate).getTransitionName());
                        ActivityOptionsCompat options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation(FavoriteActivity.this, p1, p2, p3
                                );
                        startActivity(intent, options.toBundle());
                    } else {
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation runs first; Helper then decides from its own counter key whether to show
        // the shared interstitial.
        super.onBackPressed();

        Helper.maybeShowInterstitial(this, "count_back_favorite_page", MainActivity.interstitialAd);
    }

    /**
     * Drives the modal multi-select mode: it installs the delete menu with a check-all box, keeps
     * the selected count in the subtitle, and deletes the checked rows after confirmation.
     */
    private class ModeCallback implements AbsListView.MultiChoiceModeListener {

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            getMenuInflater().inflate(R.menu.delete, menu);
            mode.setTitle(getString(R.string.select_item));

            // The check-all item's action view is a CheckBox, so toggling it checks or unchecks
            // every position in the list.
            CheckBox checkall = (CheckBox) menu.findItem(R.id.checkAll).getActionView();
            checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each setItemChecked call fires onItemCheckedStateChanged, so the subtitle
                    // count follows the bulk change.
                    for (int i=0; i<listView.getAdapter().getCount(); i++) {
                        listView.setItemChecked(i, isChecked);
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()){
                case R.id.clear:

                    AlertDialog.Builder alertBox = new AlertDialog.Builder(FavoriteActivity.this);
                    alertBox.setMessage(FavoriteActivity.this.getResources()
                            .getString(R.string.item_delete))
                            .setPositiveButton(FavoriteActivity.this.getResources()
                                            .getString(R.string.delete),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Because CursorAdapter has stable ids,
                                            // getCheckedItemIds returns the _id values of the
                                            // checked rows, which is exactly what deleteRows
                                            // expects.
                                            dbAdapter.deleteRows(listView.getCheckedItemIds());
                                            // The list is rebuilt from a fresh query so the
                                            // deleted rows disappear before the action mode ends.
                                            populateList();
                                            finishMode(mode);
                                            collapseAppBar();
                                        }
                                    })
                            .setNegativeButton(FavoriteActivity.this.getResources()
                                            .getString(R.string.button_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Cancelling ends the action mode without deleting
                                            // anything.
                                            finishMode(mode);
                                        }
                                    })
                            .setCancelable(true);
                    alertBox.create();
                    alertBox.show();

                    return true;
            }
            // Any other action item is reported as handled and does nothing.
            return true;
        }

        private void finishMode(ActionMode mode) {
            mode.finish();
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                              boolean checked) {
            // The subtitle shows the current total, for example three checked rows give "3 " plus
            // the item_selected text; at zero the subtitle is cleared.
            final int checkedCount = listView.getCheckedItemCount();
            switch (checkedCount) {
                case 0:
                    mode.setSubtitle(null);
                    break;
                default:
                    mode.setSubtitle(checkedCount + " " + getString(R.string.item_selected));
                    break;
            }
        }
    }
}
