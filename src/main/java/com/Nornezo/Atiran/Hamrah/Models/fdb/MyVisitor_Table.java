/*
 * Implements DBFlow's ModelAdapter for MyVisitor, so every save, update, delete and load of a
 * visitor goes through it. On save, AutoIncrementModelSaver uses exists() to choose between insert
 * and update; an insert leaves dbId out, and the id SQLite assigns is written back through
 * updateAutoIncrement. Updates and deletes find the row by dbId alone, through
 * getPrimaryConditionClause and the bind methods. Each SQL string and its bind method must list
 * the columns in the same order, because values are bound by position. loadFromCursor fills a
 * model from a query row by column name.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps MyVisitor to the `MyVisitor` table of AppDatabase.Migration13. dbId is the auto-increment
 * key, and the pair (VisRdf, SysId) is unique with REPLACE on conflict.
 */
public final class MyVisitor_Table extends ModelAdapter<MyVisitor> {

  /**
   * Used by getPrimaryConditionClause to build the WHERE dbId = ? condition for exists checks.
   */
  public static final Property<Integer> dbId = new Property<Integer>(MyVisitor.class, "dbId");

  public static final Property<Integer> VisRdf = new Property<Integer>(MyVisitor.class, "VisRdf");

  public static final Property<Integer> SysId = new Property<Integer>(MyVisitor.class, "SysId");

  public static final Property<String> VisName = new Property<String>(MyVisitor.class, "VisName");

  public static final Property<String> VisCell = new Property<String>(MyVisitor.class, "VisCell");

  /**
   * Kept in table column order and returned by getAllColumnProperties when every column is
   * selected.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, VisRdf, SysId, VisName, VisCell};

  public MyVisitor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<MyVisitor> getModelClass() {
    return MyVisitor.class;
  }

  @Override
  public final String getTableName() {
    return "`MyVisitor`";
  }

  @Override
  public final MyVisitor newInstance() {
    return new MyVisitor();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "VisRdf" and "`VisRdf`" both match. Any
    // other name, such as a column of another table, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`dbId`": {
        return dbId;
      }
      case "`VisRdf`": {
        return VisRdf;
      }
      case "`SysId`": {
        return SysId;
      }
      case "`VisName`": {
        return VisName;
      }
      case "`VisCell`": {
        return VisCell;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Writes the row id SQLite assigned on insert back to the model, so a later update or
   * delete finds that row.
   */
  @Override
  public final void updateAutoIncrement(MyVisitor model, Number id) {
    model.dbId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(MyVisitor model) {
    // Returns 0 for a visitor that was never saved, because JSON leaves dbId unset.
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final ModelSaver<MyVisitor> createSingleModelSaver() {
    // The saver inserts rows without dbId and stores the new row id in the model through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<MyVisitor>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * dbId is left out so SQLite assigns it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MyVisitor model) {
    // ContentValues are keyed by column name, so their order does not matter here, unlike the
    // statement binds below.
    values.put("`VisRdf`", model.VisRdf);
    values.put("`SysId`", model.SysId);
    values.put("`VisName`", model.VisName);
    values.put("`VisCell`", model.VisCell);
  }

  @Override
  public final void bindToContentValues(ContentValues values, MyVisitor model) {
    // Unlike the insert values, this set includes dbId, so it describes an existing row.
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MyVisitor model, int start) {
    // With start 0 these fill the four placeholders of getInsertStatementQuery. With start 1 they
    // fill positions 2 to 5 of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.VisRdf);
    statement.bindLong(2 + start, model.SysId);
    statement.bindStringOrNull(3 + start, model.VisName);
    statement.bindStringOrNull(4 + start, model.VisCell);
  }

  /**
   * dbId goes to position 1 and the other columns follow it, as in getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, MyVisitor model) {
    int start = 0;
    statement.bindLong(1 + start, model.dbId);
    // Passing 1 moves the four data columns to positions 2 to 5, after dbId.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MyVisitor model) {
    // The SET clause also writes dbId, so positions 1 to 5 follow the SET column order.
    statement.bindLong(1, model.dbId);
    statement.bindLong(2, model.VisRdf);
    statement.bindLong(3, model.SysId);
    statement.bindStringOrNull(4, model.VisName);
    statement.bindStringOrNull(5, model.VisCell);
    // Position 6 is the WHERE key.
    statement.bindLong(6, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MyVisitor model) {
    // The single placeholder of getDeleteStatementQuery is the key.
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here must match bindToInsertStatement: VisRdf, SysId, VisName, VisCell.
    return "INSERT INTO `MyVisitor`(`VisRdf`,`SysId`,`VisName`,`VisCell`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MyVisitor`(`dbId`,`VisRdf`,`SysId`,`VisName`,`VisCell`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Five SET placeholders and one WHERE placeholder give the six binds in bindToUpdateStatement.
    return "UPDATE `MyVisitor` SET `dbId`=?,`VisRdf`=?,`SysId`=?,`VisName`=?,`VisCell`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MyVisitor` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Inserting a visitor whose (VisRdf, SysId) is already stored removes the old row; the new
    // row gets the next dbId.
    return "CREATE TABLE IF NOT EXISTS `MyVisitor`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `VisRdf` INTEGER, `SysId` INTEGER, `VisName` TEXT, `VisCell` TEXT, UNIQUE(`VisRdf`,`SysId`) ON CONFLICT REPLACE)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MyVisitor model) {
    // A NULL or missing column reads as 0 for the int fields and null for the string fields.
    model.dbId = cursor.getIntOrDefault("dbId");
    model.VisRdf = cursor.getIntOrDefault("VisRdf");
    model.SysId = cursor.getIntOrDefault("SysId");
    model.VisName = cursor.getStringOrDefault("VisName");
    model.VisCell = cursor.getStringOrDefault("VisCell");
  }

  @Override
  public final boolean exists(MyVisitor model, DatabaseWrapper wrapper) {
    // A dbId of 0 means the model was never saved, so it counts as new without a query.
    return model.dbId > 0
    && SQLite.selectCountOf()
    .from(MyVisitor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MyVisitor model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on dbId only, not on the unique (VisRdf, SysId) pair.
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
