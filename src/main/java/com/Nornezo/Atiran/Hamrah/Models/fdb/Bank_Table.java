/*
 * Lets DBFlow store, read and delete banks in a two-column table keyed by Rdf. Every binder and
 * query uses the order Rdf, Name. The key comes with the model rather than from SQLite, so inserts
 * always bind Rdf and nothing is written back after an insert. exists looks the Rdf up, and the
 * default save path uses that lookup to pick UPDATE or INSERT.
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
 * Maps Bank to the `Bank` table, keyed by the server's Rdf, so saving a bank that is already
 * stored updates its row.
 */
public final class Bank_Table extends ModelAdapter<Bank> {

  public static final Property<Integer> Rdf = new Property<Integer>(Bank.class, "Rdf");

  public static final Property<String> Name = new Property<String>(Bank.class, "Name");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Rdf, Name};

  public Bank_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Bank> getModelClass() {
    return Bank.class;
  }

  @Override
  public final String getTableName() {
    return "`Bank`";
  }

  @Override
  public final Bank newInstance() {
    return new Bank();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks only when missing, so "Rdf" and "`Rdf`" both match; any other
    // column name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`Rdf`": {
        return Rdf;
      }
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
  public final void bindToInsertValues(ContentValues values, Bank model) {
    values.put("`Rdf`", model.Rdf);
    values.put("`Name`", model.Name);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Bank model, int start) {
    // With start 0, Rdf fills position 1 and Name position 2 of getCompiledStatementQuery; a null
    // Name binds SQL NULL.
    statement.bindLong(1 + start, model.Rdf);
    statement.bindStringOrNull(2 + start, model.Name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Bank model) {
    // SET rewrites Rdf with the same value the WHERE matches, so an update keeps the key. Moving a
    // bank to another Rdf takes a delete plus an insert.
    statement.bindLong(1, model.Rdf);
    statement.bindStringOrNull(2, model.Name);
    // Position 3 is the WHERE key.
    statement.bindLong(3, model.Rdf);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Bank model) {
    statement.bindLong(1, model.Rdf);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Bank`(`Rdf`,`Name`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Bank` SET `Rdf`=?,`Name`=? WHERE `Rdf`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Bank` WHERE `Rdf`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Two banks with the same Rdf cannot coexist; a plain insert of a stored Rdf fails on the key.
    return "CREATE TABLE IF NOT EXISTS `Bank`(`Rdf` INTEGER, `Name` TEXT, PRIMARY KEY(`Rdf`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Bank model) {
    // NULL columns load as Rdf 0 and a null Name.
    model.Rdf = cursor.getIntOrDefault("Rdf");
    model.Name = cursor.getStringOrDefault("Name");
  }

  @Override
  public final boolean exists(Bank model, DatabaseWrapper wrapper) {
    // No Rdf value marks an unsaved model, so every call runs the count query, Rdf 0 included.
    return SQLite.selectCountOf()
    .from(Bank.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Bank model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Rdf.eq(model.Rdf));
    return clause;
  }
}
