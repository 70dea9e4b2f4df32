// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * Runs a query as a transaction and hands the result list (an ArrayList) to its callback, posted
 * to the main looper, as DBFlow's AsyncQuery does.
 */
public class QueryTransaction<T> implements ITransaction {

    private final Where<T> queriable;
    private final QueryResultListCallback<T> queryResultListCallback;

    public QueryTransaction(Where<T> queriable, QueryResultListCallback<T> queryResultListCallback) {
        this.queriable = queriable;
        this.queryResultListCallback = queryResultListCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        final List<T> result = queriable.queryList(databaseWrapper);
        if (queryResultListCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    queryResultListCallback.onListQueryResult(QueryTransaction.this, result);
                }
            });
        }
    }

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }
}
