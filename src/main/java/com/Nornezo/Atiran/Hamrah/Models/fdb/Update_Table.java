/*
 * Maps Update objects to a SQLite table named Update through DBFlow, keyed by the id column. It
 * supplies the create, insert, update and delete SQL, plus bind methods that fill their slots in
 * the order id, force, ok, changes, link. loadFromCursor reads rows back into models. The two
 * boolean fields are stored as INTEGER 1 or 0 and restored from those integers.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** This is generated code. Please do not modify */
public final class Update_Table extends ModelAdapter<Update> {
  /** Primary Key */
  public static final Property<Integer> id = new Property<>(Update.class, "id");

  public static final Property<Boolean> force = new Property<>(Update.class, "force");

  public static final Property<Boolean> ok = new Property<>(Update.class, "ok");

  public static final Property<String> changes = new Property<>(Update.class, "changes");

  public static final Property<String> link = new Property<>(Update.class, "link");

  /**
   * Same order as the insert column list and the bind methods, so reorder them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,force,ok,changes,link};

  public Update_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Update> getModelClass() {
    return Update.class;
  }

  @Override
  public final String getTableName() {
    return "`Update`";
  }

  @Override
  public final Update newInstance() {
    return new Update();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare and backtick-quoted names both match after quoteIfNeeded. For example,
    // getProperty("force") returns force, while an unknown name throws IllegalArgumentException.
    String _columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (_columnName) {
      case "`id`": {
        return id;
      }
      case "`force`": {
        return force;
      }
      case "`ok`": {
        return ok;
      }
      case "`changes`": {
        return changes;
      }
      case "`link`": {
        return link;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Update model) {
    values.put("`id`", model.id);
    // SQLite has no boolean type, so force and ok are written as 1 for true and 0 for false.
    values.put("`force`", model.force ? 1 : 0);
    values.put("`ok`", model.ok ? 1 : 0);
    values.put("`changes`", model.changes);
    values.put("`link`", model.link);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Update model, int start) {
    // With start 0, id fills slot 1 and link fills slot 5, as listed in getCompiledStatementQuery.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.force ? 1 : 0);
    statement.bindLong(3 + start, model.ok ? 1 : 0);
    statement.bindStringOrNull(4 + start, model.changes);
    statement.bindStringOrNull(5 + start, model.link);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Update model) {
    // Six slots: five SET values, then model.id again for the WHERE clause, so id is both the
    // match key and rewritten to itself.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.force ? 1 : 0);
    statement.bindLong(3, model.ok ? 1 : 0);
    statement.bindStringOrNull(4, model.changes);
    statement.bindStringOrNull(5, model.link);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Update model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Update`(`id`,`force`,`ok`,`changes`,`link`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Update` SET `id`=?,`force`=?,`ok`=?,`changes`=?,`link`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Update` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Boolean fields get INTEGER columns, and IF NOT EXISTS leaves an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `Update`(`id` INTEGER, `force` INTEGER, `ok` INTEGER, `changes` TEXT, `link` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Update model) {
    model.id = cursor.getIntOrDefault("id");
    // getColumnIndex returns -1 when the cursor lacks the column. In that case, or when the value
    // is NULL, force becomes false instead of the read throwing.
    int index_force = cursor.getColumnIndex("force");
    if (index_force != -1 && !cursor.isNull(index_force)) {
      model.force = cursor.getBoolean(index_force);
    } else {
      model.force = false;
    }
    int index_ok = cursor.getColumnIndex("ok");
    // ok follows the same rule: an absent or NULL column reads as false.
    if (index_ok != -1 && !cursor.isNull(index_ok)) {
      model.ok = cursor.getBoolean(index_ok);
    } else {
      model.ok = false;
    }
    model.changes = cursor.getStringOrDefault("changes");
    model.link = cursor.getStringOrDefault("link");
  }

  @Override
  public final boolean exists(Update model, DatabaseWrapper wrapper) {
    // Looks for a row by model.id only; the other fields are not compared.
    return SQLite.selectCountOf()
    .from(Update.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Update model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
