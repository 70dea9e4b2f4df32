// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/**
 * A column with the condition operators of the query language. Each operator returns a new
 * Operator on the bare back-quoted column name, the value written as an SQL literal (see Operator).
 * toString() is the quoted name, e.g. "`NaKa`".
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    protected Operator<T> op(String operation, Object value) {
        return Operator.op(columnName, operation, value, null);
    }

    public Operator<T> eq(T value) {
        return op("=", value);
    }

    /**
     * eq for a number of another numeric type than the column's (e.g. an int on a Property<Long>);
     * the number is written as it is.
     */
    public Operator<T> eq(Number value) {
        return op("=", value);
    }

    public Operator<T> notEq(T value) {
        return op("!=", value);
    }

    public Operator<T> greaterThan(T value) {
        return op(">", value);
    }

    public Operator<T> like(String value) {
        return op(" LIKE ", value);
    }

    public Operator<T> isNull() {
        return op(" IS ", null);
    }

    public Operator<T> in(Collection<T> values) {
        return op(" IN", values);
    }

    @Override
    public String toString() {
        return columnName;
    }
}
