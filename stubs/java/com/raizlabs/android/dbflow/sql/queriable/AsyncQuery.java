// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

/**
 * A query run on its database's transaction queue (a background thread); the result list goes to
 * the callback on the main looper.
 */
public class AsyncQuery<T> {

    private final Where<T> queriable;
    private QueryTransaction.QueryResultListCallback<T> queryResultListCallback;

    public AsyncQuery(Where<T> queriable) {
        this.queriable = queriable;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> queryResultListCallback) {
        this.queryResultListCallback = queryResultListCallback;
        return this;
    }

    /** Queues the query and returns at once. */
    public void execute() {
        FlowManager.getDatabaseForTable(queriable.getTable())
                .beginTransactionAsync(new QueryTransaction<>(queriable, queryResultListCallback))
                .execute();
    }
}
