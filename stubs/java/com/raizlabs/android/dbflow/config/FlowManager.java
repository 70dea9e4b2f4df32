// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * The entry point: init(FlowConfig) keeps the config and loads the app's registration, the class
 * {@value #DATABASE_HOLDER_CLASS_NAME}, by name (DBFlow's annotation processor would generate it;
 * this app has it written by hand). Databases open lazily on first use.
 *
 * init may be called again (the app calls it from more than one place): the newest config is kept
 * and the registration stays loaded. When the application context differs from the one before
 * (a new process, or a new Robolectric test application), the old databases are closed and the
 * registration is loaded afresh, so each application works on its own database files.
 */
public final class FlowManager {

    static final String DATABASE_HOLDER_CLASS_NAME = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;
    private static volatile DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        DatabaseHolder previous = databaseHolder;
        boolean newApplication = previous != null && config.getContext() != flowConfig.getContext();
        config = flowConfig;
        if (previous == null || newApplication) {
            databaseHolder = loadDatabaseHolder();
        }
        if (newApplication) {
            previous.close();
        }
    }

    private static DatabaseHolder loadDatabaseHolder() {
        try {
            return (DatabaseHolder) Class.forName(DATABASE_HOLDER_CLASS_NAME).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + DATABASE_HOLDER_CLASS_NAME, e);
        }
    }

    public static FlowConfig getConfig() {
        FlowConfig current = config;
        if (current == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return current;
    }

    /** The application context given to init. */
    public static Context getContext() {
        return getConfig().getContext();
    }

    private static DatabaseHolder getDatabaseHolder() {
        DatabaseHolder current = databaseHolder;
        if (current == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return current;
    }

    /** The database defined by a database class (e.g. AppDatabase.class). */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabase(databaseClass);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Database " + databaseClass.getName() + " is not registered");
        }
        return databaseDefinition;
    }

    /** The database that holds the model class. */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabaseForTable(table);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Model " + table.getName() + " has no registered table adapter");
        }
        return databaseDefinition;
    }

    /** The registered adapter (the app's *_Table instance) of the model class. */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static <T> InstanceAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }

    /**
     * The back-quoted table name of the model class: its adapter's name, or, for a class without
     * a registered adapter, DBFlow's default name (the class's simple name).
     */
    public static String getTableName(Class<?> table) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabaseForTable(table);
        if (databaseDefinition != null) {
            return databaseDefinition.getModelAdapterForTable(table).getTableName();
        }
        return QueryBuilder.quoteIfNeeded(table.getSimpleName());
    }

    /** The converter registered for a model-side class, or null. */
    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return getDatabaseHolder().getTypeConverterForClass(clazz);
    }
}
