// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql;

/** Column types the app's migrations add; the constant's name is the SQL type keyword. */
public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT
}
