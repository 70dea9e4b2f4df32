// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.sql;

/** Name quoting used by the adapters and the query DSL: SQLite identifiers in back-quotes. */
public class QueryBuilder {

    private static final char QUOTE = '`';

    /** "name" becomes "`name`"; a name already in back-quotes (or null) is returned as it is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || isQuoted(name)) {
            return name;
        }
        return QUOTE + name + QUOTE;
    }

    /** "`name`" becomes "name"; anything else is returned as it is. */
    public static String stripQuotes(String name) {
        if (name != null && isQuoted(name)) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    private static boolean isQuoted(String name) {
        return name.length() >= 2 && name.charAt(0) == QUOTE && name.charAt(name.length() - 1) == QUOTE;
    }
}
