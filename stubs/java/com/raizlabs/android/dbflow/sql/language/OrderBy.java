// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * One ORDER BY term. fromProperty sorts DESCENDING (the flag starts false, as in DBFlow 4.2.4);
 * fromString is written verbatim, so SQLite's ascending default applies.
 */
public class OrderBy {

    private final String column;
    private final String orderByString;
    private final boolean ascending;

    private OrderBy(String column, String orderByString, boolean ascending) {
        this.column = column;
        this.orderByString = orderByString;
        this.ascending = ascending;
    }

    public static OrderBy fromProperty(IProperty property) {
        return new OrderBy(property.getQuery(), null, false);
    }

    public static OrderBy fromString(String orderByString) {
        return new OrderBy(null, orderByString, false);
    }

    static OrderBy fromProperty(IProperty property, boolean ascending) {
        return new OrderBy(property.getQuery(), null, ascending);
    }

    public String getQuery() {
        if (orderByString != null) {
            return orderByString;
        }
        return column + (ascending ? " ASC" : " DESC");
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
