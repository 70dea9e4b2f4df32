/*
 * Maps PelekaniKala objects to and from the `PelekaniKala` SQLite table for DBFlow. The static
 * Property columns serve query building and name lookup. The bind methods copy model fields into
 * insert, update and delete statements in the same column order as the matching SQL strings, and
 * loadFromCursor copies a result row back into a model. A row is identified by the shka column
 * alone, which feeds the update and delete WHERE clauses, getPrimaryConditionClause and exists.
 * Every positional binding must stay aligned with its query string.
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
 * This is generated code. Please do not modify
 */

public final class PelekaniKala_Table extends ModelAdapter<PelekaniKala> {
  /**
   * Primary-key column: the only column used to find, update or delete a row.
   */
  public static final Property<Integer> shka = new Property<Integer>(PelekaniKala.class, "shka");

  public static final Property<Integer> ted_st = new Property<Integer>(PelekaniKala.class, "ted_st");

  public static final Property<Integer> ted_end = new Property<Integer>(PelekaniKala.class, "ted_end");

  public static final Property<Integer> shkaja = new Property<Integer>(PelekaniKala.class, "shkaja");

  public static final Property<String> nakaja = new Property<String>(PelekaniKala.class, "nakaja");

  public static final Property<Integer> tedja = new Property<Integer>(PelekaniKala.class, "tedja");

  public static final Property<Integer> CusGroup = new Property<Integer>(PelekaniKala.class, "CusGroup");

  public static final Property<Integer> SysID = new Property<Integer>(PelekaniKala.class, "SysID");

  public static final Property<Integer> ProvinceID = new Property<Integer>(PelekaniKala.class, "ProvinceID");

  public static final Property<Integer> CityID = new Property<Integer>(PelekaniKala.class, "CityID");

  public static final Property<Integer> RegionID = new Property<Integer>(PelekaniKala.class, "RegionID");

  public static final Property<Integer> PathID = new Property<Integer>(PelekaniKala.class, "PathID");

  /**
   * Same order as the columns in getCreationQuery and the insert and update strings.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{shka, ted_st, ted_end, shkaja, nakaja, tedja, CusGroup, SysID, ProvinceID, CityID, RegionID, PathID};

  public PelekaniKala_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PelekaniKala> getModelClass() {
    return PelekaniKala.class;
  }

  @Override
  public final String getTableName() {
    return "`PelekaniKala`";
  }

  @Override
  public final PelekaniKala newInstance() {
    return new PelekaniKala();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so both "shka" and "`shka`" reach the same
    // case; the comparison is exact, so a name with different letter case falls to the default
    // branch.
    String $ = QueryBuilder.quoteIfNeeded(name);
    switch ($) {
      case "`shka`": {
        return shka;
      }
      case "`ted_st`": {
        return ted_st;
      }
      case "`ted_end`": {
        return ted_end;
      }
      case "`shkaja`": {
        return shkaja;
      }
      case "`nakaja`": {
        return nakaja;
      }
      case "`tedja`": {
        return tedja;
      }
      case "`CusGroup`": {
        return CusGroup;
      }
      case "`SysID`": {
        return SysID;
      }
      case "`ProvinceID`": {
        return ProvinceID;
      }
      case "`CityID`": {
        return CityID;
      }
      case "`RegionID`": {
        return RegionID;
      }
      case "`PathID`": {
        return PathID;
      }
      // Any name that is not one of these twelve columns throws, including a column that belongs
      // to another table.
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
  public final void bindToInsertValues(ContentValues values,
      PelekaniKala model) {
    // Keys carry the same backtick quoting as the generated SQL; shka is included because the key
    // is supplied by the model, not generated.
    values.put("`shka`", model.shka);
    values.put("`ted_st`", model.ted_st);
    values.put("`ted_end`", model.ted_end);
    values.put("`shkaja`", model.shkaja);
    values.put("`nakaja`", model.nakaja);
    values.put("`tedja`", model.tedja);
    values.put("`CusGroup`", model.CusGroup);
    values.put("`SysID`", model.SysID);
    values.put("`ProvinceID`", model.ProvinceID);
    values.put("`CityID`", model.CityID);
    values.put("`RegionID`", model.RegionID);
    values.put("`PathID`", model.PathID);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PelekaniKala model,
      int start) {
    // Placeholder positions are offset by start; with start 0 the fields fill slots 1 to 12,
    // matching the twelve placeholders of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.shka);
    statement.bindLong(2 + start, model.ted_st);
    statement.bindLong(3 + start, model.ted_end);
    statement.bindLong(4 + start, model.shkaja);
    // nakaja is the only text column, and bindStringOrNull turns a null field into SQL NULL.
    statement.bindStringOrNull(5 + start, model.nakaja);
    statement.bindLong(6 + start, model.tedja);
    statement.bindLong(7 + start, model.CusGroup);
    statement.bindLong(8 + start, model.SysID);
    statement.bindLong(9 + start, model.ProvinceID);
    statement.bindLong(10 + start, model.CityID);
    statement.bindLong(11 + start, model.RegionID);
    statement.bindLong(12 + start, model.PathID);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PelekaniKala model) {
    // Slots 1 to 12 are the SET values and slot 13 is the WHERE shka=? value, so shka is bound
    // twice and the row updated is the one whose key equals the model's current shka.
    statement.bindLong(1, model.shka);
    statement.bindLong(2, model.ted_st);
    statement.bindLong(3, model.ted_end);
    statement.bindLong(4, model.shkaja);
    statement.bindStringOrNull(5, model.nakaja);
    statement.bindLong(6, model.tedja);
    statement.bindLong(7, model.CusGroup);
    statement.bindLong(8, model.SysID);
    statement.bindLong(9, model.ProvinceID);
    statement.bindLong(10, model.CityID);
    statement.bindLong(11, model.RegionID);
    statement.bindLong(12, model.PathID);
    statement.bindLong(13, model.shka);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PelekaniKala model) {
    // The single placeholder of getDeleteStatementQuery is the primary key.
    statement.bindLong(1, model.shka);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // shka is inserted explicitly, so inserting a model whose shka already exists in the table
    // breaks the PRIMARY KEY constraint.
    return "INSERT INTO `PelekaniKala`(`shka`,`ted_st`,`ted_end`,`shkaja`,`nakaja`,`tedja`,`CusGroup`,`SysID`,`ProvinceID`,`CityID`,`RegionID`,`PathID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PelekaniKala` SET `shka`=?,`ted_st`=?,`ted_end`=?,`shkaja`=?,`nakaja`=?,`tedja`=?,`CusGroup`=?,`SysID`=?,`ProvinceID`=?,`CityID`=?,`RegionID`=?,`PathID`=? WHERE `shka`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PelekaniKala` WHERE `shka`=?";
  }

  @Override
  public final String getCreationQuery() {
    // shka is a plain PRIMARY KEY with no AUTOINCREMENT, and IF NOT EXISTS lets this run again on
    // an existing database without error.
    return "CREATE TABLE IF NOT EXISTS `PelekaniKala`(`shka` INTEGER, `ted_st` INTEGER, `ted_end` INTEGER, `shkaja` INTEGER, `nakaja` TEXT, `tedja` INTEGER, `CusGroup` INTEGER, `SysID` INTEGER, `ProvinceID` INTEGER, `CityID` INTEGER, `RegionID` INTEGER, `PathID` INTEGER, PRIMARY KEY(`shka`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PelekaniKala model) {
    // Each getter falls back to a default when the column is absent from the cursor or is NULL, so
    // a partial projection still loads without throwing.
    model.shka = cursor.getIntOrDefault("shka");
    model.ted_st = cursor.getIntOrDefault("ted_st");
    model.ted_end = cursor.getIntOrDefault("ted_end");
    model.shkaja = cursor.getIntOrDefault("shkaja");
    model.nakaja = cursor.getStringOrDefault("nakaja");
    model.tedja = cursor.getIntOrDefault("tedja");
    model.CusGroup = cursor.getIntOrDefault("CusGroup");
    model.SysID = cursor.getIntOrDefault("SysID");
    model.ProvinceID = cursor.getIntOrDefault("ProvinceID");
    model.CityID = cursor.getIntOrDefault("CityID");
    model.RegionID = cursor.getIntOrDefault("RegionID");
    model.PathID = cursor.getIntOrDefault("PathID");
  }

  @Override
  public final boolean exists(PelekaniKala model, DatabaseWrapper wrapper) {
    // Counts rows matching the shka clause; unlike an auto-increment table, there is no guard for
    // a zero key, so shka 0 is looked up like any other value.
    return SQLite.selectCountOf()
    .from(PelekaniKala.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PelekaniKala model) {
    // The clause holds one condition, shka equal to the model's value.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(shka.eq(model.shka));
    return clause;
  }
}
