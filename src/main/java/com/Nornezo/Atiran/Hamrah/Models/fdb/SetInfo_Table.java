/*
 * Maps SetInfo objects to and from a SQLite table named SetInfo for DBFlow, with one Property per
 * column and id as the primary key. The adapter supplies the SQL text for create, insert, update
 * and delete. Its bind methods copy model fields into that SQL's '?' slots in the same column
 * order. loadFromCursor goes the other way, filling an instance made by newInstance. Updates,
 * deletes and exists locate a row by id alone, so two models with the same id address the same
 * row.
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

/** This is generated code. Please do not modify */
public final class SetInfo_Table extends ModelAdapter<SetInfo> {
  /** Primary Key */
  public static final Property<Integer> id = new Property<>(SetInfo.class, "id");

  public static final Property<String> _serverAdd = new Property<>(SetInfo.class, "_serverAdd");

  public static final Property<String> _actCode = new Property<>(SetInfo.class, "_actCode");

  public static final Property<String> _DevSerial = new Property<>(SetInfo.class, "_DevSerial");

  public static final Property<String> _ownerNum = new Property<>(SetInfo.class, "_ownerNum");

  public static final Property<String> _InventoryNum = new Property<>(SetInfo.class, "_InventoryNum");

  public static final Property<String> _AtiranNum = new Property<>(SetInfo.class, "_AtiranNum");

  public static final Property<String> _ActiveLine = new Property<>(SetInfo.class, "_ActiveLine");

  public static final Property<String> _carrierNum = new Property<>(SetInfo.class, "_carrierNum");

  public static final Property<Integer> defaultPriceGrp = new Property<>(SetInfo.class, "defaultPriceGrp");

  public static final Property<Integer> PriceGrpType = new Property<>(SetInfo.class, "PriceGrpType");

  /**
   * This column order is the insert order used by getCompiledStatementQuery and the bind methods:
   * defaultPriceGrp and PriceGrpType first, then id and the text columns. It is not the order in
   * which the fields are declared above, so keep all of these aligned when adding a column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{defaultPriceGrp,PriceGrpType,id,_serverAdd,_actCode,_DevSerial,_ownerNum,_InventoryNum,_AtiranNum,_ActiveLine,_carrierNum};

  public SetInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SetInfo> getModelClass() {
    return SetInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`SetInfo`";
  }

  @Override
  public final SetInfo newInstance() {
    return new SetInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so getProperty("id") and getProperty("`id`")
    // both reach the `id` case. The String switch is case-sensitive, and any name not listed, such
    // as a column from another table, throws IllegalArgumentException.
    String _columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (_columnName) {
      case "`id`": {
        return id;
      }
      case "`_serverAdd`": {
        return _serverAdd;
      }
      case "`_actCode`": {
        return _actCode;
      }
      case "`_DevSerial`": {
        return _DevSerial;
      }
      case "`_ownerNum`": {
        return _ownerNum;
      }
      case "`_InventoryNum`": {
        return _InventoryNum;
      }
      case "`_AtiranNum`": {
        return _AtiranNum;
      }
      case "`_ActiveLine`": {
        return _ActiveLine;
      }
      case "`_carrierNum`": {
        return _carrierNum;
      }
      case "`defaultPriceGrp`": {
        return defaultPriceGrp;
      }
      case "`PriceGrpType`": {
        return PriceGrpType;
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
  public final void bindToInsertValues(ContentValues values, SetInfo model) {
    // Keys carry the same backtick quoting as the generated SQL, and a null String field is put as
    // null.
    values.put("`defaultPriceGrp`", model.defaultPriceGrp);
    values.put("`PriceGrpType`", model.PriceGrpType);
    values.put("`id`", model.id);
    values.put("`_serverAdd`", model._serverAdd);
    values.put("`_actCode`", model._actCode);
    values.put("`_DevSerial`", model._DevSerial);
    values.put("`_ownerNum`", model._ownerNum);
    values.put("`_InventoryNum`", model._InventoryNum);
    values.put("`_AtiranNum`", model._AtiranNum);
    values.put("`_ActiveLine`", model._ActiveLine);
    values.put("`_carrierNum`", model._carrierNum);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SetInfo model, int start) {
    // Positions are offset by start, so with start 0 defaultPriceGrp fills slot 1 and _carrierNum
    // fills slot 11, matching the column list of getCompiledStatementQuery. Int fields widen to
    // long, and bindStringOrNull binds SQL NULL for a null String.
    statement.bindLong(1 + start, model.defaultPriceGrp);
    statement.bindLong(2 + start, model.PriceGrpType);
    statement.bindLong(3 + start, model.id);
    statement.bindStringOrNull(4 + start, model._serverAdd);
    statement.bindStringOrNull(5 + start, model._actCode);
    statement.bindStringOrNull(6 + start, model._DevSerial);
    statement.bindStringOrNull(7 + start, model._ownerNum);
    statement.bindStringOrNull(8 + start, model._InventoryNum);
    statement.bindStringOrNull(9 + start, model._AtiranNum);
    statement.bindStringOrNull(10 + start, model._ActiveLine);
    statement.bindStringOrNull(11 + start, model._carrierNum);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SetInfo model) {
    // The update query has twelve slots. The first eleven set every column, id included, and the
    // twelfth binds model.id again for the WHERE clause, so the row is found and rewritten with
    // the same id.
    statement.bindLong(1, model.defaultPriceGrp);
    statement.bindLong(2, model.PriceGrpType);
    statement.bindLong(3, model.id);
    statement.bindStringOrNull(4, model._serverAdd);
    statement.bindStringOrNull(5, model._actCode);
    statement.bindStringOrNull(6, model._DevSerial);
    statement.bindStringOrNull(7, model._ownerNum);
    statement.bindStringOrNull(8, model._InventoryNum);
    statement.bindStringOrNull(9, model._AtiranNum);
    statement.bindStringOrNull(10, model._ActiveLine);
    statement.bindStringOrNull(11, model._carrierNum);
    statement.bindLong(12, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SetInfo model) {
    // Only the primary key is bound, because the delete query filters on `id` alone.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SetInfo`(`defaultPriceGrp`,`PriceGrpType`,`id`,`_serverAdd`,`_actCode`,`_DevSerial`,`_ownerNum`,`_InventoryNum`,`_AtiranNum`,`_ActiveLine`,`_carrierNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SetInfo` SET `defaultPriceGrp`=?,`PriceGrpType`=?,`id`=?,`_serverAdd`=?,`_actCode`=?,`_DevSerial`=?,`_ownerNum`=?,`_InventoryNum`=?,`_AtiranNum`=?,`_ActiveLine`=?,`_carrierNum`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SetInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already there, so editing a column here
    // does not change an existing table.
    return "CREATE TABLE IF NOT EXISTS `SetInfo`(`defaultPriceGrp` INTEGER, `PriceGrpType` INTEGER, `id` INTEGER, `_serverAdd` TEXT, `_actCode` TEXT, `_DevSerial` TEXT, `_ownerNum` TEXT, `_InventoryNum` TEXT, `_AtiranNum` TEXT, `_ActiveLine` TEXT, `_carrierNum` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SetInfo model) {
    // getIntOrDefault and getStringOrDefault look each column up by name and return 0 or null when
    // it is absent or NULL. A cursor with fewer columns therefore leaves the other fields at those
    // defaults instead of failing.
    model.defaultPriceGrp = cursor.getIntOrDefault("defaultPriceGrp");
    model.PriceGrpType = cursor.getIntOrDefault("PriceGrpType");
    model.id = cursor.getIntOrDefault("id");
    model._serverAdd = cursor.getStringOrDefault("_serverAdd");
    model._actCode = cursor.getStringOrDefault("_actCode");
    model._DevSerial = cursor.getStringOrDefault("_DevSerial");
    model._ownerNum = cursor.getStringOrDefault("_ownerNum");
    model._InventoryNum = cursor.getStringOrDefault("_InventoryNum");
    model._AtiranNum = cursor.getStringOrDefault("_AtiranNum");
    model._ActiveLine = cursor.getStringOrDefault("_ActiveLine");
    model._carrierNum = cursor.getStringOrDefault("_carrierNum");
  }

  @Override
  public final boolean exists(SetInfo model, DatabaseWrapper wrapper) {
    // Existence is decided by the primary key only, through a count query filtered by
    // getPrimaryConditionClause; other column values play no part.
    return SQLite.selectCountOf()
    .from(SetInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SetInfo model) {
    // The clause holds a single id equality; for a model with id 7 it matches only the row whose
    // id is 7.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
