/*
 * DBFlow model adapter that maps Prize_Pelekani_Kala objects to the `Prize_Pelekani_Kala` table.
 * The table's primary key shka is a plain INTEGER supplied by the model, not generated. It
 * provides the creation DDL and the insert, update and delete SQL, binds the thirteen model fields
 * to placeholders in column order, and loadFromCursor performs the reverse for reads. Every keyed
 * operation, including exists, update and delete, filters on shka alone, so the table holds at
 * most one row per shka. Adding or reordering a column needs matching edits to the properties
 * array, the bind methods, the SQL strings and loadFromCursor.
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

public final class Prize_Pelekani_Kala_Table extends ModelAdapter<Prize_Pelekani_Kala> {
  public static final Property<Integer> shka = new Property<Integer>(Prize_Pelekani_Kala.class, "shka");

  public static final Property<Long> rdf = new Property<Long>(Prize_Pelekani_Kala.class, "rdf");

  public static final Property<Integer> ted_st = new Property<Integer>(Prize_Pelekani_Kala.class, "ted_st");

  public static final Property<Integer> ted_end = new Property<Integer>(Prize_Pelekani_Kala.class, "ted_end");

  public static final Property<Integer> shkaja = new Property<Integer>(Prize_Pelekani_Kala.class, "shkaja");

  public static final Property<String> nakaja = new Property<String>(Prize_Pelekani_Kala.class, "nakaja");

  public static final Property<Integer> tedja = new Property<Integer>(Prize_Pelekani_Kala.class, "tedja");

  public static final Property<Integer> CusGroup = new Property<Integer>(Prize_Pelekani_Kala.class, "CusGroup");

  public static final Property<Integer> SysID = new Property<Integer>(Prize_Pelekani_Kala.class, "SysID");

  public static final Property<Integer> ProvinceID = new Property<Integer>(Prize_Pelekani_Kala.class, "ProvinceID");

  public static final Property<Integer> CityID = new Property<Integer>(Prize_Pelekani_Kala.class, "CityID");

  public static final Property<Integer> RegionID = new Property<Integer>(Prize_Pelekani_Kala.class, "RegionID");

  public static final Property<Integer> PathID = new Property<Integer>(Prize_Pelekani_Kala.class, "PathID");

  /**
   * Same order as the creation query's column list, key first; getAllColumnProperties returns this
   * array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{shka, rdf, ted_st, ted_end, shkaja, nakaja, tedja, CusGroup, SysID, ProvinceID, CityID, RegionID, PathID};

  public Prize_Pelekani_Kala_Table(DatabaseDefinition database) {
    super(database);
  }

  @Override
  public final Class<Prize_Pelekani_Kala> getModelClass() {
    return Prize_Pelekani_Kala.class;
  }

  @Override
  public final String getTableName() {
    return "`Prize_Pelekani_Kala`";
  }

  @Override
  public final Prize_Pelekani_Kala newInstance() {
    return new Prize_Pelekani_Kala();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so quoted and unquoted spellings resolve alike;
    // an unknown name throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`shka`":{
        return shka;
      }
      case "`rdf`":{
        return rdf;
      }
      case "`ted_st`":{
        return ted_st;
      }
      case "`ted_end`":{
        return ted_end;
      }
      case "`shkaja`":{
        return shkaja;
      }
      case "`nakaja`":{
        return nakaja;
      }
      case "`tedja`":{
        return tedja;
      }
      case "`CusGroup`":{
        return CusGroup;
      }
      case "`SysID`":{
        return SysID;
      }
      case "`ProvinceID`":{
        return ProvinceID;
      }
      case "`CityID`":{
        return CityID;
      }
      case "`RegionID`":{
        return RegionID;
      }
      case "`PathID`":{
        return PathID;
      }
     default:throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Prize_Pelekani_Kala model) {
    // Puts all thirteen columns, shka included, because the key is not generated by the database;
    // nakaja may be put as null.
    values.put("`shka`", model.shka);
    values.put("`rdf`", model.rdf);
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
  public final void bindToInsertStatement(DatabaseStatement statement,
      Prize_Pelekani_Kala model, int start) {
    // With start 0, slots 1..13 match the thirteen placeholders of getCompiledStatementQuery,
    // which also carries shka. Only nakaja goes through the OrNull binder, so it is the one field
    // that can become SQL NULL.
    statement.bindLong(1 + start, model.shka);
    statement.bindLong(2 + start, model.rdf);
    statement.bindLong(3 + start, model.ted_st);
    statement.bindLong(4 + start, model.ted_end);
    statement.bindLong(5 + start, model.shkaja);
    statement.bindStringOrNull(6 + start, model.nakaja);
    statement.bindLong(7 + start, model.tedja);
    statement.bindLong(8 + start, model.CusGroup);
    statement.bindLong(9 + start, model.SysID);
    statement.bindLong(10 + start, model.ProvinceID);
    statement.bindLong(11 + start, model.CityID);
    statement.bindLong(12 + start, model.RegionID);
    statement.bindLong(13 + start, model.PathID);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Prize_Pelekani_Kala model) {
    // Slots 1..13 fill the SET list in column order and slot 14 fills WHERE `shka`=?. Both bind
    // the same shka, so an update keeps the row's key, and when no row has that shka nothing
    // changes.
    statement.bindLong(1, model.shka);
    statement.bindLong(2, model.rdf);
    statement.bindLong(3, model.ted_st);
    statement.bindLong(4, model.ted_end);
    statement.bindLong(5, model.shkaja);
    statement.bindStringOrNull(6, model.nakaja);
    statement.bindLong(7, model.tedja);
    statement.bindLong(8, model.CusGroup);
    statement.bindLong(9, model.SysID);
    statement.bindLong(10, model.ProvinceID);
    statement.bindLong(11, model.CityID);
    statement.bindLong(12, model.RegionID);
    statement.bindLong(13, model.PathID);
    statement.bindLong(14, model.shka);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Prize_Pelekani_Kala model) {
    // Deletes at most one row, since shka is the primary key.
    statement.bindLong(1, model.shka);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Prize_Pelekani_Kala`(`shka`,`rdf`,`ted_st`,`ted_end`,`shkaja`,`nakaja`,`tedja`,`CusGroup`,`SysID`,`ProvinceID`,`CityID`,`RegionID`,`PathID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Prize_Pelekani_Kala` SET `shka`=?,`rdf`=?,`ted_st`=?,`ted_end`=?,`shkaja`=?,`nakaja`=?,`tedja`=?,`CusGroup`=?,`SysID`=?,`ProvinceID`=?,`CityID`=?,`RegionID`=?,`PathID`=? WHERE `shka`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Prize_Pelekani_Kala` WHERE `shka`=?";
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(`shka`) has no AUTOINCREMENT, so inserting a second model with an existing shka
    // violates the uniqueness constraint rather than adding a row.
    return "CREATE TABLE IF NOT EXISTS `Prize_Pelekani_Kala`(`shka` INTEGER, `rdf` INTEGER, `ted_st` INTEGER, `ted_end` INTEGER, `shkaja` INTEGER, `nakaja` TEXT, `tedja` INTEGER, `CusGroup` INTEGER, `SysID` INTEGER, `ProvinceID` INTEGER, `CityID` INTEGER, `RegionID` INTEGER, `PathID` INTEGER, PRIMARY KEY(`shka`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Prize_Pelekani_Kala model) {
    model.shka = cursor.getIntOrDefault("shka");
    // rdf uses the long reader to match its long field; NULL or missing columns here and below
    // fall back to the cursor's defaults.
    model.rdf = cursor.getLongOrDefault("rdf");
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
  public final boolean exists(Prize_Pelekani_Kala model, DatabaseWrapper wrapper) {
    // Has no key-sign shortcut, so shka 0 is looked up like any other value; the method returns
    // true when a row with this shka exists.
    return SQLite.selectCountOf().from(Prize_Pelekani_Kala.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Prize_Pelekani_Kala model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Equality on shka is the only condition, and exists relies on it.
    clause.and(shka.eq(model.shka));
    return clause;
  }
}
