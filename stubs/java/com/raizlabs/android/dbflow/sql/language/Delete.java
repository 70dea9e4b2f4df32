// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

/** The DELETE part of a query. */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE ", true, table);
    }

    /** Deletes every row of the model's table, at once. */
    public static <T> void table(Class<T> table) {
        new Delete().from(table).where().execute();
    }
}
