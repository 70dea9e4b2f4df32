// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a model's table. */
public interface IProperty {

    /** The model class whose table has the column. */
    Class<?> getTable();

    /** The column as written in SQL: its back-quoted name, without a table prefix. */
    String getQuery();
}
