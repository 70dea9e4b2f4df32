// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language.property;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The definition of an index over columns of a table. As in DBFlow, declaring it does not create
 * the index (that takes an index migration, which this app does not have); it records the name,
 * uniqueness and columns.
 */
public class IndexProperty<T> {

    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final List<IProperty> columns;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... columns) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.columns = Collections.unmodifiableList(Arrays.asList(columns));
    }
}
