// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.list;

import com.raizlabs.android.dbflow.structure.InstanceAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Query results behind an open cursor: the count is the cursor's, and each getItem loads a new
 * model from the row at that position (null outside the rows). The cursor stays open until close.
 */
public class FlowCursorList<T> implements Iterable<T> {

    private final InstanceAdapter<T> instanceAdapter;
    private final FlowCursor cursor;

    public FlowCursorList(InstanceAdapter<T> instanceAdapter, FlowCursor cursor) {
        this.instanceAdapter = instanceAdapter;
        this.cursor = cursor;
    }

    public long getCount() {
        return cursor.getCount();
    }

    public synchronized T getItem(long position) {
        if (cursor.moveToPosition((int) position)) {
            return instanceAdapter.loadFromCursor(cursor);
        }
        return null;
    }

    public FlowCursor cursor() {
        return cursor;
    }

    public void close() {
        cursor.close();
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private long position = 0;

            @Override
            public boolean hasNext() {
                return position < getCount();
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return getItem(position++);
            }
        };
    }
}
