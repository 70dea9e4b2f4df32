/*
 * Lets DBFlow create, write, read and delete AnbarName rows. It holds one SQL text per operation
 * and binders that fill each statement's ? slots. Saves go through AutoIncrementModelSaver, which
 * copies the row id of a new insert back through updateAutoIncrement; exists and
 * getPrimaryConditionClause then find the row by that dbId. The column order dbId, SysId,
 * RdfAnbar, Name is shared by ALL_COLUMN_PROPERTIES, the queries and every binder. A new column
 * has to go in at the same position in all of them.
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
 * Maps AnbarName to the `AnbarName` table as AppDatabase.Migration15 rebuilds it. dbId is the
 * auto-increment key, and the pair (SysId, RdfAnbar) is unique with REPLACE on conflict.
 */
public final class AnbarName_Table extends ModelAdapter<AnbarName> {

  public static final Property<Integer> dbId = new Property<Integer>(AnbarName.class, "dbId");

  public static final Property<Integer> SysId = new Property<Integer>(AnbarName.class, "SysId");

  public static final Property<Integer> RdfAnbar = new Property<Integer>(AnbarName.class, "RdfAnbar");

  public static final Property<String> Name = new Property<String>(AnbarName.class, "Name");

  /**
   * Same order as the columns of the creation query and the positions used by the binders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, SysId, RdfAnbar, Name};

  public AnbarName_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AnbarName> getModelClass() {
    return AnbarName.class;
  }

  @Override
  public final String getTableName() {
    return "`AnbarName`";
  }

  @Override
  public final AnbarName newInstance() {
    return new AnbarName();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when they are missing, so "Name" and "`Name`" both reach
    // the Name case; any other text, such as a column of another table, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`dbId`": {
        return dbId;
      }
      case "`SysId`": {
        return SysId;
      }
      case "`RdfAnbar`": {
        return RdfAnbar;
      }
      case "`Name`": {
        return Name;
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
  public final void updateAutoIncrement(AnbarName model, Number id) {
    model.dbId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(AnbarName model) {
    // Gives 0 for a model that was never inserted, the value exists treats as unsaved.
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final ModelSaver<AnbarName> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AnbarName>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * dbId is left out so SQLite assigns it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AnbarName model) {
    // Keys keep the backticks of the SQL column names; a null Name is put as a null value.
    values.put("`SysId`", model.SysId);
    values.put("`RdfAnbar`", model.RdfAnbar);
    values.put("`Name`", model.Name);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AnbarName model) {
    // Same values as bindToInsertValues plus dbId, so the values name the row explicitly.
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AnbarName model, int start) {
    // Positions are offset by start: with start 0, SysId goes to 1, RdfAnbar to 2 and Name to 3,
    // the three ? of getInsertStatementQuery. bindStringOrNull binds SQL NULL for a null Name.
    statement.bindLong(1 + start, model.SysId);
    statement.bindLong(2 + start, model.RdfAnbar);
    statement.bindStringOrNull(3 + start, model.Name);
  }

  /**
   * dbId goes to position 1 and the other columns follow it, as in getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, AnbarName model) {
    int start = 0;
    // Trace: dbId goes to 1, then bindToInsertStatement with start 1 puts SysId at 2, RdfAnbar at
    // 3 and Name at 4, filling all four ? of the compiled query.
    statement.bindLong(1 + start, model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AnbarName model) {
    // The SET list rewrites dbId with its own value, so an update never moves the row to another
    // key.
    statement.bindLong(1, model.dbId);
    statement.bindLong(2, model.SysId);
    statement.bindLong(3, model.RdfAnbar);
    statement.bindStringOrNull(4, model.Name);
    // Position 5 is the WHERE key.
    statement.bindLong(5, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AnbarName model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves dbId out so SQLite picks it; its three ? match bindToInsertStatement with start 0.
    return "INSERT INTO `AnbarName`(`SysId`,`RdfAnbar`,`Name`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Carries dbId explicitly and matches the positions bindToStatement fills.
    return "INSERT INTO `AnbarName`(`dbId`,`SysId`,`RdfAnbar`,`Name`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AnbarName` SET `dbId`=?,`SysId`=?,`RdfAnbar`=?,`Name`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AnbarName` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Inserting a warehouse whose (SysId, RdfAnbar) is already stored removes the old row; the
    // new row gets the next dbId.
    return "CREATE TABLE IF NOT EXISTS `AnbarName`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `SysId` INTEGER, `RdfAnbar` INTEGER, `Name` TEXT, UNIQUE(`SysId`,`RdfAnbar`) ON CONFLICT REPLACE)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AnbarName model) {
    // getIntOrDefault and getStringOrDefault give 0 and null for a NULL or absent column, so a row
    // with no SysId loads as SysId 0.
    model.dbId = cursor.getIntOrDefault("dbId");
    model.SysId = cursor.getIntOrDefault("SysId");
    model.RdfAnbar = cursor.getIntOrDefault("RdfAnbar");
    model.Name = cursor.getStringOrDefault("Name");
  }

  @Override
  public final boolean exists(AnbarName model, DatabaseWrapper wrapper) {
    // A dbId of 0 means the model was never saved, so it counts as new without a query.
    return model.dbId > 0
    && SQLite.selectCountOf()
    .from(AnbarName.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AnbarName model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only dbId is matched, although SysId and RdfAnbar are unique together.
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
