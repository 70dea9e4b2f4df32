// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model field of type Model to the value stored in its column (DB) and back. The
 * database's registered converters are looked up by model class (DatabaseHolder), and query values
 * of a registered class are converted before they are written into SQL.
 */
public abstract class TypeConverter<DB, Model> {

    public abstract DB getDBValue(Model model);

    public abstract Model getModelValue(DB data);
}
