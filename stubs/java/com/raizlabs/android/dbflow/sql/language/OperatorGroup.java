// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined in the order they were added, each by its own AND/OR, with no parentheses
 * between them ("A AND B OR C"). A group made by clause() is itself a condition and is written in
 * parentheses; the WHERE of a query is a group written without them.
 */
public class OperatorGroup implements SQLOperator {

    private final boolean useParentheses;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    private OperatorGroup(boolean useParentheses) {
        this.useParentheses = useParentheses;
    }

    /** A new group, written in parentheses. */
    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    /** A new group written without parentheses (the WHERE of a query). */
    public static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    public OperatorGroup and(SQLOperator condition) {
        return add("AND", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add("OR", condition);
    }

    public OperatorGroup andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query) {
        if (useParentheses) {
            query.append('(');
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            conditions.get(i).appendConditionToQuery(query);
        }
        if (useParentheses) {
            query.append(')');
        }
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        appendConditionToQuery(query);
        return query.toString();
    }
}
