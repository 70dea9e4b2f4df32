// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes models of one table through its adapter's statements:
 * - save: exists(model)? then update; when it does not exist or the update changed no row, insert;
 * - insert: getInsertStatementQuery bound by bindToInsertStatement(statement, model, 0), then the
 *   new row id goes to updateAutoIncrement;
 * - delete: getDeleteStatementQuery bound by bindToDeleteStatement, then updateAutoIncrement(model, 0).
 * Each successful write is reported to the database's ModelNotifier.
 */
public class ModelSaver<T> {

    public static final int INSERT_FAILED = -1;

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    protected DatabaseWrapper getWritableDatabase() {
        return modelAdapter.getDatabaseDefinition().getWritableDatabase();
    }

    protected void notifyModelChanged(T model, BaseModel.Action action) {
        modelAdapter.getDatabaseDefinition().getModelNotifier().notifyModelChanged(model, modelAdapter, action);
    }

    public boolean save(T model) {
        return save(model, getWritableDatabase());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > INSERT_FAILED;
        }
        if (exists) {
            notifyModelChanged(model, BaseModel.Action.SAVE);
        }
        return exists;
    }

    /** True when the update changed a row. */
    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getUpdateStatement(wrapper);
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            boolean updated = statement.executeUpdateDelete() != 0;
            if (updated) {
                notifyModelChanged(model, BaseModel.Action.UPDATE);
            }
            return updated;
        } finally {
            statement.close();
        }
    }

    public long insert(T model) {
        return insert(model, getWritableDatabase());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getInsertStatement(wrapper);
        try {
            modelAdapter.bindToInsertStatement(statement, model);
            return executeInsert(statement, model);
        } finally {
            statement.close();
        }
    }

    /** Runs a bound insert; on success writes the row id back and reports INSERT. */
    protected long executeInsert(DatabaseStatement statement, T model) {
        long id = statement.executeInsert();
        if (id > INSERT_FAILED) {
            modelAdapter.updateAutoIncrement(model, id);
            notifyModelChanged(model, BaseModel.Action.INSERT);
        }
        return id;
    }

    public boolean delete(T model) {
        return delete(model, getWritableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getDeleteStatement(wrapper);
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            if (deleted) {
                notifyModelChanged(model, BaseModel.Action.DELETE);
            }
            modelAdapter.updateAutoIncrement(model, 0);
            return deleted;
        } finally {
            statement.close();
        }
    }
}
