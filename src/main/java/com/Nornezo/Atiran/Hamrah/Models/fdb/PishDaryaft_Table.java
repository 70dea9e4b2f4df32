/*
 * DBFlow model adapter that maps PishDaryaft objects to the `PishDaryaft` SQLite table. It
 * supplies the creation DDL and the SQL text for insert, full insert, update and delete, and it
 * binds model fields to each statement's placeholders in a fixed order. The key GhnoPishDaryaft is
 * AUTOINCREMENT, so the saver writes the generated row id back into the model through
 * updateAutoIncrement. Reads go through loadFromCursor, and existence checks and all keyed
 * statements filter on GhnoPishDaryaft alone. When a column is added or reordered, the placeholder
 * positions in each bind method must stay aligned with their query strings and with
 * ALL_COLUMN_PROPERTIES.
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

public final class PishDaryaft_Table extends ModelAdapter<PishDaryaft> {

  /**
   * Primary Key
   */
  public static final Property<Integer> GhnoPishDaryaft = new Property<>(PishDaryaft.class, "GhnoPishDaryaft");

  public static final Property<Long> Naghd = new Property<>(PishDaryaft.class, "Naghd");

  public static final Property<Long> Extra = new Property<>(PishDaryaft.class, "Extra");

  public static final Property<String> Date = new Property<>(PishDaryaft.class, "Date");

  public static final Property<String> Comment = new Property<>(PishDaryaft.class, "Comment");

  public static final Property<Integer> Shmo = new Property<>(PishDaryaft.class, "Shmo");

  public static final Property<String> DateRecive = new Property<>(PishDaryaft.class, "DateRecive");

  public static final Property<Integer> VisitorID = new Property<>(PishDaryaft.class, "VisitorID");

  public static final Property<Integer> SysID = new Property<>(PishDaryaft.class, "SysID");

  public static final Property<String> ClockTime = new Property<>(PishDaryaft.class, "ClockTime");

  /**
   * Lists every column in creation-query order with the key first; getAllColumnProperties returns
   * this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{GhnoPishDaryaft, Naghd, Extra, Date, Comment, Shmo, DateRecive, VisitorID, SysID, ClockTime};

  public PishDaryaft_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PishDaryaft> getModelClass() {
    return PishDaryaft.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaft`";
  }

  @Override
  public final PishDaryaft newInstance() {
    return new PishDaryaft();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both Naghd and `Naghd` reach the same case;
    // any other name, including another table's column, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`GhnoPishDaryaft`": {
        return GhnoPishDaryaft;
      }
      case "`Naghd`": {
        return Naghd;
      }
      case "`Extra`": {
        return Extra;
      }
      case "`Date`": {
        return Date;
      }
      case "`Comment`": {
        return Comment;
      }
      case "`Shmo`": {
        return Shmo;
      }
      case "`DateRecive`": {
        return DateRecive;
      }
      case "`VisitorID`": {
        return VisitorID;
      }
      case "`SysID`": {
        return SysID;
      }
      case "`ClockTime`": {
        return ClockTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(PishDaryaft model, Number id) {
    // Receives the row id SQLite generated after an insert; intValue narrows the Number, so an id
    // beyond int range would be truncated.
    model.GhnoPishDaryaft = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaft model) {
    return model.GhnoPishDaryaft;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "GhnoPishDaryaft";
  }

  @Override
  public final ModelSaver<PishDaryaft> createSingleModelSaver() {
    // AutoIncrementModelSaver chooses between the key-less insert query and the full compiled
    // query, then stores the resulting row id through updateAutoIncrement.
    return new AutoIncrementModelSaver<PishDaryaft>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PishDaryaft model) {
    // Leaves out the key column so the database assigns it; bindToContentValues puts the key first
    // and then reuses this method for the other nine columns.
    values.put("`Naghd`", model.Naghd);
    values.put("`Extra`", model.Extra);
    values.put("`Date`", model.Date);
    values.put("`Comment`", model.Comment);
    values.put("`Shmo`", model.Shmo);
    values.put("`DateRecive`", model.DateRecive);
    values.put("`VisitorID`", model.VisitorID);
    values.put("`SysID`", model.SysID);
    values.put("`ClockTime`", model.ClockTime);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PishDaryaft model) {
    values.put("`GhnoPishDaryaft`", model.GhnoPishDaryaft);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaft model,
      int start) {
    // With start 0, slots 1..9 match the nine placeholders of getInsertStatementQuery. With start
    // 1 from bindToStatement, they fill slots 2..10 of getCompiledStatementQuery. The OrNull
    // binders write SQL NULL for null fields.
    statement.bindNumberOrNull(1 + start, model.Naghd);
    statement.bindNumberOrNull(2 + start, model.Extra);
    statement.bindStringOrNull(3 + start, model.Date);
    statement.bindStringOrNull(4 + start, model.Comment);
    statement.bindLong(5 + start, model.Shmo);
    statement.bindStringOrNull(6 + start, model.DateRecive);
    statement.bindLong(7 + start, model.VisitorID);
    statement.bindLong(8 + start, model.SysID);
    statement.bindStringOrNull(9 + start, model.ClockTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaft model) {
    // Slot 1 is the key column of the compiled insert; passing start 1 shifts the other fields,
    // e.g. Naghd lands at 1 + 1 = 2.
    statement.bindLong(0 + 1, model.GhnoPishDaryaft);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaft model) {
    // Slots 1..10 fill the SET list, key included, and slot 11 fills the WHERE clause. Both take
    // the current GhnoPishDaryaft, so the row is rewritten in place and keeps its key.
    statement.bindLong(1, model.GhnoPishDaryaft);
    statement.bindNumberOrNull(2, model.Naghd);
    statement.bindNumberOrNull(3, model.Extra);
    statement.bindStringOrNull(4, model.Date);
    statement.bindStringOrNull(5, model.Comment);
    statement.bindLong(6, model.Shmo);
    statement.bindStringOrNull(7, model.DateRecive);
    statement.bindLong(8, model.VisitorID);
    statement.bindLong(9, model.SysID);
    statement.bindStringOrNull(10, model.ClockTime);
    statement.bindLong(11, model.GhnoPishDaryaft);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PishDaryaft model) {
    statement.bindLong(1, model.GhnoPishDaryaft);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PishDaryaft`(`Naghd`,`Extra`,`Date`,`Comment`,`Shmo`,`DateRecive`,`VisitorID`,`SysID`,`ClockTime`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaft`(`GhnoPishDaryaft`,`Naghd`,`Extra`,`Date`,`Comment`,`Shmo`,`DateRecive`,`VisitorID`,`SysID`,`ClockTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaft` SET `GhnoPishDaryaft`=?,`Naghd`=?,`Extra`=?,`Date`=?,`Comment`=?,`Shmo`=?,`DateRecive`=?,`VisitorID`=?,`SysID`=?,`ClockTime`=? WHERE `GhnoPishDaryaft`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaft` WHERE `GhnoPishDaryaft`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT ids start at 1 and are not reused, which is why exists treats a key of 0 or
    // less as not stored.
    return "CREATE TABLE IF NOT EXISTS `PishDaryaft`(`GhnoPishDaryaft` INTEGER PRIMARY KEY AUTOINCREMENT, `Naghd` INTEGER, `Extra` INTEGER, `Date` TEXT, `Comment` TEXT, `Shmo` INTEGER, `DateRecive` TEXT, `VisitorID` INTEGER, `SysID` INTEGER, `ClockTime` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaft model) {
    // Int and text columns fall back to the cursor's default when they are absent or NULL. Naghd
    // and Extra get an explicit null instead, so a NULL value stays distinguishable from zero.
    model.GhnoPishDaryaft = cursor.getIntOrDefault("GhnoPishDaryaft");
    model.Naghd = cursor.getLongOrDefault("Naghd", null);
    model.Extra = cursor.getLongOrDefault("Extra", null);
    model.Date = cursor.getStringOrDefault("Date");
    model.Comment = cursor.getStringOrDefault("Comment");
    model.Shmo = cursor.getIntOrDefault("Shmo");
    model.DateRecive = cursor.getStringOrDefault("DateRecive");
    model.VisitorID = cursor.getIntOrDefault("VisitorID");
    model.SysID = cursor.getIntOrDefault("SysID");
    model.ClockTime = cursor.getStringOrDefault("ClockTime");
  }

  @Override
  public final boolean exists(PishDaryaft model, DatabaseWrapper wrapper) {
    // Short-circuits: a key of 0 or less reports false without running a query; otherwise the
    // COUNT filtered by the primary clause decides.
    return model.GhnoPishDaryaft > 0 && SQLite.selectCountOf()
    .from(PishDaryaft.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaft model) {
    // Single equality on GhnoPishDaryaft, which is the whole row identity used by exists.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(GhnoPishDaryaft.eq(model.GhnoPishDaryaft));
    return clause;
  }
}
