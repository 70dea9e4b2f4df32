/*
 * Lets DBFlow store, read and delete bank names in a one-column table whose key is the name text.
 * There is no auto-increment id, so the name is both the data and the key. exists and
 * getPrimaryConditionClause look a model up by Name. The default save path uses that lookup to
 * choose between UPDATE and INSERT.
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
 * Maps BankName to the `BankName` table. The name is the only column and the key, so saving a
 * name that is already stored leaves a single row.
 */
public final class BankName_Table extends ModelAdapter<BankName> {

  public static final Property<String> Name = new Property<String>(BankName.class, "Name");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Name};

  public BankName_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BankName> getModelClass() {
    return BankName.class;
  }

  @Override
  public final String getTableName() {
    return "`BankName`";
  }

  @Override
  public final BankName newInstance() {
    return new BankName();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when missing, so "Name" and "`Name`" both match; any other
    // column name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`Name`": {
        return Name;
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
  public final void bindToInsertValues(ContentValues values, BankName model) {
    values.put("`Name`", model.Name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BankName model, int start) {
    // With start 0, the name fills the single ? of getCompiledStatementQuery; a null name binds
    // SQL NULL.
    statement.bindStringOrNull(1 + start, model.Name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BankName model) {
    // SET and WHERE get the same name, so an update never renames a row. Changing a stored name
    // takes a delete of the old row and an insert of the new one.
    statement.bindStringOrNull(1, model.Name);
    // Position 2 is the WHERE key.
    statement.bindStringOrNull(2, model.Name);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BankName model) {
    statement.bindStringOrNull(1, model.Name);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BankName`(`Name`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BankName` SET `Name`=? WHERE `Name`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BankName` WHERE `Name`=?";
  }

  @Override
  public final String getCreationQuery() {
    // A plain insert of a name already stored fails on the key, so saves rely on exists to switch
    // to an update.
    return "CREATE TABLE IF NOT EXISTS `BankName`(`Name` TEXT, PRIMARY KEY(`Name`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BankName model) {
    // A NULL column loads as a null Name.
    model.Name = cursor.getStringOrDefault("Name");
  }

  @Override
  public final boolean exists(BankName model, DatabaseWrapper wrapper) {
    // No value marks an unsaved model, so every call runs the count query. The match is on the
    // exact text, so names that differ only in letter case or spacing are separate rows.
    return SQLite.selectCountOf()
    .from(BankName.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BankName model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Name.eq(model.Name));
    return clause;
  }
}
