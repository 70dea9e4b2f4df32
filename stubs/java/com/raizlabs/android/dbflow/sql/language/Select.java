// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The SELECT part of a query ("SELECT * ", "SELECT COUNT(*) ", "SELECT `col` "). */
public class Select {

    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    static String columnList(IProperty[] properties, String whenEmpty) {
        if (properties == null || properties.length == 0) {
            return whenEmpty;
        }
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                list.append(',');
            }
            list.append(properties[i].getQuery());
        }
        return list.toString();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns + " ", false, table);
    }
}
