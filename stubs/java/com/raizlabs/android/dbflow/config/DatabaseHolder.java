// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Everything one app registers: its databases, which database holds which model class, and the
 * type converters by model class. The app's subclass is
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder (loaded by FlowManager.init).
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseByTable = new HashMap<>();
    private final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    /** The converter registered for a model-side class (e.g. Boolean.class), or null. */
    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    /** The database that holds the model class, or null when none does. */
    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseByTable.get(table);
    }

    /** The database defined by a database class (e.g. AppDatabase.class), or null. */
    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseByClass.get(databaseClass);
    }

    protected void putTypeConverter(Class<?> clazz, TypeConverter typeConverter) {
        typeConverters.put(clazz, typeConverter);
    }

    protected void addDatabaseDefinition(DatabaseDefinition databaseDefinition) {
        databaseByClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseByTable.put(table, databaseDefinition);
    }

    /** Closes every database and ends its transaction queue. */
    void close() {
        for (DatabaseDefinition databaseDefinition : new ArrayList<>(databaseByClass.values())) {
            databaseDefinition.close();
        }
    }
}
