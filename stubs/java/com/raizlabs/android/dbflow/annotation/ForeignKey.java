// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that refers to another model (source-only marker). The hand-written *_Table
 * adapters store only the key and load the parent themselves.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ForeignKey {
    boolean saveForeignKeyModel() default true;
}
