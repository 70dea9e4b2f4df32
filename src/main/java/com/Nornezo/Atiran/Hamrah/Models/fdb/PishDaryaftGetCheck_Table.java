/*
 * DBFlow adapter between PishDaryaftGetCheck objects and its table, whose RowID is an
 * AUTOINCREMENT key. Inserts use getInsertStatementQuery, which leaves out RowID so that SQLite
 * assigns it. AutoIncrementModelSaver then writes the new id back through updateAutoIncrement. The
 * compiled insert and the update statement carry RowID explicitly. In every bind the PishDaryaft
 * reference is reduced to its GhnoPishDaryaft, and loadFromCursor rebuilds it with a separate
 * query.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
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
 * This is generated code. Please do not modify
 */

public final class PishDaryaftGetCheck_Table extends ModelAdapter<PishDaryaftGetCheck> {
  public static final Property<Integer> RowID = new Property<Integer>(PishDaryaftGetCheck.class, "RowID");

  public static final Property<String> sardate = new Property<String>(PishDaryaftGetCheck.class, "sardate");

  public static final Property<String> ShomareHesab = new Property<String>(PishDaryaftGetCheck.class, "ShomareHesab");

  public static final Property<String> BankName = new Property<String>(PishDaryaftGetCheck.class, "BankName");

  public static final Property<String> Shobe = new Property<String>(PishDaryaftGetCheck.class, "Shobe");

  public static final Property<String> Serial = new Property<String>(PishDaryaftGetCheck.class, "Serial");

  public static final Property<Long> Price = new Property<Long>(PishDaryaftGetCheck.class, "Price");

  /**
   * Column holding the parent's GhnoPishDaryaft; PishDaryaft.loadLists filters children by it.
   */
  public static final Property<Integer> PishDaryaft_GhnoPishDaryaft = new Property<Integer>(PishDaryaftGetCheck.class, "PishDaryaft_GhnoPishDaryaft");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{RowID, sardate, ShomareHesab, BankName, Shobe, Serial, Price, PishDaryaft_GhnoPishDaryaft};

  public PishDaryaftGetCheck_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PishDaryaftGetCheck> getModelClass() {
    return PishDaryaftGetCheck.class;
  }

  @Override
  public final String getTableName() {
    return "`PishDaryaftGetCheck`";
  }

  @Override
  public final PishDaryaftGetCheck newInstance() {
    return new PishDaryaftGetCheck();
  }

  @Override
  public final Property getProperty(String name) {
    // Backticks are added to bare names before matching; names not listed throw
    // IllegalArgumentException.
    String $ = QueryBuilder.quoteIfNeeded(name);
    switch ($) {
      case "`RowID`": {
        return RowID;
      }
      case "`sardate`": {
        return sardate;
      }
      case "`ShomareHesab`": {
        return ShomareHesab;
      }
      case "`BankName`": {
        return BankName;
      }
      case "`Shobe`": {
        return Shobe;
      }
      case "`Serial`": {
        return Serial;
      }
      case "`Price`": {
        return Price;
      }
      case "`PishDaryaft_GhnoPishDaryaft`": {
        return PishDaryaft_GhnoPishDaryaft;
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
  public final void bindToInsertValues(ContentValues values,
      PishDaryaftGetCheck model) {
    // RowID is left out here so an insert through these values lets SQLite assign the key.
    values.put("`sardate`", model.sardate);
    values.put("`ShomareHesab`", model.ShomareHesab);
    values.put("`BankName`", model.BankName);
    values.put("`Shobe`", model.Shobe);
    values.put("`Serial`", model.Serial);
    values.put("`Price`", model.Price);
    // A missing parent is stored as NULL, and loadFromCursor then leaves the reference null.
    if (model.PishDaryaft != null) {
      values.put("`PishDaryaft_GhnoPishDaryaft`", model.PishDaryaft.GhnoPishDaryaft);
    } else {
      values.putNull("`PishDaryaft_GhnoPishDaryaft`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      PishDaryaftGetCheck model) {
    // Adds RowID first, then reuses the insert binding for the remaining seven columns.
    values.put("`RowID`", model.RowID);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PishDaryaftGetCheck model,
      int start) {
    // With start 0 these fill slots 1 to 7, matching the seven placeholders of
    // getInsertStatementQuery.
    statement.bindStringOrNull(1 + start, model.sardate);
    statement.bindStringOrNull(2 + start, model.ShomareHesab);
    statement.bindStringOrNull(3 + start, model.BankName);
    statement.bindStringOrNull(4 + start, model.Shobe);
    statement.bindStringOrNull(5 + start, model.Serial);
    // Price is a boxed Long, so a null amount binds as SQL NULL instead of 0.
    statement.bindNumberOrNull(6 + start, model.Price);
    if (model.PishDaryaft != null) {
      statement.bindLong(7 + start, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(7 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PishDaryaftGetCheck model) {
    // RowID takes slot 1, and start 1 shifts the other binds to slots 2 to 8, matching the eight
    // placeholders of getCompiledStatementQuery.
    statement.bindLong(1 , model.RowID);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PishDaryaftGetCheck model) {
    // Slots 1 to 8 fill the SET list in getUpdateStatementQuery order; slot 9 is the WHERE RowID
    // value.
    statement.bindLong(1, model.RowID);
    statement.bindStringOrNull(2, model.sardate);
    statement.bindStringOrNull(3, model.ShomareHesab);
    statement.bindStringOrNull(4, model.BankName);
    statement.bindStringOrNull(5, model.Shobe);
    statement.bindStringOrNull(6, model.Serial);
    statement.bindNumberOrNull(7, model.Price);
    if (model.PishDaryaft != null) {
      statement.bindLong(8, model.PishDaryaft.GhnoPishDaryaft);
    } else {
      statement.bindNull(8);
    }
    // Bound again for the WHERE clause, so the row updated is the one whose RowID equals the
    // model's.
    statement.bindLong(9, model.RowID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      PishDaryaftGetCheck model) {
    // The single placeholder of getDeleteStatementQuery is RowID.
    statement.bindLong(1, model.RowID);
  }

  @Override
  public final Number getAutoIncrementingId(PishDaryaftGetCheck model) {
    // Stays 0 for a model that has not yet been inserted.
    return model.RowID;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "RowID";
  }

  @Override
  public final void updateAutoIncrement(PishDaryaftGetCheck model, Number number) {
    // Stores the id produced by the insert back into the model as an int.
    model.RowID = number.intValue();
  }

  @Override
  public final ModelSaver<PishDaryaftGetCheck> createSingleModelSaver() {
    // This saver inserts through getInsertStatementQuery and then calls updateAutoIncrement with
    // the new row id.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PishDaryaftGetCheck`(`sardate`,`ShomareHesab`,`BankName`,`Shobe`,`Serial`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PishDaryaftGetCheck`(`RowID`,`sardate`,`ShomareHesab`,`BankName`,`Shobe`,`Serial`,`Price`,`PishDaryaft_GhnoPishDaryaft`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PishDaryaftGetCheck` SET `RowID`=?,`sardate`=?,`ShomareHesab`=?,`BankName`=?,`Shobe`=?,`Serial`=?,`Price`=?,`PishDaryaft_GhnoPishDaryaft`=? WHERE `RowID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PishDaryaftGetCheck` WHERE `RowID`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The parent table name is looked up at run time through FlowManager; NO ACTION means no
    // cascade, so deleting or rekeying a parent does not change its checks.
    return "CREATE TABLE IF NOT EXISTS `PishDaryaftGetCheck`(`RowID` INTEGER PRIMARY KEY AUTOINCREMENT, `sardate` TEXT, `ShomareHesab` TEXT, `BankName` TEXT, `Shobe` TEXT, `Serial` TEXT, `Price` INTEGER, `PishDaryaft_GhnoPishDaryaft` INTEGER, FOREIGN KEY(`PishDaryaft_GhnoPishDaryaft`) REFERENCES "
            + FlowManager.getTableName(PishDaryaft.class) + "(`GhnoPishDaryaft`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PishDaryaftGetCheck model) {
    model.RowID = cursor.getIntOrDefault("RowID");
    model.sardate = cursor.getStringOrDefault("sardate");
    model.ShomareHesab = cursor.getStringOrDefault("ShomareHesab");
    model.BankName = cursor.getStringOrDefault("BankName");
    model.Shobe = cursor.getStringOrDefault("Shobe");
    model.Serial = cursor.getStringOrDefault("Serial");
    // The explicit null default keeps a missing or NULL Price as null rather than 0.
    model.Price = cursor.getLongOrDefault("Price",null);
    // getColumnIndex gives -1 when the projection has no such column.
    int index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table = cursor.getColumnIndex("PishDaryaft_GhnoPishDaryaft");
    if (index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table != -1 && !cursor.isNull(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)) {
      // Each loaded check runs one more query for its parent; querySingle yields null when no
      // PishDaryaft row has that key.
      model.PishDaryaft = SQLite.select()
      .from(PishDaryaft.class).where()
      .and(PishDaryaft_Table.GhnoPishDaryaft.eq(cursor.getInt(index_PishDaryaft_GhnoPishDaryaft_PishDaryaft_Table)))
      .querySingle();
    } else {
      model.PishDaryaft = null;
    }
  }

  @Override
  public final boolean exists(PishDaryaftGetCheck model, DatabaseWrapper wrapper) {
    // RowID must be positive first, so an unsaved check with RowID 0 is reported absent without a
    // query.
    return model.RowID > 0 && SQLite.selectCountOf()
    .from(PishDaryaftGetCheck.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PishDaryaftGetCheck model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause holds one condition, RowID equal to the model's value.
    clause.and(RowID.eq(model.RowID));
    return clause;
  }
}
