// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.ModelNotifier;

/**
 * Settings for one database, keyed by its database class. The app sets only the model notifier;
 * without one, a database reports its changes to DirectModelNotifier.
 */
public final class DatabaseConfig {

    private final Class<?> databaseClass;
    private final ModelNotifier modelNotifier;

    private DatabaseConfig(Builder builder) {
        this.databaseClass = builder.databaseClass;
        this.modelNotifier = builder.modelNotifier;
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    public ModelNotifier modelNotifier() {
        return modelNotifier;
    }

    public static final class Builder {

        private final Class<?> databaseClass;
        private ModelNotifier modelNotifier;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder modelNotifier(ModelNotifier modelNotifier) {
            this.modelNotifier = modelNotifier;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
