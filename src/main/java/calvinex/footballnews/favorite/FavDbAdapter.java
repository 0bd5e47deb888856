/*
 * Stores favorite articles in a local SQLite table with one text column per ResultItem field plus
 * an autoincrement _id. open() must be called before any other method, since it creates the helper
 * and the writable database they all use, and close() releases it. insert copies an item's fields
 * into a new row, while notExists looks for a row matching all thirteen fields. fetchAll and fetch
 * return cursors over the rows, and deleteRows removes rows by id. DatabaseHelper creates the
 * schema and, when the version constant rises, drops and recreates the table.
 */
package calvinex.footballnews.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import calvinex.footballnews.result.ResultItem;

public class FavDbAdapter {

    private static final String TAG = "FavDbAdapter";

    /**
     * CursorAdapter-based lists require a column named _id, and the cursor from fetchAll feeds
     * such an adapter.
     */
    public static final String KEY_ID = "_id";

    private static final String DATABASE_NAME = "examplestudio_db";
    private static final String TABLE_NAME = "examplestudio_tbl";
    /**
     * Raising this number triggers onUpgrade, which deletes every stored favorite.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Every content column is not null, so insert returns -1 for an item whose getters return null
     * for any field.
     */
    private static final String DATABASE_CREATE =
            "create table "+ TABLE_NAME +" (_id integer primary key autoincrement, "
                    + "title text not null, description text not null, pubdate text not null, "
                    + "url text not null, pubname text not null, creator text not null, "
                    + "doi text not null, issn text not null, eissn text not null, "
                    + "publisher text not null, copyright text not null, genre text not null,"
                    + "image text not null);";

    private final Context context;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public FavDbAdapter(Context cxt)
    {
        this.context = cxt;
    }


    //---opens the database---
    public FavDbAdapter open() throws SQLException
    {
        // Any exception is logged and swallowed, so db can remain null and the first later query
        // would then throw NullPointerException.
        try {
            dbHelper = new DatabaseHelper(context);
            db = dbHelper.getWritableDatabase();
        } catch (Exception e){
            Log.w(TAG, "============================> Exception : " + e);
        }
        return this;
    }

    //---closes the database---
    public void close()
    {
        dbHelper.close();
    }

    //---insert into favorites database---
    public long insert(ResultItem item)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("title", item.getTitle());
        initialValues.put("description", item.getDescription());
        initialValues.put("pubdate", item.getPubdate());
        initialValues.put("url", item.getUrl());
        initialValues.put("pubname", item.getPubname());
        initialValues.put("creator", item.getCreator());
        initialValues.put("doi", item.getDoi());
        initialValues.put("issn", item.getIssn());
        initialValues.put("eissn", item.getEissn());
        initialValues.put("publisher", item.getPublisher());
        initialValues.put("copyright", item.getCopyright());
        initialValues.put("genre", item.getGenre());
        initialValues.put("image", item.getImage());
        // Returns the new row id, or -1 if SQLite rejected the row.
        return db.insert(TABLE_NAME, null, initialValues);
    }

    //---deletes a row (idList is a list of IDs of rows to be deleted)---
    public boolean deleteRows(long[] idList)
    {
        // The ids are converted to strings because selection arguments are bound as text.
        String[] idList_toStr = new String[idList.length];

        for (int i=0; i < idList.length; i++) {
            idList_toStr[i] = String.valueOf(idList[i]);
        }

        // Builds one placeholder per id: for three ids a two-char array of NULs becomes "?,?," and
        // the trailing "?" completes "(?,?,?)". idList must not be empty, because new char[-1]
        // throws NegativeArraySizeException.
        int result = db.delete(TABLE_NAME, KEY_ID + " IN " +
                "(" + new String(new char[idList_toStr.length - 1]).replace("\0", "?,") + "?" + ")",
                idList_toStr);
        // True when at least one row was removed.
        return result > 0;
    }

    //---retrieves all the rows---
    public Cursor fetchAll()
    {
        return db.query(TABLE_NAME, new String[] {KEY_ID, "title",
                        "description", "pubdate", "url",
                        "pubname", "creator", "doi", "issn", "eissn",
                        "publisher", "copyright", "genre", "image"}, null,
                null, null, null, null);
    }

    //---retrieves a particular row---
    public Cursor fetch(long rowId) throws SQLException
    {
        // The id is a long, so concatenating it into the where clause cannot change the query's
        // shape.
        Cursor cursor =
                db.query(true, TABLE_NAME, new String[] {KEY_ID,
                                "title", "description", "pubdate",
                                "url", "pubname", "creator", "doi", "issn", "eissn",
                                "publisher", "copyright", "genre", "image"},
                        KEY_ID + "=" + rowId, null,
                        null, null, null, null);
        // The cursor is moved to the first row so callers can read columns directly; for an
        // unknown id it stays empty and those reads fail.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns true only when no row has all thirteen values equal to the item's, so an item
     * differing in any single field counts as new.
     */
    public boolean notExists(ResultItem item)
    {
        //Check that current data is not yet in the database
        Cursor cursor = db.query(TABLE_NAME, new String[]
                        {"title", "description", "pubdate", "url", "pubname", "creator",
                                "doi", "issn","eissn", "publisher", "copyright",
                                "genre", "image"}, "title = ? and description = ? and pubdate = ?"
                        +" and url = ? and pubname = ? and creator = ? and doi = ? and issn = ?"
                        +" and eissn = ? and publisher = ? and copyright = ? and genre = ?"
                        +" and image = ?", new
                String[] {item.getTitle(), item.getDescription(), item.getPubdate(), item.getUrl(),
                item.getPubname(), item.getCreator(), item.getDoi(), item.getIssn(),
                item.getEissn(), item.getPublisher(),
                item.getCopyright(), item.getGenre(), item.getImage()}, null, null, null);

        // moveToFirst returns false on an empty result, which means no matching row exists.
        boolean notExists = !cursor.moveToFirst();
        cursor.close();
        return notExists;
    }

    /**
     * Opens the named database and runs onCreate or onUpgrade the first time a database is
     * requested after install or after a version change.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.w(TAG, "==============> Upgrading database " +
                    oldVersion + " to " +
                    newVersion + ", all data will be destroyed");
            // The old table is dropped before onCreate runs; otherwise the create statement would
            // fail because the table already exists.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
