/*
 * Tells DBFlow how to write Masir rows to the `Masir` table and read them back, using the model's
 * ID as the key rather than an id from SQLite. The bind methods fill parameters in the order ID,
 * shomareMasir, visRdf, Date that the SQL strings below use, and loadFromCursor reads a row into a
 * model. exists together with getPrimaryConditionClause finds a row by ID, so saving a Masir whose
 * ID is already stored updates that row instead of adding another.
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

/**
 * Maps Masir to the `Masir` table, keyed by ID. The columns are those AppDatabase.Migration7
 * creates.
 */
public final class Masir_Table extends ModelAdapter<Masir> {

  public static final Property<Integer> ID = new Property<Integer>(Masir.class, "ID");

  public static final Property<Integer> shomareMasir = new Property<Integer>(Masir.class, "shomareMasir");

  public static final Property<Integer> visRdf = new Property<Integer>(Masir.class, "visRdf");

  public static final Property<String> Date = new Property<String>(Masir.class, "Date");

  /**
   * The same four columns in the same order as the INSERT and UPDATE strings and the bind methods;
   * adding a column means adding it to each of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, shomareMasir, visRdf, Date};

  public Masir_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Masir> getModelClass() {
    return Masir.class;
  }

  @Override
  public final String getTableName() {
    return "`Masir`";
  }

  @Override
  public final Masir newInstance() {
    return new Masir();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "visRdf" and "`visRdf`" match the same
    // case; any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`ID`": {
        return ID;
      }
      case "`shomareMasir`": {
        return shomareMasir;
      }
      case "`visRdf`": {
        return visRdf;
      }
      case "`Date`": {
        return Date;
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
  public final void bindToInsertValues(ContentValues values, Masir model) {
    // ID is included because it is not generated here; the model must already carry it.
    values.put("`ID`", model.ID);
    values.put("`shomareMasir`", model.shomareMasir);
    values.put("`visRdf`", model.visRdf);
    values.put("`Date`", model.Date);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Masir model, int start) {
    // With start 0 these fill parameters 1 to 4 of getCompiledStatementQuery; a larger start moves
    // all four by the same amount.
    statement.bindLong(1 + start, model.ID);
    statement.bindLong(2 + start, model.shomareMasir);
    statement.bindLong(3 + start, model.visRdf);
    statement.bindStringOrNull(4 + start, model.Date);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Masir model) {
    // Example: a Masir with ID 12 binds 12 at position 1 and again at 5, so only row 12 changes
    // and it keeps its ID.
    statement.bindLong(1, model.ID);
    statement.bindLong(2, model.shomareMasir);
    statement.bindLong(3, model.visRdf);
    statement.bindStringOrNull(4, model.Date);
    // Position 5 is the WHERE key.
    statement.bindLong(5, model.ID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Masir model) {
    // The single parameter of getDeleteStatementQuery.
    statement.bindLong(1, model.ID);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Masir`(`ID`,`shomareMasir`,`visRdf`,`Date`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Masir` SET `ID`=?,`shomareMasir`=?,`visRdf`=?,`Date`=? WHERE `ID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Masir` WHERE `ID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // ID is the INTEGER primary key, so two rows with one ID cannot exist. IF NOT EXISTS leaves a
    // table that is already there unchanged, so changes to its columns have to come from a
    // migration.
    return "CREATE TABLE IF NOT EXISTS `Masir`(`ID` INTEGER, `shomareMasir` INTEGER, `visRdf` INTEGER, `Date` TEXT, PRIMARY KEY(`ID`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Masir model) {
    // A NULL or absent column reads as 0 for the three int fields and as null for Date.
    model.ID = cursor.getIntOrDefault("ID");
    model.shomareMasir = cursor.getIntOrDefault("shomareMasir");
    model.visRdf = cursor.getIntOrDefault("visRdf");
    model.Date = cursor.getStringOrDefault("Date");
  }

  @Override
  public final boolean exists(Masir model, DatabaseWrapper wrapper) {
    // Counts rows with this ID and is true when one exists, which a save uses to choose update
    // over insert. An ID of 0 is queried too, since there is no guard like the one in
    // LastPrice_Table.
    return SQLite.selectCountOf()
    .from(Masir.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Masir model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.ID));
    return clause;
  }
}
