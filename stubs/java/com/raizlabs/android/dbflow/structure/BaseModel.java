// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Superclass of the app's models: each call goes to the model class's registered adapter
 * (FlowManager.getModelAdapter) and its ModelSaver. Without a wrapper the database of the model's
 * table is used; with one, that open database (e.g. inside a transaction).
 * No public bean getters, so Jackson/Gson see only the models' own properties.
 */
public class BaseModel {

    /** The kind of change reported to the database's ModelNotifier. */
    public enum Action {
        SAVE,
        INSERT,
        UPDATE,
        DELETE,
        CHANGE
    }

    /** Updates the row when it exists, otherwise inserts it. True when a row was written. */
    public boolean save() {
        return adapter().save(this);
    }

    public boolean save(DatabaseWrapper databaseWrapper) {
        return adapter().save(this, databaseWrapper);
    }

    /** Inserts a new row and returns its row id (-1 when nothing was inserted). */
    public long insert() {
        return adapter().insert(this);
    }

    public long insert(DatabaseWrapper databaseWrapper) {
        return adapter().insert(this, databaseWrapper);
    }

    /**
     * Deletes the row with this model's primary key; true when a row was deleted. An
     * auto-increment id is reset to 0 afterwards.
     */
    public boolean delete() {
        return adapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
