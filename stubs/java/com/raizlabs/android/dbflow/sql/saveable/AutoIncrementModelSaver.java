// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Saver of a table with an auto-increment key. Insert: a model that already has an id (> 0) is
 * written with that id (getCompiledStatementQuery bound by bindToStatement); a model with id 0 is
 * written without it (getInsertStatementQuery bound by bindToInsertStatement), and the id SQLite
 * assigns goes back into the model.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> modelAdapter = getModelAdapter();
        boolean hasId = modelAdapter.hasAutoIncrement(model);
        DatabaseStatement statement = hasId
                ? modelAdapter.getCompiledStatement(wrapper)
                : modelAdapter.getInsertStatement(wrapper);
        try {
            if (hasId) {
                modelAdapter.bindToStatement(statement, model);
            } else {
                modelAdapter.bindToInsertStatement(statement, model);
            }
            return executeInsert(statement, model);
        } finally {
            statement.close();
        }
    }
}
