// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * An ITransaction bound to its database, run later on that database's transaction queue
 * (DefaultTransactionQueue: one background thread, so queued transactions run one after the
 * other in the order they were executed). Transaction.Builder.execute() only queues it and returns
 * at once, as DBFlow's asynchronous transactions do.
 */
public final class Transaction {

    private static final String TAG = "DBFlow";

    private final ITransaction transaction;
    private final DatabaseDefinition databaseDefinition;

    private Transaction(Builder builder) {
        this.transaction = builder.transaction;
        this.databaseDefinition = builder.databaseDefinition;
    }

    /** Queues this transaction on its database's transaction queue. */
    public void execute() {
        databaseDefinition.getTransactionQueue().add(this);
    }

    /**
     * Runs the transaction now on the calling thread (the queue calls this). A failure rolls the
     * transaction back, is logged, and is thrown on, as DBFlow does for a transaction without an
     * error callback.
     */
    public void executeSync() {
        try {
            databaseDefinition.executeTransaction(transaction);
        } catch (RuntimeException e) {
            Log.e(TAG, "An exception occurred while executing a transaction", e);
            throw e;
        }
    }

    public static final class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        /** Builds the transaction and queues it (fire and forget). */
        public void execute() {
            new Transaction(this).execute();
        }
    }
}
