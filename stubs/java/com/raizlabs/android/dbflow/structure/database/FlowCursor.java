// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with the by-name readers the *_Table adapters use. Each ...OrDefault(String) reader
 * gives the type's default (0, 0L, 0.0, 0f, null) when the column is missing from the result or
 * its value is NULL.
 */
public class FlowCursor extends CursorWrapper {

    public static FlowCursor from(Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** Index of the column, or -1 when the column is absent or its value is NULL. */
    private int valueIndex(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index != -1 ? getString(index) : null;
    }

    public int getIntOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index != -1 ? getInt(index) : 0;
    }

    public long getLongOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index != -1 ? getLong(index) : 0L;
    }

    public Long getLongOrDefault(String columnName, Long defValue) {
        int index = valueIndex(columnName);
        return index != -1 ? Long.valueOf(getLong(index)) : defValue;
    }

    public double getDoubleOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index != -1 ? getDouble(index) : 0.0;
    }

    public float getFloatOrDefault(String columnName) {
        int index = valueIndex(columnName);
        return index != -1 ? getFloat(index) : 0f;
    }

    /** An INTEGER column read as a boolean: only 1 is true. */
    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
