// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column whose model type (Model) is stored as another type (DB) through a type converter. With
 * convertToDB, values given to its operators are model values and are converted before they are
 * written into the SQL (a Boolean true becomes 1). The converter is asked for when an operator is
 * made, from the getter (which finds it on the table's registered adapter).
 */
public class TypeConvertedProperty<DB, Model> extends Property<Model> {

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    protected Operator<Model> op(String operation, Object value) {
        TypeConverter converter = convertToDB ? getter.getTypeConverter(getTable()) : null;
        return Operator.op(getQuery(), operation, value, converter);
    }

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }
}
