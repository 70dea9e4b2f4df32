/*
 * Maps SailFactor objects to the SQLite table `SailFactor` for DBFlow. It supplies the table name,
 * the eight column properties and the create, insert, update and delete SQL. It binds model fields
 * into those statements and reads them back from a cursor. Every statement identifies a row by Id
 * alone, the single primary key, and each bind method fills placeholders in the order its query
 * string lists them. Adding or renaming a column means keeping the property array, getProperty,
 * each bind method, each query string and loadFromCursor in step.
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

public final class SailFactor_Table extends ModelAdapter<SailFactor> {

  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<>(SailFactor.class, "Id");

  public static final Property<Long> ShFact = new Property<>(SailFactor.class, "ShFact");

  public static final Property<String> Date = new Property<>(SailFactor.class, "Date");

  public static final Property<Integer> ShMo = new Property<>(SailFactor.class, "ShMo");

  public static final Property<String> TDate = new Property<>(SailFactor.class, "TDate");

  public static final Property<Double> AllFel = new Property<>(SailFactor.class, "AllFel");

  public static final Property<Double> MabDaryaftFactor = new Property<>(SailFactor.class, "MabDaryaftFactor");

  public static final Property<Double> Tdf = new Property<>(SailFactor.class, "Tdf");

  /**
   * Lists the columns in the same order as the INSERT column list and insert bind positions 1 to
   * 8.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id, ShFact, Date, ShMo, TDate, AllFel, MabDaryaftFactor, Tdf};

  @Override
  public final Class<SailFactor> getModelClass() {
    return SailFactor.class;
  }

  @Override
  public final String getTableName() {
    return "`SailFactor`";
  }

  @Override
  public final SailFactor newInstance() {
    return new SailFactor();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "Id" and "`Id`" both reach the `Id` case.
    // The switch is case-sensitive, so a name such as "id" falls to the default and throws.
    String formattedName = QueryBuilder.quoteIfNeeded(name);
    switch (formattedName) {
      case "`Id`":
        return Id;
      case "`ShFact`":
        return ShFact;
      case "`Date`":
        return Date;
      case "`ShMo`":
        return ShMo;
      case "`TDate`":
        return TDate;
      case "`AllFel`":
        return AllFel;
      case "`MabDaryaftFactor`":
        return MabDaryaftFactor;
      case "`Tdf`":
        return Tdf;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public SailFactor_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SailFactor model) {
    // Keys are quoted the same way as the column names in getCreationQuery.
    values.put("`Id`", model.Id);
    values.put("`ShFact`", model.ShFact);
    values.put("`Date`", model.Date);
    values.put("`ShMo`", model.ShMo);
    values.put("`TDate`", model.TDate);
    values.put("`AllFel`", model.AllFel);
    values.put("`MabDaryaftFactor`", model.MabDaryaftFactor);
    values.put("`Tdf`", model.Tdf);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SailFactor model, int start) {
    // start shifts every index so this binding can follow other parameters. With start 0, Id goes
    // to slot 1 and Tdf to slot 8, matching the placeholder order of getCompiledStatementQuery.
    // Date and TDate are bound as SQL NULL when null.
    statement.bindLong(1 + start, model.Id);
    statement.bindLong(2 + start, model.ShFact);
    statement.bindStringOrNull(3 + start, model.Date);
    statement.bindLong(4 + start, model.ShMo);
    statement.bindStringOrNull(5 + start, model.TDate);
    statement.bindDouble(6 + start, model.AllFel);
    statement.bindDouble(7 + start, model.MabDaryaftFactor);
    statement.bindDouble(8 + start, model.Tdf);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SailFactor model) {
    // Slots 1 to 8 follow the SET list of getUpdateStatementQuery. Slot 9 repeats Id for the WHERE
    // clause, so the row is found by the model's current Id, which is also written back unchanged.
    statement.bindLong(1, model.Id);
    statement.bindLong(2, model.ShFact);
    statement.bindStringOrNull(3, model.Date);
    statement.bindLong(4, model.ShMo);
    statement.bindStringOrNull(5, model.TDate);
    statement.bindDouble(6, model.AllFel);
    statement.bindDouble(7, model.MabDaryaftFactor);
    statement.bindDouble(8, model.Tdf);
    statement.bindLong(9, model.Id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SailFactor model) {
    // Only the primary key is bound, filling the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.Id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SailFactor`(`Id`,`ShFact`,`Date`,`ShMo`,`TDate`,`AllFel`,`MabDaryaftFactor`,`Tdf`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SailFactor` SET `Id`=?,`ShFact`=?,`Date`=?,`ShMo`=?,`TDate`=?,`AllFel`=?,`MabDaryaftFactor`=?,`Tdf`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SailFactor` WHERE `Id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an already created table as it is, so editing this string does not
    // change the schema of an existing database.
    return "CREATE TABLE IF NOT EXISTS `SailFactor`(`Id` INTEGER, `ShFact` INTEGER, `Date` TEXT, `ShMo` INTEGER, `TDate` TEXT, `AllFel` REAL, `MabDaryaftFactor` REAL, `Tdf` REAL, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SailFactor model) {
    // Columns are looked up by unquoted name, and each OrDefault getter yields a default value
    // instead of failing when the column is missing or null.
    model.Id = cursor.getIntOrDefault("Id");
    model.ShFact = cursor.getLongOrDefault("ShFact");
    model.Date = cursor.getStringOrDefault("Date");
    model.ShMo = cursor.getIntOrDefault("ShMo");
    model.TDate = cursor.getStringOrDefault("TDate");
    model.AllFel = cursor.getDoubleOrDefault("AllFel");
    model.MabDaryaftFactor = cursor.getDoubleOrDefault("MabDaryaftFactor");
    model.Tdf = cursor.getDoubleOrDefault("Tdf");
  }

  @Override
  public final boolean exists(SailFactor model, DatabaseWrapper wrapper) {
    // Runs a COUNT query filtered by the Id clause from getPrimaryConditionClause. The result is
    // true when at least one row has this model's Id.
    return SQLite.selectCountOf()
    .from(SailFactor.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SailFactor model) {
    // For a model with Id 42 this builds `Id`=42, which exists uses to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.Id));
    return clause;
  }
}
