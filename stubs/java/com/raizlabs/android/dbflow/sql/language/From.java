// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;

import java.util.List;

/** "SELECT ... FROM table" or "DELETE FROM table"; where(...) adds the conditions. */
public class From<T> {

    private final String statement;
    private final boolean delete;
    private final Class<T> table;

    From(String statement, boolean delete, Class<T> table) {
        this.statement = statement;
        this.delete = delete;
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    boolean isDelete() {
        return delete;
    }

    String getQuery() {
        return statement + "FROM " + FlowManager.getTableName(table);
    }

    /** A new Where with these conditions joined by AND (none is allowed). */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    /** A new Where without conditions, ordered by this term. */
    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    public void execute() {
        where().execute();
    }

    /** The query, to run on the database's transaction queue. */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(where());
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
