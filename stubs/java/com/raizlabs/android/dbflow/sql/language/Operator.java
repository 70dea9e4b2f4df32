// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Collection;

/**
 * One condition on a column: the bare back-quoted column name (no table prefix), the operation and
 * the value written into the SQL as a literal, as DBFlow's query language does:
 * - null is NULL, a Number is written as it is, a String (and anything else) escaped and quoted;
 * - a value whose class has a registered type converter (Boolean: 1/0) is converted first;
 * - with a converter of its own (a TypeConvertedProperty) every value is converted by that one;
 * - a collection (IN) is written as a parenthesised list of such literals.
 */
public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;
    private final TypeConverter typeConverter;

    private Operator(String columnName, String operation, Object value, TypeConverter typeConverter) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
        this.typeConverter = typeConverter;
    }

    /**
     * A condition "columnName operation value"; typeConverter (may be null) converts the value(s)
     * to their database form first.
     */
    public static <T> Operator<T> op(String columnName, String operation, Object value, TypeConverter typeConverter) {
        return new Operator<>(columnName, operation, value, typeConverter);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query) {
        query.append(columnName).append(operation);
        if (value instanceof Collection) {
            query.append('(');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    query.append(',');
                }
                query.append(toSqlLiteral(item));
                first = false;
            }
            query.append(')');
        } else {
            query.append(toSqlLiteral(value));
        }
    }

    @SuppressWarnings("unchecked")
    private String toSqlLiteral(Object item) {
        Object dbValue = item;
        if (typeConverter != null) {
            dbValue = typeConverter.getDBValue(item);
        } else if (item != null) {
            TypeConverter converter = FlowManager.getTypeConverterForClass(item.getClass());
            if (converter != null) {
                dbValue = converter.getDBValue(item);
            }
        }
        if (dbValue == null) {
            return "NULL";
        }
        if (dbValue instanceof Number) {
            return dbValue.toString();
        }
        return DatabaseUtils.sqlEscapeString(String.valueOf(dbValue));
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        appendConditionToQuery(query);
        return query.toString();
    }
}
