/*
 * Keeps a search history in one SQLite table of seven text columns, capped at 15 rows. insertData
 * moves a repeated entry to the end. When the table is full, it first deletes the rows that share
 * the first row's name. searchAllItems reads the rows backwards so that the latest entry comes
 * first, and getFirstData returns the first row's name. Each data method opens the database and
 * closes it before returning, and both deletes return how many rows are left.
 */
package com.oppo.mediacontrol.tidal.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSQLiteHelper extends SQLiteOpenHelper {

    private final String TAG = "searchSQLiteHelper";

    /**
     * Row cap that insertData checks before adding a new entry.
     */
    private final Integer itemLimit = 15;

    public SearchSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Column names, used in the table definition, as ContentValues keys and for cursor column
     * lookups.
     */
    private final String name = new StringBuffer("name").toString();

    private final String id = new StringBuffer("id").toString();

    private final String type = new StringBuffer("type").toString();

    private final String artist = new StringBuffer("artist").toString();

    private final String image = new StringBuffer("image").toString();

    private final String url = new StringBuffer("url").toString();

    private final String desc = new StringBuffer("desc").toString();

    private final String table = "tidal_search_history";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so the same name can be stored more than once. IF
        // NOT EXISTS leaves an existing table as it is.
        String create_tbl = new StringBuffer().append("Create table IF NOT EXISTS ").append(table)
                .append("(").append(name).append(" text,").append(id).append(" text,").append(type)
                .append(" text,").append(artist).append(" text,").append(image).append(" text,")
                .append(url).append(" text,").append(desc).append(" text)").toString();
        db.execSQL(create_tbl);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(String name, String id, String type, String artist, String image, String url,
            String desc) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The cursor is opened before any change, so its rows and count are the table as it was
        // before this call.
        Cursor cursor = db.query(table, null, null, null, null, null, null);

        ContentValues v = new ContentValues();
        // name is always written. The other columns are left out when null and are then stored as
        // NULL.
        v.put(this.name, name);
        if (id != null) {
            v.put(this.id, id);
        }
        if (type != null) {
            v.put(this.type, type);
        }
        if (artist != null) {
            v.put(this.artist, artist);
        }
        if (image != null) {
            v.put(this.image, image);
        }
        if (url != null) {
            v.put(this.url, url);
        }
        if (desc != null) {
            v.put(this.desc, desc);
        }

        int columnIndexName = cursor.getColumnIndex(this.name);
        int columnIndexId = cursor.getColumnIndex(this.id);
        int isExist = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // same name and same (or both missing) id: move the entry to the end
            if (cursor.getString(columnIndexName).equals(name)
                    && ((cursor.getString(columnIndexId) == null && id == null)
                    || (cursor.getString(columnIndexId) != null && id != null && cursor
                            .getString(columnIndexId).equals(id)))) {
                isExist = 1;
                // The delete matches on name alone, so every row with this name is removed,
                // whatever its id, before the entry is added back at the end.
                db.delete(
                        table,
                        new StringBuffer(this.name).append("=?").toString(),
                        new String[] {
                            name
                        });
                db.insert(table, null, v);
                break;
            }
            cursor.moveToNext();
        }
        if (isExist == 0) {
            // history full: drop the oldest entry
            if (cursor.getCount() >= itemLimit) {
                cursor.moveToFirst();
                // The count checked here is from before the call. With 15 rows, this removes the
                // rows sharing the first row's name, and the insert below keeps the table at 15
                // rows or fewer.
                db.delete(
                        table,
                        new StringBuffer(this.name).append("=?").toString(),
                        new String[] {
                            cursor.getString(columnIndexName)
                        });
            }
            db.insert(table, null, v);
        }

        cursor.close();
        db.close();
    }

    /**
     * Removes every row with exactly this name and returns how many rows are left.
     */
    public int deleteData(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(
                table,
                new StringBuffer(this.name).append("=?").toString(),
                new String[] {
                    name
                });

        Cursor cursor = db.query(table, null, null, null, null, null, null);
        Integer count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Deletes by each map's "name" entry, the same key that searchAllItems writes, and returns how
     * many rows are left. An empty list deletes nothing.
     */
    public int deleteData(List<Map<String, Object>> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < list.size(); i++) {
            db.delete(
                    table,
                    new StringBuffer(this.name).append("=?").toString(),
                    new String[] {
                        (String) list.get(i).get("name")
                    });
        }

        Cursor cursor = db.query(table, null, null, null, null, null, null);
        Integer count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public List<Map<String, Object>> searchAllItems() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        int columnIndexName = cursor.getColumnIndex(name);
        int columnIndexId = cursor.getColumnIndex(id);
        int columnIndexType = cursor.getColumnIndex(type);
        int columnIndexArtist = cursor.getColumnIndex(artist);
        int columnIndexImage = cursor.getColumnIndex(image);
        int columnIndexUrl = cursor.getColumnIndex(url);
        int columnIndexDesc = cursor.getColumnIndex(desc);

        // Walks from the last row back to the first, so the most recently inserted entry comes
        // first in the list. With no rows, moveToLast leaves the cursor before the first row, so
        // the loop doesn't run and the list stays empty.
        for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", cursor.getString(columnIndexName));
            map.put("id", cursor.getString(columnIndexId));
            map.put("type", cursor.getString(columnIndexType));
            map.put("artist", cursor.getString(columnIndexArtist));
            map.put("image", cursor.getString(columnIndexImage));
            map.put("url", cursor.getString(columnIndexUrl));
            map.put("desc", cursor.getString(columnIndexDesc));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }

    public String getFirstData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        int columnIndexName = cursor.getColumnIndex(name);
        String str = null;
        // Returns null when the table is empty.
        if (cursor.moveToFirst()) {
            str = cursor.getString(columnIndexName);
        }
        cursor.close();
        db.close();
        return str;
    }
}
