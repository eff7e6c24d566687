/*
 * Wraps one SQLite table through a DBHelper. Writes go straight to the writable database, and both
 * reads share one query routine that turns each cursor row into a map from column name to text.
 * Writes report their outcome as a boolean from the row count or row id rather than throwing when
 * no row is touched.
 */
package com.smart.core.mycolinfo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.db.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel table (DBHelper.TABLE_CHANNEL). The sql argument of listCache and viewCache is the
 * WHERE clause with ? placeholders, filled from the string array; rows come back ordered by
 * orderId.
 */
public class ChannelDao implements ChannelDaoInface {

    private final DBHelper helper;

    public ChannelDao(Context context) {
        // Each dao makes its own helper from the context it is given.
        helper = new DBHelper(context);
    }

    @Override
    public boolean addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.ID, item.getId());
        values.put(DBHelper.NAME, item.getName());
        values.put(DBHelper.ORDERID, item.getOrderId());
        values.put(DBHelper.SELECTED, item.getSelected());
        values.put(DBHelper.CONTENT, item.getContent());
        values.put(DBHelper.TYPE, item.getType());
        values.put(DBHelper.STYLE, item.getStyle());
        values.put(DBHelper.HASBANNER, item.getHasbanner());
        // insert returns the new row id, or -1 when the row could not be written, for example on a
        // constraint conflict, instead of throwing.
        long id = helper.getWritableDatabase().insert(DBHelper.TABLE_CHANNEL, null, values);
        return id != -1;
    }

    @Override
    public boolean deleteCache(String whereClause, String[] whereArgs) {
        // A null whereClause deletes every row. The result is false when no row matched, including
        // on an empty table.
        int count = helper.getWritableDatabase().delete(DBHelper.TABLE_CHANNEL, whereClause, whereArgs);
        return count > 0;
    }

    @Override
    public boolean updateCache(ContentValues values, String whereClause, String[] whereArgs) {
        // Only the columns present in values change, and false means no row matched the clause.
        int count = helper.getWritableDatabase().update(DBHelper.TABLE_CHANNEL, values, whereClause, whereArgs);
        return count > 0;
    }

    /**
     * The first matching row, or an empty map when none matches.
     */
    @Override
    public Map<String, String> viewCache(String selection, String[] selectionArgs) {
        // With a limit of "1", the query returns only the first row in orderId order, which is the
        // match with the lowest orderId.
        List<Map<String, String>> rows = query(selection, selectionArgs, "1");
        // Returns a new empty map rather than null, so callers can look up keys without a null
        // check; an absent key then yields null.
        return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
    }

    /**
     * Every matching row as column name to text value (null for an empty column).
     */
    @Override
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs, null);
    }

    private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Null columns selects every column of the table. Rows that tie on orderId come back
            // in no set order.
            cursor = db.query(DBHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null,
                    DBHelper.ORDERID + " ASC", limit);
            int cols = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cols; i++) {
                    // getString turns numbers into text, so an int column holding 5 is read as "5"
                    // and callers must parse it back.
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(map);
            }
        } finally {
            // The cursor is closed even when a read throws, and the exception still reaches the
            // caller.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Deletes every channel row.
     */
    @Override
    public void clearFeedTable() {
        // Null where clause and arguments delete every row, and the count is not reported.
        helper.getWritableDatabase().delete(DBHelper.TABLE_CHANNEL, null, null);
    }
}
