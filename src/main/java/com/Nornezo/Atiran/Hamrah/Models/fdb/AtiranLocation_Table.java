/*
 * Lets DBFlow create, write, read and delete queued position fixes. It holds one SQL text per
 * operation and binders that fill each statement's ? slots in the column order dbId, Latitude,
 * Longitude, ShMo, DT. Saves go through AutoIncrementModelSaver, so a new fix is inserted without
 * dbId and the id SQLite picks is copied back by updateAutoIncrement; deletes and exists then
 * match on that dbId. The float coordinates are stored as REAL and read back as float, and DT as
 * an INTEGER.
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
 * Maps AtiranLocation to the `AtiranLocation` table, the queue of fixes not yet taken by the
 * server. dbId is the auto-increment key.
 */
public final class AtiranLocation_Table extends ModelAdapter<AtiranLocation> {

  public static final Property<Integer> dbId = new Property<Integer>(AtiranLocation.class, "dbId");

  public static final Property<Float> Latitude = new Property<Float>(AtiranLocation.class, "Latitude");

  public static final Property<Float> Longitude = new Property<Float>(AtiranLocation.class, "Longitude");

  public static final Property<Integer> ShMo = new Property<Integer>(AtiranLocation.class, "ShMo");

  public static final Property<Long> DT = new Property<Long>(AtiranLocation.class, "DT");

  /**
   * Same order as the creation query and the positions used by the binders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{dbId, Latitude, Longitude, ShMo, DT};

  public AtiranLocation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AtiranLocation> getModelClass() {
    return AtiranLocation.class;
  }

  @Override
  public final String getTableName() {
    return "`AtiranLocation`";
  }

  @Override
  public final AtiranLocation newInstance() {
    return new AtiranLocation();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when missing, so "DT" and "`DT`" both reach the DT case; a
    // name of another table's column throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`dbId`": {
        return dbId;
      }
      case "`Latitude`": {
        return Latitude;
      }
      case "`Longitude`": {
        return Longitude;
      }
      case "`ShMo`": {
        return ShMo;
      }
      case "`DT`": {
        return DT;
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
  public final void updateAutoIncrement(AtiranLocation model, Number id) {
    model.dbId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(AtiranLocation model) {
    // Gives 0 for a fix never inserted, the value exists treats as unsaved.
    return model.dbId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "dbId";
  }

  @Override
  public final ModelSaver<AtiranLocation> createSingleModelSaver() {
    return new AutoIncrementModelSaver<AtiranLocation>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * dbId is left out so SQLite assigns it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AtiranLocation model) {
    // Latitude and Longitude are put as Float, ShMo as int and DT as long; because the fields are
    // primitives, a fix with ShMo 0 stores 0, never NULL.
    values.put("`Latitude`", model.Latitude);
    values.put("`Longitude`", model.Longitude);
    values.put("`ShMo`", model.ShMo);
    values.put("`DT`", model.DT);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AtiranLocation model) {
    // Same values as bindToInsertValues plus dbId, so the values name the row explicitly.
    values.put("`dbId`", model.dbId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AtiranLocation model, int start) {
    // bindDouble widens each float, and getFloatOrDefault narrows it again on load, so a stored
    // fix keeps float precision, about seven significant digits.
    statement.bindDouble(1 + start, model.Latitude);
    statement.bindDouble(2 + start, model.Longitude);
    statement.bindLong(3 + start, model.ShMo);
    // DT is a long and fits SQLite's 64-bit INTEGER without loss.
    statement.bindLong(4 + start, model.DT);
  }

  /**
   * dbId goes to position 1 and the other columns follow it, as in getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, AtiranLocation model) {
    int start = 0;
    // Trace: dbId goes to 1, then with start 1 Latitude lands at 2, Longitude at 3, ShMo at 4 and
    // DT at 5, the five ? of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.dbId);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AtiranLocation model) {
    // The SET list rewrites dbId with its own value, so the key of a queued fix never changes on
    // update.
    statement.bindLong(1, model.dbId);
    statement.bindDouble(2, model.Latitude);
    statement.bindDouble(3, model.Longitude);
    statement.bindLong(4, model.ShMo);
    statement.bindLong(5, model.DT);
    // Position 6 is the WHERE key.
    statement.bindLong(6, model.dbId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AtiranLocation model) {
    statement.bindLong(1, model.dbId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves dbId out so SQLite picks it; its four ? match bindToInsertStatement with start 0.
    return "INSERT INTO `AtiranLocation`(`Latitude`,`Longitude`,`ShMo`,`DT`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Carries dbId explicitly and matches the positions bindToStatement fills.
    return "INSERT INTO `AtiranLocation`(`dbId`,`Latitude`,`Longitude`,`ShMo`,`DT`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AtiranLocation` SET `dbId`=?,`Latitude`=?,`Longitude`=?,`ShMo`=?,`DT`=? WHERE `dbId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AtiranLocation` WHERE `dbId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // dbId is the only key, so the same fix saved twice as two new models gives two rows.
    return "CREATE TABLE IF NOT EXISTS `AtiranLocation`(`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `Latitude` REAL, `Longitude` REAL, `ShMo` INTEGER, `DT` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AtiranLocation model) {
    // NULL or absent columns load as 0, so a row without ShMo reads as ShMo 0.
    model.dbId = cursor.getIntOrDefault("dbId");
    model.Latitude = cursor.getFloatOrDefault("Latitude");
    model.Longitude = cursor.getFloatOrDefault("Longitude");
    model.ShMo = cursor.getIntOrDefault("ShMo");
    model.DT = cursor.getLongOrDefault("DT");
  }

  @Override
  public final boolean exists(AtiranLocation model, DatabaseWrapper wrapper) {
    // A dbId of 0 means the model was never saved, so it counts as new without a query.
    return model.dbId > 0
    && SQLite.selectCountOf()
    .from(AtiranLocation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AtiranLocation model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only dbId is matched, so two fixes with equal coordinates and time are still told apart.
    clause.and(dbId.eq(model.dbId));
    return clause;
  }
}
