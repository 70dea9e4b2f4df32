// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The default notifier (used by a database whose config names none): calls the listeners
 * registered for the changed model class directly, on the thread that made the change.
 */
public class DirectModelNotifier implements ModelNotifier {

    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();

    private final ConcurrentHashMap<Class<?>, Set<ModelChangedListener<?>>> listeners = new ConcurrentHashMap<>();

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    private DirectModelNotifier() {
    }

    public <T> void registerForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        listeners.computeIfAbsent(table, key -> new CopyOnWriteArraySet<>()).add(listener);
    }

    public <T> void unregisterForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        Set<ModelChangedListener<?>> set = listeners.get(table);
        if (set != null) {
            set.remove(listener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        Set<ModelChangedListener<?>> set = listeners.get(adapter.getModelClass());
        if (set != null) {
            for (ModelChangedListener<?> listener : set) {
                ((ModelChangedListener<T>) listener).onModelChanged(model, action);
            }
        }
    }

    @Override
    public <T> void notifyTableChanged(Class<T> table, BaseModel.Action action) {
        Set<ModelChangedListener<?>> set = listeners.get(table);
        if (set != null) {
            for (ModelChangedListener<?> listener : set) {
                listener.onTableChanged(table, action);
            }
        }
    }

    public interface ModelChangedListener<T> {

        void onModelChanged(T model, BaseModel.Action action);

        void onTableChanged(Class<?> tableChanged, BaseModel.Action action);
    }
}
