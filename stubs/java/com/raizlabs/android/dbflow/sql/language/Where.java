// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole query, built up in place: and/or/orderBy/limit/offset change this object and return it,
 * so a Where kept in a variable collects every call made on it. The SQL is
 * "{SELECT ... | DELETE} FROM `table` [WHERE conditions] [ORDER BY terms] [LIMIT n] [OFFSET m]",
 * conditions joined flat in call order, ORDER BY terms in call order.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<OrderBy> orderBies = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        this.conditions.andAll(conditions);
    }

    public Class<T> getTable() {
        return from.getTable();
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBies.add(OrderBy.fromProperty(property, ascending));
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBies.add(orderBy);
        return this;
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    public String getQuery() {
        return buildQuery(limit);
    }

    private String buildQuery(int limit) {
        StringBuilder query = new StringBuilder(from.getQuery());
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query);
        }
        if (!orderBies.isEmpty()) {
            query.append(" ORDER BY ");
            for (int i = 0; i < orderBies.size(); i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(orderBies.get(i).getQuery());
            }
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            query.append(" OFFSET ").append(offset);
        }
        return query.toString();
    }

    private ModelAdapter<T> modelAdapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase();
    }

    /** Every matching row as a model, in an ArrayList. */
    public List<T> queryList() {
        return queryList(database());
    }

    public List<T> queryList(DatabaseWrapper databaseWrapper) {
        ModelAdapter<T> adapter = modelAdapter();
        ArrayList<T> models = new ArrayList<>();
        FlowCursor cursor = databaseWrapper.rawQuery(getQuery(), null);
        try {
            while (cursor.moveToNext()) {
                models.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row (the query runs with LIMIT 1), or null. */
    public T querySingle() {
        FlowCursor cursor = database().rawQuery(buildQuery(1), null);
        try {
            return cursor.moveToFirst() ? modelAdapter().loadFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** The matching rows behind an open cursor; models are loaded as they are read. */
    public FlowCursorList<T> cursorList() {
        return new FlowCursorList<>(modelAdapter(), database().rawQuery(getQuery(), null));
    }

    /** Runs the statement at once: a DELETE deletes its rows and reports a table change. */
    public void execute() {
        DatabaseStatement statement = database().compileStatement(getQuery());
        long changed;
        try {
            changed = statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
        if (changed > 0 && from.isDelete()) {
            FlowManager.getDatabaseForTable(from.getTable()).getModelNotifier()
                    .notifyTableChanged(from.getTable(), BaseModel.Action.DELETE);
        }
    }

    /** True when the query's first value (a count for selectCountOf) is above 0. */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        FlowCursor cursor = databaseWrapper.rawQuery(getQuery(), null);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
