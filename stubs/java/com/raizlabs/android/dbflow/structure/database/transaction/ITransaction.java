// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Work to run inside one database transaction: DatabaseDefinition.executeTransaction runs it at
 * once on the calling thread, beginTransactionAsync(...).execute() on the transaction queue.
 */
public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
