// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Entry points of the query language. */
public class SQLite {

    /** SELECT of the given columns, or of all columns (*) when none are given. */
    public static Select select(IProperty... properties) {
        return new Select(Select.columnList(properties, "*"));
    }

    /** SELECT COUNT(*), or COUNT of the given columns. */
    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + Select.columnList(properties, "*") + ")");
    }

    public static Delete delete() {
        return new Delete();
    }

    /** Starts a DELETE FROM the model's table; nothing runs until execute() is called. */
    public static <T> From<T> delete(Class<T> table) {
        return delete().from(table);
    }
}
