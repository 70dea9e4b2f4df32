// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql.language;

/** A condition of a WHERE clause (an Operator or an OperatorGroup). */
public interface SQLOperator {

    /** Appends this condition's SQL text to the query. */
    void appendConditionToQuery(StringBuilder query);
}
