/*
 * Tells DBFlow how to store LastPrice rows, where lpId is an id that SQLite hands out rather than
 * a value the model brings. Inserts go through AutoIncrementModelSaver: a model whose lpId is 0 is
 * written with getInsertStatementQuery and bindToInsertStatement, which leave lpId out, and the
 * new row id is then copied back by updateAutoIncrement. A model that already has an lpId uses
 * getCompiledStatementQuery and bindToStatement instead. Updates, deletes and exists all find the
 * row by lpId alone.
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
 * Maps LastPrice to the `LastPrice` table. lpId is the auto-increment key, so the same Shka can
 * be stored many times.
 */
public final class LastPrice_Table extends ModelAdapter<LastPrice> {

  public static final Property<Integer> lpId = new Property<Integer>(LastPrice.class, "lpId");

  public static final Property<Integer> Shka = new Property<Integer>(LastPrice.class, "Shka");

  public static final Property<Float> Shmo = new Property<Float>(LastPrice.class, "Shmo");

  public static final Property<String> Date = new Property<String>(LastPrice.class, "Date");

  public static final Property<Float> Price = new Property<Float>(LastPrice.class, "Price");

  public static final Property<Float> DiscountPer = new Property<Float>(LastPrice.class, "DiscountPer");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{lpId, Shka, Shmo, Date, Price, DiscountPer};

  public LastPrice_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LastPrice> getModelClass() {
    return LastPrice.class;
  }

  @Override
  public final String getTableName() {
    return "`LastPrice`";
  }

  @Override
  public final LastPrice newInstance() {
    return new LastPrice();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so "Price" and "`Price`" match the same case;
    // an unknown name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`lpId`": {
        return lpId;
      }
      case "`Shka`": {
        return Shka;
      }
      case "`Shmo`": {
        return Shmo;
      }
      case "`Date`": {
        return Date;
      }
      case "`Price`": {
        return Price;
      }
      case "`DiscountPer`": {
        return DiscountPer;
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
  public final void updateAutoIncrement(LastPrice model, Number id) {
    model.lpId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(LastPrice model) {
    // The int lpId is boxed here; 0 marks a model that was never inserted, and the saver reads
    // this value to pick the insert form without lpId.
    return model.lpId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "lpId";
  }

  @Override
  public final ModelSaver<LastPrice> createSingleModelSaver() {
    return new AutoIncrementModelSaver<LastPrice>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * lpId is left out so SQLite assigns it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, LastPrice model) {
    values.put("`Shka`", model.Shka);
    values.put("`Shmo`", model.Shmo);
    values.put("`Date`", model.Date);
    values.put("`Price`", model.Price);
    values.put("`DiscountPer`", model.DiscountPer);
  }

  @Override
  public final void bindToContentValues(ContentValues values, LastPrice model) {
    // lpId is put first so these values carry the key; bindToInsertValues then adds the five data
    // columns.
    values.put("`lpId`", model.lpId);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LastPrice model, int start) {
    statement.bindLong(1 + start, model.Shka);
    // Shmo, Price and DiscountPer are Java floats stored in REAL columns; bindDouble widens them,
    // so 0.1f is written as 0.10000000149011612.
    statement.bindDouble(2 + start, model.Shmo);
    statement.bindStringOrNull(3 + start, model.Date);
    statement.bindDouble(4 + start, model.Price);
    statement.bindDouble(5 + start, model.DiscountPer);
  }

  /**
   * lpId goes to position 1 and the other columns follow it, as in getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, LastPrice model) {
    int start = 0;
    statement.bindLong(1 + start, model.lpId);
    // Passing start 1 moves bindToInsertStatement past position 1, so Shka lands on 2 and
    // DiscountPer on 6. The local start is 0 and only places lpId.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LastPrice model) {
    // Example: after an insert was given lpId 5, an update binds 5 at position 1 and again at 7,
    // so the row with lpId 5 is rewritten in place and keeps its id.
    statement.bindLong(1, model.lpId);
    statement.bindLong(2, model.Shka);
    statement.bindDouble(3, model.Shmo);
    statement.bindStringOrNull(4, model.Date);
    statement.bindDouble(5, model.Price);
    statement.bindDouble(6, model.DiscountPer);
    // Position 7 is the WHERE key.
    statement.bindLong(7, model.lpId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LastPrice model) {
    // The single parameter of getDeleteStatementQuery.
    statement.bindLong(1, model.lpId);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Five parameters, matching bindToInsertStatement with start 0; this is the form used while
    // lpId is still 0.
    return "INSERT INTO `LastPrice`(`Shka`,`Shmo`,`Date`,`Price`,`DiscountPer`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Six parameters, matching bindToStatement: lpId first, then the five columns of
    // getInsertStatementQuery.
    return "INSERT INTO `LastPrice`(`lpId`,`Shka`,`Shmo`,`Date`,`Price`,`DiscountPer`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LastPrice` SET `lpId`=?,`Shka`=?,`Shmo`=?,`Date`=?,`Price`=?,`DiscountPer`=? WHERE `lpId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LastPrice` WHERE `lpId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids larger than any it has used before in this table,
    // even after rows are deleted, so an lpId is not reused for another row.
    return "CREATE TABLE IF NOT EXISTS `LastPrice`(`lpId` INTEGER PRIMARY KEY AUTOINCREMENT, `Shka` INTEGER, `Shmo` REAL, `Date` TEXT, `Price` REAL, `DiscountPer` REAL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LastPrice model) {
    // A NULL column reads as 0 for the numeric fields and as null for Date.
    model.lpId = cursor.getIntOrDefault("lpId");
    model.Shka = cursor.getIntOrDefault("Shka");
    model.Shmo = cursor.getFloatOrDefault("Shmo");
    model.Date = cursor.getStringOrDefault("Date");
    model.Price = cursor.getFloatOrDefault("Price");
    model.DiscountPer = cursor.getFloatOrDefault("DiscountPer");
  }

  @Override
  public final boolean exists(LastPrice model, DatabaseWrapper wrapper) {
    // A lpId of 0 means the model was never saved, so it counts as new without a query.
    return model.lpId > 0
    && SQLite.selectCountOf()
    .from(LastPrice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LastPrice model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only lpId is matched; ids that SQLite assigns start at 1, so a clause for lpId 0 finds none
    // of them.
    clause.and(lpId.eq(model.lpId));
    return clause;
  }
}
