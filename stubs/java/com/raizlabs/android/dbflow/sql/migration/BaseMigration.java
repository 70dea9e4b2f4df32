// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** A migration whose work is all in migrate(); the hooks before and after have none by default. */
public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
        // nothing to prepare by default
    }

    @Override
    public abstract void migrate(DatabaseWrapper database);

    @Override
    public void onPostMigrate() {
        // nothing to clean up by default
    }
}
