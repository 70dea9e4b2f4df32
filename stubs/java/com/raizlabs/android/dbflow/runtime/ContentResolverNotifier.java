// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.runtime;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Reports each change through the application's ContentResolver.notifyChange, on the URI
 * dbflow://{authority}/{table}#{action} (table without back-quotes, action such as UPDATE).
 * With this notifier configured, DirectModelNotifier's listeners are not called.
 */
public class ContentResolverNotifier implements ModelNotifier {

    private final String authority;

    public ContentResolverNotifier(String authority) {
        this.authority = authority;
    }

    @Override
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        notifyChange(adapter.getModelClass(), action);
    }

    @Override
    public <T> void notifyTableChanged(Class<T> table, BaseModel.Action action) {
        notifyChange(table, action);
    }

    private void notifyChange(Class<?> table, BaseModel.Action action) {
        Uri uri = new Uri.Builder()
                .scheme("dbflow")
                .authority(authority)
                .appendPath(QueryBuilder.stripQuotes(FlowManager.getTableName(table)))
                .fragment(action.name())
                .build();
        FlowManager.getContext().getContentResolver().notifyChange(uri, null);
    }
}
